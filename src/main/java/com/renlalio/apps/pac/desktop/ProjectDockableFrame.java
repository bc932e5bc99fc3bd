/*
 * Base of the application's dockable tool windows. A frame is built empty; its content is added by
 * the build hooks (buildContent, createContent, initContent, installContent, addContent, fillContent), which
 * ensureInitialized runs once, and which run again after the content was released. A frame that
 * becomes visible builds its content and is refreshed; a frame that is hidden by the user releases
 * what the build hooks added through the release hooks (disposeContent, releaseContent, cleanup,
 * closeContent, clearContent, onClose, onClosed). Content added before the frame is docked, as by
 * a subclass constructor, stays; content that a docked frame adds on its own, such as when a
 * project opens, counts as built.
 * The hook names differ between subclasses, so each is called in turn and a subclass overrides the
 * one it uses.
 */
package com.renlalio.apps.pac.desktop;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ProjectDockableFrame extends DockableFrame implements PropertyChangeListener {

    /** The short title shown where the frame shares a tab strip with others. */
    private final String tabTitle;
    private boolean initialized;
    private boolean building;
    /** The components added to the content pane before the frame was docked, not by a build hook. */
    private final List<Component> ownContent = new ArrayList<>();

    public ProjectDockableFrame(String key) {
        this(key, key, key);
    }

    public ProjectDockableFrame(String key, String title, String tabTitle) {
        super(key);
        setTitle(title);
        this.tabTitle = tabTitle;
        getContentPane().addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                if (getDockingManager() == null && !building)
                    ownContent.add(e.getChild());
            }
        });
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                if (isShowing())
                    onFrameShown();
                else if (isHidden())
                    onFrameHidden();
            } else if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && getParent() != null
                && getDockingManager() != null) {
                onFrameAdded();
            }
        });
        addPropertyChangeListener("active", e -> {
            if (Boolean.TRUE.equals(e.getNewValue()))
                onActivated();
        });
    }

    public String getTabTitle() {
        return tabTitle;
    }

    //
    // Building and releasing the content
    //
    /**
     * Builds the content once; after a release the next call builds it again. Content the frame
     * built on its own is not built again.
     */
    public synchronized void ensureInitialized() {
        if (initialized || building)
            return;
        if (builtContent().isEmpty()) {
            building = true;
            try {
                buildContent();
                createContent();
                initContent();
                installContent();
                addContent();
                fillContent();
            } finally {
                building = false;
            }
        }
        initialized = true;
        getContentPane().revalidate();
        repaint();
    }

    public void prepare() { ensureInitialized(); }
    public void ensureInstalled() { ensureInitialized(); }
    public void prepareFrame() { ensureInitialized(); }

    public boolean isInitialized() {
        return initialized;
    }

    protected void buildContent() {}
    protected void createContent() {}
    protected void initContent() {}
    protected void installContent() {}
    protected void addContent() {}
    protected void fillContent() {}

    /**
     * Runs the release hooks when the content is built; the built components leave the content
     * pane in the first of them.
     */
    protected synchronized void closeFrame() {
        if (!initialized)
            return;
        initialized = false;
        disposeContent();
        releaseContent();
        cleanup();
        closeContent();
        clearContent();
        onClose();
        onClosed();
        getContentPane().revalidate();
        repaint();
    }

    private List<Component> builtContent() {
        List<Component> built = new ArrayList<>(Arrays.asList(getContentPane().getComponents()));
        built.removeAll(ownContent);
        return built;
    }

    private void removeBuiltContent() {
        builtContent().forEach(getContentPane()::remove);
    }

    /** Releases the built content, as when the frame is hidden. */
    protected void releaseFrame() { closeFrame(); }

    protected void disposeContent() { removeBuiltContent(); }
    protected void releaseContent() { removeBuiltContent(); }
    protected void closeContent() { removeBuiltContent(); }
    protected void clearContent() { removeBuiltContent(); }
    protected void cleanup() {}
    protected void onClose() {}
    protected void onClosed() {}

    /** Updates the built content with the current data, such as after the frame is shown again. */
    protected void refreshContent() {}

    /** Lets a frame that shows tags report those missing from the project when it is shown. */
    protected void checkUndefinedTags() {}

    //
    // Frame events
    //
    /** The frame was placed in the docking area. */
    protected void onFrameAdded() {
        ensureInitialized();
    }

    /** The frame became visible on the screen. */
    protected void onFrameShown() {
        ensureInitialized();
        onOpened();
        refreshContent();
        checkUndefinedTags();
    }

    /** The frame was hidden by the user. */
    protected void onFrameHidden() {
        onFrameClosed();
    }

    protected void onFrameClosed() {
        closeFrame();
    }

    /** Called by the main window for each frame docked by a restored layout. */
    protected void onFrameOpened() {
        onFrameShown();
    }

    protected void onOpened() {}
    protected void onActivated() {}

    /**
     * Called when a layout was loaded with this frame showing.
     */
    public void dockableFrameShown(EventObject event) {
        onFrameShown();
    }

    //
    // Showing the frame
    //
    public void showFrame() {
        ensureInitialized();
        if (getDockingManager() != null)
            getDockingManager().showFrame(getKey());
    }

    public void bringToFront() {
        ensureInitialized();
        if (getDockingManager() != null)
            getDockingManager().activateFrame(getKey());
    }

    public void activate() {
        bringToFront();
    }

    public void activateFrame() { bringToFront(); }
    public void open() { bringToFront(); }
    public void showWindow() { bringToFront(); }

    /** Updates the content with the current data, when it is built. */
    public void refresh() {
        if (initialized)
            refreshContent();
    }

    public void refreshData() { refresh(); }
    public void refreshFrame() { refresh(); }

    public void hideFrame() {
        if (getDockingManager() != null)
            getDockingManager().hideFrame(getKey());
    }

    /** The action that hides the frame; subclasses may guard it. */
    public Action getCloseAction() {
        return new AbstractAction("Close") {
            @Override
            public void actionPerformed(ActionEvent e) {
                hideFrame();
            }
        };
    }

    /** Shows the tool bar above the frame's content; null takes it away. */
    public void setToolbar(JComponent toolbar) {
        setJMenuBar(toolbar);
    }

    public void addToolBar(JComponent toolbar) {
        setJMenuBar(toolbar);
    }

    public void setDockable(boolean dockable) {
        if (!dockable && getInitMode() == STATE_FRAMEDOCKED)
            setInitMode(STATE_FLOATING);
    }

    /**
     * Lets the frame's close action run for the docking menu's Hide item.
     */
    public void customizeFramePopupMenu(JPopupMenu popup, DockingManager dockingManager, boolean onFrameContextMenu) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem && "Hide".equals(((JMenuItem) c).getText())) {
                JMenuItem item = (JMenuItem) c;
                boolean enabled = item.isEnabled();
                Arrays.stream(item.getActionListeners()).forEach(item::removeActionListener);
                item.addActionListener(e -> getCloseAction().actionPerformed(e));
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * Refreshes the built content when the CPU goes online or offline or changes its state.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (initialized && isShowing() && ("Online".equals(name) || "State".equals(name)))
            refreshContent();
    }
}
