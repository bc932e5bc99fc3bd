/*
 * The Data View tool window: tabs of tag tables to watch, edit, send and force tag values, tabs of
 * UDI views, and a trend chart of chosen tags with a legend. The tag, UDI and graph panes can be
 * shown or hidden and laid out side by side or above each other. The window is the application's
 * one chart manager. Its tabs, legends and UDI views are saved with the project (program.adv)
 * through buildDataViewData and loaded back through loadData.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.desktop.common.chartfactory.charts.DefaultChart;
import com.renlalio.apps.pac.desktop.common.chartfactory.charts.TagLegend;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.TagMonitor;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.ChangeStyleAction;
import unnamed.ChartManager;
import unnamed.IoOverviewFrame;

public class DataViewPanel extends ProjectDockableFrame implements ChartManager {

    /** Colors given to graphed tags in turn. */
    private static final Color[] LINE_COLORS = { Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA,
        Color.ORANGE, Color.CYAN.darker(), Color.DARK_GRAY, Color.PINK.darker() };

    private static DataViewPanel instance;

    private final DataViewTabs tagTabs;
    private final UdiViewTabs udiTabs = new UdiViewTabs();
    private final DefaultChart chart = new DefaultChart("");
    private final JList<TagLegend> legendList = new JList<>();
    private final JPanel graphPane = new JPanel(new BorderLayout());
    private final JSplitPane viewSplit;
    private final JSplitPane mainSplit;
    private final Timer refreshTimer = new Timer(500, null);
    private int ownerTabIndex;
    private boolean showForced = true;

    public static synchronized ProjectDockableFrame getInstance() {
        if (instance == null)
            instance = new DataViewPanel();
        instance.ensureInitialized();
        return instance;
    }

    /** The action that opens the data view. */
    public static StatefulAction getDefaultMenu() {
        return DataViewMenuAction.getInstance();
    }

    private DataViewPanel() {
        super("Data View", "Data View", "DView");
        setInitMode(STATE_FRAMEDOCKED);
        setInitSide(DOCK_SIDE_SOUTH);
        setPreferredSize(new Dimension(800, 300));

        refreshTimer.setRepeats(false);
        tagTabs = new DataViewTabs(this);
        tagTabs.setTimer(refreshTimer);
        // When the timer runs out, the tags the tables show are read from the CPU until the view changes again.
        refreshTimer.addActionListener(e -> TagMonitor.getInstance().trackTags(List.of(tagTabs)));

        legendList.setVisibleRowCount(4);
        // A right click on a legend selects it and offers to change its line style.
        legendList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showLegendMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showLegendMenu(e);
            }
        });
        graphPane.add(chart, BorderLayout.CENTER);
        graphPane.add(new JScrollPane(legendList), BorderLayout.EAST);

        viewSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tagTabs, udiTabs);
        viewSplit.setResizeWeight(0.7);
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewSplit, graphPane);
        mainSplit.setResizeWeight(0.6);
        graphPane.setVisible(false);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        for (ViewToggleAction action : new ViewToggleAction[] { AddDataViewAction.getInstance(), SelectAllAction.getInstance(),
            SendEditsAction.getInstance(), GraphTagsAction.getInstance(), PauseGraphingAction.getInstance(),
            ResumeGraphingAction.getInstance(), GoToCurrentGraphingAction.getInstance(), SaveGraphAction.getInstance(),
            ToggleTagViewAction.getInstance(), ToggleUdiViewAction.getInstance(), ToggleGraphViewAction.getInstance(),
            ToggleIoViewAction.getInstance(), DataViewOptionsAction.getInstance(), DataViewHelpAction.getInstance() })
            toolbar.add(action);
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(mainSplit, BorderLayout.CENTER);
    }

    /** Enables the graphing actions that apply to the chart's state. */
    private void updateGraphActions() {
        boolean graphing = !chart.getLegends().isEmpty();
        PauseGraphingAction.getInstance().setEnabled(graphing && !chart.isPaused());
        ResumeGraphingAction.getInstance().setEnabled(graphing && chart.isPaused());
        GoToCurrentGraphingAction.getInstance().setEnabled(graphing);
    }

    //
    // Tag tabs
    //
    /** Whether a tab holds changes that are not saved with the project. */
    public boolean hasDirtyTabs() {
        return tagTabs.getPanelList().stream().anyMatch(TagTablePane::hasPendingChanges);
    }

    /**
     * Shows the tags in the data view, in the tab of the title; the tab is made when there is none.
     */
    public void showTagDialog(Vector<? extends AdcAbstractTag> tags, String title) {
        Vector<AdcAbstractTag> list = new Vector<>(tags);
        if (tagTabs.getTabTitles().contains(title))
            tagTabs.updateTabTags(title, list);
        else
            tagTabs.addTab(title, list);
        open();
    }

    /** Adds an empty tab with the next default title. */
    public void clearTags() {
        tagTabs.addTab(tagTabs.nextDefaultTabTitle(), new Vector<>());
        ProjectContext.markDirty();
    }

    /** Starts in-place editing of the selected tab's title. */
    public void reloadTags() {
        tagTabs.editSelectedTabTitle();
    }

    public void selectAll() {
        tagTabs.selectAll();
    }

    /** Sends the edited values of the selected rows to the CPU. */
    public void refreshTagTable() {
        tagTabs.undoEdits();
    }

    /** Graphs the editable tags selected in the current tab. */
    public void commitSelectedPanel() {
        tagTabs.commitSelectedPanel();
    }

    /** Asks for a file and writes the chart as a PNG picture. */
    public void refreshTable() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("PNG pictures (*.png)", "png"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(".png"))
            file = new File(file.getPath() + ".png");
        try {
            chart.saveAsPng(file);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "The graph could not be saved: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Stops editing in every tab, so the tables show the values again. */
    public void resetTable() {
        tagTabs.refreshPanels();
    }

    public List<String> getTabTitles() {
        return tagTabs.getTabTitles();
    }

    public List<TagTablePane> getTagTabs() {
        return tagTabs.getPanelList();
    }

    DataViewTabs getTagTabsPane() {
        return tagTabs;
    }

    /** Stops refreshing values and graphing. */
    public void stopMonitoring() {
        refreshTimer.stop();
        chart.stop();
        tagTabs.getPanelList().forEach(TagTablePane::stop);
    }

    /** Marks every tab as saved: its rows are now in the project file, so closing asks nothing for them. */
    public void resetTabs() {
        // Save calls this from its worker thread; the tabs change on the event thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::resetTabs);
            return;
        }
        tagTabs.getPanelList().forEach(TagTablePane::clearPendingChanges);
    }

    /** Makes sure an open project shows at least one tab. */
    public void ensureTagsLoaded() {
        tagTabs.isEditAllowed();
    }

    /** Adds a UDI view with the project's instances of the definition. */
    public void addUdiDefinition(UDIDefinition udi) {
        AdcProject project = ProjectContext.getProject();
        SortedMap<Integer, AdcJumpInstruction> rows = new TreeMap<>();
        if (project != null) {
            for (AdcJumpInstruction inst : project.getActiveInstructions(AdcJumpInstruction.class)) {
                if (udi.getName().equals(inst.getDefinitionName()))
                    rows.put(rows.size(), inst);
            }
        }
        udiTabs.addView(rows);
        udiTabs.setVisible(true);
        open();
    }

    //
    // Layout and colors
    //
    public void toggleTagPane() {
        tagTabs.setVisible(!tagTabs.isVisible());
        viewSplit.resetToPreferredSizes();
    }

    public void toggleUdiPane() {
        udiTabs.setVisible(!udiTabs.isVisible());
        viewSplit.resetToPreferredSizes();
    }

    public void toggleLegendPane() {
        graphPane.setVisible(!graphPane.isVisible());
        mainSplit.resetToPreferredSizes();
    }

    /** Shows or hides the I/O overview window. */
    public void toggleIoPane() {
        ProjectDockableFrame io = IoOverviewFrame.getInstance();
        if (io.isHidden())
            io.showFrame();
        else
            io.hideFrame();
    }

    /** 0 puts the graph beside the tables, 1 below them. */
    public void applyOrientation(int layout) {
        mainSplit.setOrientation(layout == 1 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        mainSplit.resetToPreferredSizes();
    }

    /** Whether the forceable tags tab is shown. */
    public void setShowForced(boolean show) {
        showForced = show;
        if (!show)
            tagTabs.ensureForceableTab();
        else
            tagTabs.onTagsChanged();
    }

    public void setForeColor(Color color) {
        tagTabs.setTextColor(color);
    }

    public void setBackColor(Color color) {
        tagTabs.setBackgroundColor(color);
    }

    public void setHighlightColor(Color color) {
        tagTabs.setHighlightColor(color);
    }

    //
    // Saving and loading
    //
    /** The tabs, legends and UDI views as the project saves them. */
    public DataViewDataList buildDataViewData() {
        DataViewDataList data = new DataViewDataList();
        List<String> titles = tagTabs.getTabTitles();
        List<TagTablePane> panels = tagTabs.getPanelList();
        for (int i = 0; i < panels.size() && i < titles.size(); i++) {
            if (!panels.get(i).isLocked())
                data.addData(titles.get(i), panels.get(i).getRowsCopy());
        }
        data.setLegends(new Vector<>(chart.getLegends()));
        Vector<DataViewScrollPane> views = udiTabs.getViews();
        for (int i = 0; i < views.size(); i++)
            data.addUDIViewData(udiTabs.getTitleAt(i), views.get(i).getJumpInstructions());
        return data;
    }

    /** Replaces the tabs, legends and UDI views with the saved ones; null gives an empty view. */
    public void loadData(DataViewDataList data) {
        tagTabs.disposePanels();
        if (data == null) {
            udiTabs.loadViews(new java.util.LinkedHashMap<>());
            setLegends(new Vector<>());
            tagTabs.isEditAllowed();
            return;
        }
        Vector<Vector<DataViewRow>> rows = data.getDataList();
        tagTabs.addTabs(data.getNameList(), rows);
        udiTabs.loadViews(data.getUDIViewData());
        setLegends(data.getLegends());
    }

    //
    // ChartManager
    //
    @Override
    public int getOwnerTabIndex() {
        return ownerTabIndex;
    }

    @Override
    public void setOwnerTabIndex(int index) {
        ownerTabIndex = index;
    }

    @Override
    public void refreshOwner() {
        repaint();
    }

    @Override
    public void saveOwnerState() {
        ownerTabIndex = tagTabs.getSelectedIndex();
    }

    /** Graphs the tags, each with the next line color; the graph pane is shown. */
    @Override
    public void editTags(Vector<AdcAbstractTag> tags) {
        Vector<TagLegend> legends = new Vector<>();
        int offset = 0;
        for (AdcAbstractTag tag : tags)
            legends.add(new TagLegend(tag, LINE_COLORS[legends.size() % LINE_COLORS.length], offset++));
        setLegends(legends);
        graphPane.setVisible(true);
        mainSplit.resetToPreferredSizes();
        chart.start();
        updateGraphActions();
        ProjectContext.markDirty();
    }

    private void setLegends(Vector<TagLegend> legends) {
        chart.setLegends(legends);
        legendList.setListData(legends);
        if (legends.isEmpty())
            chart.stop();
        else
            chart.start();
        updateGraphActions();
    }

    @Override
    public void pauseGraphing() {
        chart.pause();
        updateGraphActions();
    }

    @Override
    public void resumeGraphing() {
        chart.resume();
        updateGraphActions();
    }

    @Override
    public void goToCurrentGraphing() {
        chart.goToCurrent();
        updateGraphActions();
    }

    private void showLegendMenu(MouseEvent e) {
        int index = legendList.locationToIndex(e.getPoint());
        if (e.isPopupTrigger() && index >= 0) {
            legendList.setSelectedIndex(index);
            JPopupMenu menu = new JPopupMenu();
            menu.add(ChangeStyleAction.getInstance());
            menu.show(legendList, e.getX(), e.getY());
        }
    }

    /** The legend selected in the legend list, or null. */
    public TagLegend getActiveLegend() {
        return legendList.getSelectedValue();
    }

    @Override
    public void setPointSize(TagLegend legend, Integer size) {
        legend.setPointSize(size);
        updateLegend(legend);
    }

    @Override
    public void setStrokeThickness(TagLegend legend, Integer thickness) {
        legend.setStrokeThickness(thickness);
        updateLegend(legend);
    }

    @Override
    public void setStrokePattern(TagLegend legend, String pattern) {
        legend.setStrokePattern(pattern);
        updateLegend(legend);
    }

    @Override
    public void setPointShape(TagLegend legend, String shape) {
        legend.setPointShapeName(shape);
        updateLegend(legend);
    }

    public void setColor(TagLegend legend, Color color) {
        legend.setColor(color);
        updateLegend(legend);
    }

    public void setFillLine(TagLegend legend, Boolean fill) {
        legend.setFillLine(Boolean.TRUE.equals(fill));
        updateLegend(legend);
    }

    /** Redraws the legend's line with its current style. */
    public void updateLegend(TagLegend legend) {
        chart.updateLegend(legend);
        legendList.repaint();
        ProjectContext.markDirty();
    }

    public DefaultChart getChart() {
        return chart;
    }

    @Override
    protected void onClose() {
        stopMonitoring();
    }

    @Override
    protected void refreshContent() {
        if (showForced)
            tagTabs.onTagsChanged();
        tagTabs.refreshMonitor();
    }

}
