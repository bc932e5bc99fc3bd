/*
 * The working area of the HMI page editor: one EditorCanvasScrollPane per page of every page group
 * (HMI) of the HMIDataManager, shown as tabs, with the gadget palette and the project tree on the
 * left and the property inspector on the right. A page's gadgets are the GadgetComponents in its
 * scroll pane, front first; their data are the page's stored gadget list in the same order, so
 * every change of the pages goes to the project's HMI data at once. The content holds the editor's
 * shared state (zoom, grid, object ids, the instruction choices remembered for gadgets pasted on
 * rungs), the selection of the active page, and reports the memory the generated pages take.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.DragSupport;
import unnamed.GadgetComponent;
import unnamed.GadgetRegistry;
import unnamed.GadgetTypes;

@SuppressWarnings("serial")
public class HTMLEditorContent extends JPanel {

    /** Property fired with the bytes (Long) the generated pages take. */
    public static final String MEMORY_USAGE_PROPERTY = "hmiMemoryUsage";
    /** Unscaled distance of the page from the canvas origin. */
    public static final int CANVAS_MARGIN = 32;
    /** Step that positions and sizes snap to. */
    public static int GRID_SIZE = Math.max(2, AppSettings.getGridSize());
    /** Spacing of the drawn grid. */
    public static int gridSize = GRID_SIZE;
    /** Size of a grid dot or the width of a grid line. */
    public static int gridPointSize = AppSettings.getGridPointSize();
    /** Colour groups are outlined in. */
    public static Color groupHighlight = Color.ORANGE;

    private static final int PANEL_WIDTH = 1024;
    private static final int PANEL_HEIGHT = 768;
    private static int scaleIndex = ZoomLevel.PCT_100.ordinal();

    public Color gridColor = AppSettings.getGridPointColor();
    /** Where the last paint drew the page, in scaled canvas pixels. */
    public final Point panelLocation = new Point();
    public final Dimension panelSize = new Dimension();
    /** True while the zoom is other than 100 percent. */
    public boolean zoomed;

    public final GadgetInspector inspector;
    /** The tree of page groups, pages and gadgets. */
    public final JTree gadgetTree;
    public final StatefulAction copyAction;
    public final StatefulAction cutAction;
    public final StatefulAction pasteAction;
    public final StatefulAction selectAllAction;

    private final DragSupport transferHandler;
    private final HtmlScriptWriter htmlGenerator;
    private final JTabbedPane pageTabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    private final JTree paletteTree;
    private final JSplitPane treeSplit;
    private final JSplitPane mainSplit;
    private final JSplitPane centerSplit;
    private final JPanel cards = new JPanel(new CardLayout());
    private final PreviewPanel previewPanel = new PreviewPanel();
    private final Map<Editor, EditorCanvasScrollPane> pages = new LinkedHashMap<>();
    private final Map<Editor, HMI> pageGroups = new HashMap<>();

    private boolean showObjectIds;
    private boolean showTreeView = true;
    private boolean previewMode;
    private boolean rememberChoice;
    private final Map<String, String> instructionChoices = new HashMap<>();
    private boolean resourceUpdatesPaused;
    private final Timer resourceTimer;
    private boolean selectionUpdatePending;
    private boolean syncingTree;

    public HTMLEditorContent() {
        super(new BorderLayout());
        transferHandler = new DragSupport(this);
        htmlGenerator = new HtmlScriptWriter(this);
        inspector = new GadgetInspector(this);

        copyAction = StatefulAction.create("Copy", e -> HTMLEditorController.getInstance().copy(), true);
        cutAction = StatefulAction.create("Cut", e -> HTMLEditorController.getInstance().cut(), true);
        pasteAction = StatefulAction.create("Paste", e -> HTMLEditorController.getInstance().paste(null), true);
        selectAllAction = StatefulAction.create("Select All", e -> selectAll(), true);

        gadgetTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("HMI Project")));
        gadgetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        gadgetTree.setCellRenderer(new ProjectTreeRenderer());
        gadgetTree.addTreeSelectionListener(e -> treeSelectionChanged());

        paletteTree = createPalette();
        treeSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(paletteTree), new JScrollPane(gadgetTree));
        treeSplit.setResizeWeight(0.4);
        pageTabs.addChangeListener(e -> activePageChanged());
        cards.add(pageTabs, "editor");
        cards.add(new JScrollPane(previewPanel), "preview");
        centerSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, cards, new JScrollPane(inspector));
        centerSplit.setResizeWeight(1.0);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSplit, centerSplit);
        mainSplit.setDividerLocation(200);
        add(mainSplit, BorderLayout.CENTER);

        resourceTimer = new Timer(500, e -> updateMemoryUsage());
        resourceTimer.setRepeats(false);

        // The editor toolbar clears its preview toggle when the project closes; editing resumes.
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, event -> {
            if (event.getCurrent() == ViewEvents.ProjectStateEvent.ProjectState.CLOSED) {
                setPreviewMode(false);
            }
        });
    }

    // ---------------------------------------------------------------- zoom and grid

    public static double getScale() {
        return ZoomLevel.values()[scaleIndex].getScale();
    }

    public static int getScaleIndex() {
        return scaleIndex;
    }

    /**
     * Selects a zoom step by index.
     *
     * @return false when the index is out of range or already selected
     */
    public static boolean setZoomIndex(int index) {
        if (index < 0 || index >= ZoomLevel.values().length || index == scaleIndex) {
            return false;
        }
        int old = scaleIndex;
        scaleIndex = index;
        HtmlEditorFrame.getInstance().zoomChanged(old, index);
        return true;
    }

    public static boolean zoomIn() {
        return setZoomIndex(scaleIndex + 1);
    }

    public static boolean zoomOut() {
        return setZoomIndex(scaleIndex - 1);
    }

    /** Takes the grid settings over from AppSettings. */
    public void applyGridSettings() {
        GRID_SIZE = gridSize = Math.max(2, AppSettings.getGridSize());
        gridPointSize = AppSettings.getGridPointSize();
        gridColor = AppSettings.getGridPointColor();
        refreshActivePage();
    }

    public int getScaledGridSize() {
        return Math.max(2, (int) Math.round(gridSize * getScale()));
    }

    /** The page's distance from the canvas origin, in scaled pixels. */
    public int getPanelOffset() {
        return (int) Math.round(CANVAS_MARGIN * getScale());
    }

    /** Width of a page, the resolution the generated page is laid out for. */
    public int getPanelWidth() {
        return PANEL_WIDTH;
    }

    public int getPanelHeight() {
        return PANEL_HEIGHT;
    }

    // ---------------------------------------------------------------- settings and helpers

    public DragSupport getHTMLTransferHandler() {
        return transferHandler;
    }

    public HtmlScriptWriter getHtmlGenerator() {
        return htmlGenerator;
    }

    public boolean showObjectIds() {
        return showObjectIds;
    }

    public void setShowObjectIds(boolean show) {
        showObjectIds = show;
        refreshActivePage();
    }

    public boolean showTreeView() {
        return showTreeView;
    }

    public void setShowTreeView(boolean show) {
        showTreeView = show;
        treeSplit.setVisible(show);
        if (show) {
            mainSplit.setDividerLocation(200);
        }
        revalidate();
    }

    /** Locks the dividers of the editor's panels. */
    public void setLayoutLocked(boolean locked) {
        for (JSplitPane split : new JSplitPane[] { treeSplit, mainSplit, centerSplit }) {
            split.setEnabled(!locked);
        }
    }

    /** Shows the active page as the HMI shows it, without grid, handles or editing. */
    public void setPreviewMode(boolean preview) {
        previewMode = preview;
        if (preview) {
            deselectAllGadgets();
        }
        ((CardLayout) cards.getLayout()).show(cards, preview ? "preview" : "editor");
        previewPanel.repaint();
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public boolean getRememberChoice() {
        return rememberChoice;
    }

    public void setRememberChoice(boolean remember) {
        rememberChoice = remember;
    }

    /** The instruction last chosen for gadgets of the definition, "" for none. */
    public String getInstructionChoice(String definition) {
        return instructionChoices.getOrDefault(definition, "");
    }

    public void setInstructionChoice(String definition, String choice) {
        instructionChoices.put(definition, choice);
    }

    /** Holds the memory usage updates back, during a mouse press on a gadget. */
    public void pauseResourceUpdates(boolean pause) {
        resourceUpdatesPaused = pause;
        if (!pause) {
            resourceTimer.restart();
        }
    }

    private void updateMemoryUsage() {
        if (!resourceUpdatesPaused) {
            firePropertyChange(MEMORY_USAGE_PROPERTY, null, htmlGenerator.measureAllPages());
        }
    }

    // ---------------------------------------------------------------- pages

    /** Replaces all pages with those of the given HMI data; gadget use counts of tags are recounted. */
    public void loadHMIProject(HMIDataManager manager) {
        pageTabs.removeAll();
        pages.clear();
        pageGroups.clear();
        Map<String, AdcAbstractTag> dictionary = AdcSystem.getTagDictionary();
        if (dictionary != null) {
            dictionary.values().stream().filter(t -> t instanceof AdcTag).forEach(t -> {
                while (t.isUsedByGadgets()) {
                    t.decHmiRefCount();
                }
            });
        }
        for (HMI hmi : manager.getHMIs()) {
            for (Editor editor : hmi.getEditors()) {
                addPage(hmi, editor);
                editor.getGadgets().forEach(data -> countTags(data, true));
            }
        }
        rebuildTree();
        refreshActivePage();
    }

    /** Adds a page's tab, after the tabs of pages before it in the data. */
    public EditorCanvasScrollPane addPage(HMI hmi, Editor editor) {
        EditorCanvasScrollPane page = new EditorCanvasScrollPane(this, editor);
        List<GadgetData> stored = new ArrayList<>(editor.getGadgets());
        int index = 0;
        for (GadgetData data : stored) {
            GadgetComponent gadget = GadgetRegistry.createGadget(data);
            if (gadget != null) {
                page.add(gadget, index++);
            }
        }
        pages.put(editor, page);
        pageGroups.put(editor, hmi);
        int tab = 0;
        for (HMI group : HMIDataManager.getInstance().getHMIs()) {
            for (Editor e : group.getEditors()) {
                if (e == editor) {
                    pageTabs.insertTab(tabTitle(hmi, editor), null, page, null, Math.min(tab, pageTabs.getTabCount()));
                    return page;
                }
                tab += pages.containsKey(e) ? 1 : 0;
            }
        }
        pageTabs.addTab(tabTitle(hmi, editor), page);
        return page;
    }

    public void removePage(Editor editor) {
        EditorCanvasScrollPane page = pages.remove(editor);
        pageGroups.remove(editor);
        if (page != null) {
            pageTabs.remove(page);
        }
    }

    /** Shows a page's changed name and background. */
    public void renamePage(Editor editor) {
        EditorCanvasScrollPane page = pages.get(editor);
        if (page != null) {
            pageTabs.setTitleAt(pageTabs.indexOfComponent(page), tabTitle(pageGroups.get(editor), editor));
            page.getCanvas().repaint();
        }
        rebuildTree();
        previewPanel.repaint();
    }

    private static String tabTitle(HMI hmi, Editor editor) {
        return hmi.getName() + " / " + editor.getName();
    }

    public void showPage(Editor editor) {
        EditorCanvasScrollPane page = pages.get(editor);
        if (page != null) {
            pageTabs.setSelectedComponent(page);
        }
    }

    /** The scroll pane of the page shown, null when there is none. */
    public Component getActivePage() {
        return pageTabs.getSelectedComponent();
    }

    public Editor getActiveEditor() {
        Component page = getActivePage();
        return page instanceof EditorCanvasScrollPane ? ((EditorCanvasScrollPane) page).getCanvas().getEditor() : null;
    }

    public HMI getActiveHMI() {
        Editor editor = getActiveEditor();
        if (editor != null) {
            return pageGroups.get(editor);
        }
        Object selected = getSelectedTreeObject();
        return selected instanceof HMI ? (HMI) selected
                : HMIDataManager.getInstance().getHMIs().isEmpty() ? null : HMIDataManager.getInstance().getHMIs().getFirst();
    }

    public HMI getGroupOf(Editor editor) {
        return pageGroups.get(editor);
    }

    private void activePageChanged() {
        for (EditorCanvasScrollPane page : pages.values()) {
            if (page != getActivePage()) {
                calculateGadgetsOnCanvas(page).forEach(GadgetComponent::deselect);
            }
        }
        refreshActivePage();
    }

    // ---------------------------------------------------------------- gadgets

    /** The gadgets of a page, front first. */
    public ArrayList<GadgetComponent> calculateGadgetsOnCanvas(Component page) {
        ArrayList<GadgetComponent> gadgets = new ArrayList<>();
        if (page instanceof java.awt.Container) {
            for (Component c : ((java.awt.Container) page).getComponents()) {
                if (c instanceof GadgetComponent) {
                    gadgets.add((GadgetComponent) c);
                }
            }
        }
        return gadgets;
    }

    public List<GadgetComponent> getGadgets(Editor editor) {
        return calculateGadgetsOnCanvas(pages.get(editor));
    }

    /** A new list of the active page's gadgets, front first. */
    public List<GadgetComponent> getGadgetList() {
        return calculateGadgetsOnCanvas(getActivePage());
    }

    public Vector<GadgetComponent> getSelectedGadgets() {
        Vector<GadgetComponent> selected = new Vector<>();
        for (GadgetComponent gadget : getGadgetList()) {
            if (gadget.isSelected()) {
                selected.add(gadget);
            }
        }
        return selected;
    }

    /** The front-most gadget of the active page at the unscaled point. */
    public GadgetComponent getComponentAtPosition(int x, int y) {
        Point p = new Point(x, y);
        for (GadgetComponent gadget : getGadgetList()) {
            if (gadget.isHit(p)) {
                return gadget;
            }
        }
        return null;
    }

    /** The gadget's place in its page's stored list, counted from 1. */
    public int getObjectId(GadgetComponent gadget) {
        Component parent = gadget.getParent();
        if (parent instanceof EditorCanvasScrollPane) {
            return ((EditorCanvasScrollPane) parent).getCanvas().getEditor().getGadgets().indexOf(gadget.getGadgetData()) + 1;
        }
        return 0;
    }

    public void deselectOtherGadgets(GadgetComponent keep) {
        for (GadgetComponent gadget : getGadgetList()) {
            if (gadget != keep) {
                gadget.deselect();
            }
        }
    }

    public void deselectAllGadgets() {
        deselectOtherGadgets(null);
    }

    public void selectAllWidgetsInGroup(int groupId) {
        for (GadgetComponent gadget : getGadgetList()) {
            if (gadget.getGadgetData().getGadgetGroupId() == groupId) {
                gadget.select();
            }
        }
    }

    public void selectAll() {
        getGadgetList().forEach(GadgetComponent::select);
        refreshActivePage();
    }

    public void deleteSelectedWidgets() {
        HTMLEditorController.getInstance().deleteGadgets(getSelectedGadgets());
    }

    /**
     * Arrow keys without Ctrl resize the gadget by one step: right and down widen and heighten,
     * left and up narrow and lower it, down to its minimum size.
     */
    public void handleKeyEvent(GadgetComponent gadget, KeyEvent e) {
        GadgetData data = gadget.getGadgetData();
        if (data.isLocked() || data.getLockMoveResize() || data.hasGroupIdAssigned()) {
            return;
        }
        int step = AppSettings.isSnapToGrid() ? GRID_SIZE : 1;
        Rectangle old = gadget.getBounds();
        Rectangle b = new Rectangle(old);
        switch (e.getKeyCode()) {
            case KeyEvent.VK_RIGHT: b.width += step; break;
            case KeyEvent.VK_LEFT: b.width = Math.max(gadget.getMinimumSize().width, b.width - step); break;
            case KeyEvent.VK_DOWN: b.height += step; break;
            case KeyEvent.VK_UP: b.height = Math.max(gadget.getMinimumSize().height, b.height - step); break;
            default: return;
        }
        e.consume();
        if (!b.equals(old)) {
            gadget.pushBoundsUndo(old, b);
            refreshActivePage();
        }
    }

    /** Puts a gadget on a page at the z-order index (0 is the front) and into the page's data. */
    public void insertGadget(EditorCanvasScrollPane page, GadgetComponent gadget, int zIndex) {
        page.add(gadget, Math.min(zIndex, calculateGadgetsOnCanvas(page).size()));
        countTags(gadget.getGadgetData(), true);
        syncModel(page);
    }

    /** Takes a gadget off its page and the page's data; returns its z-order index. */
    public int removeGadget(EditorCanvasScrollPane page, GadgetComponent gadget) {
        int index = calculateGadgetsOnCanvas(page).indexOf(gadget);
        gadget.deselect();
        page.remove(gadget);
        countTags(gadget.getGadgetData(), false);
        syncModel(page);
        return index;
    }

    /** Counts the gadget's tags as used by gadgets, or no longer. */
    public static void countTags(GadgetData data, boolean used) {
        data.getDataOperands().stream().map(op -> op.getTag()).filter(t -> t != null).forEach(t -> {
            if (used) {
                t.incHmiRefCount();
            } else {
                t.decHmiRefCount();
            }
        });
    }

    /**
     * Puts the page's stored gadgets in the order of its components and numbers their z-order;
     * stored gadgets without a component keep their place at the end.
     */
    public void syncModel(EditorCanvasScrollPane page) {
        Editor editor = page.getCanvas().getEditor();
        List<GadgetData> ordered = new ArrayList<>();
        for (GadgetComponent gadget : calculateGadgetsOnCanvas(page)) {
            ordered.add(gadget.getGadgetData());
        }
        for (GadgetData data : editor.getGadgets()) {
            if (!ordered.contains(data) && GadgetRegistry.getType(data.getDefinition()) == null) {
                ordered.add(data);
            }
        }
        for (int i = 0; i < ordered.size(); i++) {
            ordered.get(i).setZOrder(i);
        }
        editor.getGadgets().clear();
        editor.getGadgets().addAll(ordered);
    }

    /** Redraws the active page after a change and brings tree, inspector and memory use up to date. */
    public void refreshActivePage() {
        Component page = getActivePage();
        if (page instanceof EditorCanvasScrollPane) {
            syncModel((EditorCanvasScrollPane) page);
            getGadgetList().forEach(GadgetComponent::flagForCacheImageRefresh);
            ((EditorCanvasScrollPane) page).getCanvas().repaint();
        }
        zoomed = scaleIndex != ZoomLevel.PCT_100.ordinal();
        rebuildTree();
        inspector.setGadgets(getSelectedGadgets());
        previewPanel.repaint();
        resourceTimer.restart();
    }

    /** Called by gadgets whose selection changed; the views follow once the event is handled. */
    public void selectionChanged() {
        if (!selectionUpdatePending) {
            selectionUpdatePending = true;
            SwingUtilities.invokeLater(() -> {
                selectionUpdatePending = false;
                inspector.setGadgets(getSelectedGadgets());
                selectTreeNodes();
                Component page = getActivePage();
                if (page != null) {
                    page.repaint();
                }
            });
        }
    }

    // ---------------------------------------------------------------- trees

    private JTree createPalette() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Gadgets");
        for (GadgetTypes.Category category : GadgetTypes.Category.values()) {
            List<GadgetRegistry.GadgetType> types = GadgetRegistry.getTypes(category);
            if (!types.isEmpty()) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(category);
                types.forEach(type -> node.add(new DefaultMutableTreeNode(type)));
                root.add(node);
            }
        }
        JTree tree = new JTree(root);
        tree.setRootVisible(false);
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        tree.setDragEnabled(true);
        tree.setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                GadgetRegistry.GadgetType type = selectedPaletteType();
                return type == null ? null
                        : new SerializedTransferable(type.getName(), AdcDataFlavor.FlavorType.WIDGETTREE);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                GadgetRegistry.GadgetType type = selectedPaletteType();
                if (e.getClickCount() == 2 && type != null && getActivePage() != null) {
                    HTMLEditorController.getInstance().addGadget(type,
                            new Point(CANVAS_MARGIN + GRID_SIZE, CANVAS_MARGIN + GRID_SIZE));
                }
            }
        });
        return tree;
    }

    private GadgetRegistry.GadgetType selectedPaletteType() {
        TreePath path = paletteTree.getSelectionPath();
        Object value = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return value instanceof GadgetRegistry.GadgetType ? (GadgetRegistry.GadgetType) value : null;
    }

    /** Rebuilds the project tree from the page groups, keeping the expanded state of its rows. */
    public void rebuildTree() {
        syncingTree = true;
        try {
            Object kept = getSelectedTreeObject();
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("HMI Project");
            for (HMI hmi : HMIDataManager.getInstance().getHMIs()) {
                DefaultMutableTreeNode group = new DefaultMutableTreeNode(hmi);
                for (Editor editor : hmi.getEditors()) {
                    DefaultMutableTreeNode pageNode = new DefaultMutableTreeNode(editor);
                    getGadgets(editor).forEach(g -> pageNode.add(new DefaultMutableTreeNode(g)));
                    group.add(pageNode);
                }
                root.add(group);
            }
            ((DefaultTreeModel) gadgetTree.getModel()).setRoot(root);
            for (int i = 0; i < gadgetTree.getRowCount(); i++) {
                Object value = ((DefaultMutableTreeNode) gadgetTree.getPathForRow(i).getLastPathComponent()).getUserObject();
                if (!(value instanceof Editor) || value == getActiveEditor()) {
                    gadgetTree.expandRow(i);
                }
            }
            if (kept instanceof HMI || kept instanceof Editor) {
                for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                    if (node.getUserObject() == kept) {
                        gadgetTree.setSelectionPath(new TreePath(node.getPath()));
                    }
                }
            }
        } finally {
            syncingTree = false;
        }
        selectTreeNodes();
    }

    private void selectTreeNodes() {
        syncingTree = true;
        try {
            List<TreePath> paths = new ArrayList<>();
            List<GadgetComponent> selected = getSelectedGadgets();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) gadgetTree.getModel().getRoot();
            for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (selected.contains(node.getUserObject())) {
                    paths.add(new TreePath(node.getPath()));
                }
            }
            if (!paths.isEmpty() || !(getSelectedTreeObject() instanceof Editor || getSelectedTreeObject() instanceof HMI)) {
                gadgetTree.setSelectionPaths(paths.toArray(new TreePath[0]));
            }
        } finally {
            syncingTree = false;
        }
    }

    /** The user object of the selected tree row: an HMI, an Editor or a GadgetComponent. */
    public Object getSelectedTreeObject() {
        TreePath path = gadgetTree.getSelectionPath();
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    private void treeSelectionChanged() {
        if (syncingTree) {
            return;
        }
        Object selected = getSelectedTreeObject();
        if (selected instanceof Editor) {
            showPage((Editor) selected);
        } else if (selected instanceof GadgetComponent) {
            GadgetComponent gadget = (GadgetComponent) selected;
            List<Object> chosen = new ArrayList<>();
            for (TreePath path : gadgetTree.getSelectionPaths()) {
                chosen.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
            }
            if (gadget.getParent() != getActivePage()) {
                pageTabs.setSelectedComponent(gadget.getParent());
            }
            for (GadgetComponent g : getGadgetList()) {
                if (chosen.contains(g)) {
                    g.select();
                } else {
                    g.deselect();
                }
            }
        }
    }

    private class ProjectTreeRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            Object user = ((DefaultMutableTreeNode) value).getUserObject();
            String text = user instanceof HMI ? ((HMI) user).getName()
                    : user instanceof Editor ? ((Editor) user).getName()
                    : user instanceof GadgetComponent ? gadgetLabel((GadgetComponent) user) : String.valueOf(user);
            return super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        }

        private String gadgetLabel(GadgetComponent gadget) {
            String[] tags = gadget.getStatusTags().length > 0 ? gadget.getStatusTags() : gadget.getWriteTags();
            return "ID " + getObjectId(gadget) + " " + gadget.getGadgetType().getName()
                    + (tags.length > 0 ? " [" + tags[0] + "]" : "");
        }
    }

    /**
     * The active page drawn as the HMI shows it: its background and gadgets at the current zoom.
     */
    private class PreviewPanel extends JPanel {
        @Override
        public Dimension getPreferredSize() {
            return new Dimension((int) (PANEL_WIDTH * getScale()), (int) (PANEL_HEIGHT * getScale()));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            Editor editor = getActiveEditor();
            if (editor == null) {
                return;
            }
            double scale = getScale();
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(editor.getBackgroundColor());
            g2.fillRect(0, 0, (int) (PANEL_WIDTH * scale), (int) (PANEL_HEIGHT * scale));
            g2.translate(-CANVAS_MARGIN * scale, -CANVAS_MARGIN * scale);
            List<GadgetComponent> gadgets = getGadgetList();
            Collections.reverse(gadgets);
            gadgets.forEach(gadget -> gadget.render(g2, scale, false));
            g2.dispose();
        }
    }

    /** The selected page group of the tree, or of the active page. */
    public HMI getSelectedGroup() {
        Object selected = getSelectedTreeObject();
        return selected instanceof HMI ? (HMI) selected
                : selected instanceof Editor ? pageGroups.get(selected) : getActiveHMI();
    }
}
