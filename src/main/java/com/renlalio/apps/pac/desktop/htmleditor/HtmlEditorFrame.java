/*
 * Dockable window of the HMI page editor (provisioning). It holds the editor content, which lives
 * as long as the application so that the project's HMI pages are loaded into it whether or not the
 * window is open, and, once the window is first shown, the editor's two toolbars above it. The
 * frame is what the editor's actions reach through getInstance: it previews pages in the browser,
 * toggles the tree and object ids, locks the panel layout and tells listeners of the "editorZoom"
 * property when the zoom changes.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.EditorOptionToolbar;
import unnamed.EditorToolbar;
import unnamed.ErrorLogger;
import unnamed.GadgetComponent;

@SuppressWarnings("serial")
public class HtmlEditorFrame extends ProjectDockableFrame {

    private static HtmlEditorFrame instance;
    private static StatefulAction action;

    private final HTMLEditorContent content;
    private EditorToolbar editorToolbar;
    private EditorOptionToolbar optionToolbar;

    public static synchronized HtmlEditorFrame getInstance() {
        if (instance == null) {
            instance = new HtmlEditorFrame();
        }
        return instance;
    }

    public static HtmlEditorFrame getEditorFrame() {
        return getInstance();
    }

    /** The menu action that opens the editor. */
    public static synchronized StatefulAction getAction() {
        if (action == null) {
            action = new StatefulAction("HMI Page Editor") {
                @Override
                public void performAction(ActionEvent e) {
                    getInstance().bringToFront();
                }
            };
            action.putValue(Action.SHORT_DESCRIPTION, "Design the web pages of the HMI project");
        }
        return action;
    }

    private HtmlEditorFrame() {
        super("HMI Editor", "HMI Page Editor", "HMI Editor");
        content = new HTMLEditorContent();
        setPreferredSize(new Dimension(1100, 750));
        setMinimumSize(new Dimension(400, 300));
    }

    @Override
    protected void createContent() {
        if (editorToolbar == null) {
            editorToolbar = new EditorToolbar(this);
            optionToolbar = new EditorOptionToolbar(content);
        }
        JPanel toolbars = new JPanel(new BorderLayout());
        toolbars.add(editorToolbar, BorderLayout.NORTH);
        toolbars.add(optionToolbar, BorderLayout.SOUTH);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(toolbars, BorderLayout.NORTH);
        panel.add(content, BorderLayout.CENTER);
        getContentPane().add(panel);
    }

    public HTMLEditorContent getContent() {
        return content;
    }

    public HTMLEditorContent getHTMLEditorContent() {
        return content;
    }

    public HtmlScriptWriter getHtmlGenerator() {
        return content.getHtmlGenerator();
    }

    // ---------------------------------------------------------------- project data

    /** Shows the pages of the given HMI data. */
    public void loadHMIProject(HMIDataManager manager) {
        content.loadHMIProject(manager);
    }

    /**
     * Adds imported page groups: a group whose name is already used replaces that group, the
     * others are appended.
     */
    public void importHMIProject(LinkedList<HMI> imported) {
        LinkedList<HMI> hmis = HMIDataManager.getInstance().getHMIs();
        for (HMI hmi : imported) {
            HMI existing = hmis.stream().filter(h -> h.getName().equals(hmi.getName())).findFirst().orElse(null);
            if (existing != null) {
                hmis.set(hmis.indexOf(existing), hmi);
            } else {
                hmis.add(hmi);
            }
        }
        content.loadHMIProject(HMIDataManager.getInstance());
    }

    // ---------------------------------------------------------------- view

    public void refreshActivePage() {
        content.refreshActivePage();
    }

    public boolean showTreeView() {
        return content.showTreeView();
    }

    public void toggleTreeView(boolean show) {
        content.setShowTreeView(show);
    }

    public boolean showObjectIds() {
        return content.showObjectIds();
    }

    public void toggleObjectIds(boolean show) {
        content.setShowObjectIds(show);
    }

    /** Locks the editor's panels and toolbars in place. */
    public void lockLayout(boolean locked) {
        content.setLayoutLocked(locked);
        if (optionToolbar != null) {
            optionToolbar.setFloatable(!locked);
            optionToolbar.setRearrangable(!locked);
        }
    }

    public boolean areMultipleSelected() {
        return content.getSelectedGadgets().size() > 1;
    }

    /** The gadgets of the active page in the given group. */
    public List<GadgetComponent> getGadgetsOfGroup(int groupId) {
        List<GadgetComponent> gadgets = new ArrayList<>();
        for (GadgetComponent gadget : content.getGadgetList()) {
            if (gadget.getGadgetData().getGadgetGroupId() == groupId) {
                gadgets.add(gadget);
            }
        }
        return gadgets;
    }

    public double getPanelWidth() {
        return content.getPanelWidth();
    }

    public double getPanelHeight() {
        return content.getPanelHeight();
    }

    void zoomChanged(int oldIndex, int newIndex) {
        firePropertyChange("editorZoom", oldIndex, newIndex);
        repaint();
    }

    /** Generates the pages and opens the active one in the web browser. */
    public void previewInBrowser() {
        Editor editor = content.getActiveEditor();
        if (editor == null) {
            JOptionPane.showMessageDialog(this, "There is no page to preview.", "Preview", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        content.getHtmlGenerator().convertAllPagesToHTML();
        File page = HtmlScriptWriter.pageFile(content.getGroupOf(editor), editor);
        try {
            Desktop.getDesktop().browse(page.toURI());
        } catch (IOException | UnsupportedOperationException e) {
            ErrorLogger.log(e);
            JOptionPane.showMessageDialog(this, "The page " + page + " could not be opened in the browser.", "Preview",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
