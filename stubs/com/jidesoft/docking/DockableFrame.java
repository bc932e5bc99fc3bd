/*
 * Stand-in for JIDE's commercial class com.jidesoft.docking.DockableFrame, written from its
 * callers in this project (not from JIDE's code). A tool window that a DockingManager docks on a
 * side of the main window, floats in its own window, hides along a side (autohide) or hides.
 * Its content goes into getContentPane(), under an optional bar. The init mode, side and index
 * say where it goes on a reset; the DockingManager keeps its current state.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DockableFrame extends JPanel {
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_FLOATING = 1;
    public static final int STATE_AUTOHIDE = 2;
    public static final int STATE_FRAMEDOCKED = 4;

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    private String key;
    private String title;
    private Icon frameIcon;
    private Container contentPane;
    private JComponent menuBar;
    private int initMode = STATE_HIDDEN;
    private int initSide = DOCK_SIDE_WEST;
    private int initIndex;
    private boolean hidable = true;
    private boolean floatable = true;
    private boolean rearrangable = true;
    private boolean active;
    private DockingManager dockingManager;

    // Current state, kept by the DockingManager.
    int mode = STATE_HIDDEN;
    int side = DOCK_SIDE_WEST;
    int index;
    /** The state the frame returns to when shown again. */
    int lastVisibleMode = STATE_FLOATING;
    Rectangle undockedBounds;

    public DockableFrame() {
        this("");
    }

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon frameIcon) {
        super(new BorderLayout());
        this.key = key;
        this.frameIcon = frameIcon;
        setFocusCycleRoot(true);
        setContentPane(new JPanel(new BorderLayout()));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title == null ? key : title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("title", old, title);
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(Icon frameIcon) {
        Icon old = this.frameIcon;
        this.frameIcon = frameIcon;
        firePropertyChange("frameIcon", old, frameIcon);
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container contentPane) {
        if (this.contentPane != null) {
            remove(this.contentPane);
        }
        this.contentPane = contentPane;
        add(contentPane, BorderLayout.CENTER);
        revalidate();
    }

    /** Components and a layout given to the frame itself go to its content pane. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (contentPane != null && comp != contentPane && comp != menuBar) {
            contentPane.add(comp, constraints, index);
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void setLayout(LayoutManager manager) {
        if (contentPane != null) {
            contentPane.setLayout(manager);
        } else {
            super.setLayout(manager);
        }
    }

    /** Shows a bar, such as a tool bar, above the content; null takes it away. */
    public void setJMenuBar(JComponent menuBar) {
        if (this.menuBar != null) {
            remove(this.menuBar);
        }
        this.menuBar = menuBar;
        if (menuBar != null) {
            add(menuBar, BorderLayout.NORTH);
        }
        revalidate();
    }

    public JComponent getJMenuBar() {
        return menuBar;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    /** Lets the user float, dock and autohide the frame, while its manager allows it. */
    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public int getInitMode() {
        return initMode;
    }

    /** One of the STATE_ constants. */
    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    /** One of the DOCK_SIDE_ constants. */
    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitIndex() {
        return initIndex;
    }

    /** The frame's place among the frames docked on its side. */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public boolean isDocked() {
        return mode == STATE_FRAMEDOCKED;
    }

    public boolean isFloated() {
        return mode == STATE_FLOATING;
    }

    public boolean isAutohide() {
        return mode == STATE_AUTOHIDE;
    }

    public boolean isHidden() {
        return mode == STATE_HIDDEN;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        boolean old = this.active;
        this.active = active;
        firePropertyChange("active", old, active);
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
    }

    /** Puts the current state back to the init mode, side and index. */
    void applyInitState() {
        mode = initMode;
        side = initSide;
        index = initIndex;
        if (initMode != STATE_HIDDEN) {
            lastVisibleMode = initMode;
        }
    }
}
