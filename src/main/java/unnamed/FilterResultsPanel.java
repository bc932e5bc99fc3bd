/*
 * Shows tag cross reference results in a hierarchical table, with a summary of the active filters
 * above it and a status bar with a result count below. Callers supply the pool of tag names
 * through setItems or applyFilter. The panel keeps the tag, task and instruction filter texts in a
 * three-slot array and narrows the pool by task and instruction through the active project's
 * tasks. The result is pushed into the table model. Every count update also ends the busy state,
 * so showBusy and hideBusy bracket each run that changes the rows.
 */
package unnamed;

import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;

/**
 * Panel that shows the tag cross reference results together with
 * the applied filters and a status bar.
 *
 */
@SuppressWarnings("serial")
public class FilterResultsPanel extends JPanel
{
    /**
     * Created in initComponents and shared by the table, getRows and every filter update.
     */
    private TagCrossRefTableModel tableModel = null;
    /**
     * The pool of tag names that the filters narrow; it is also the lock for setItems and
     * applyFilter.
     */
    private final List<String> selectedItems = new ArrayList<>();
    private LabelStatusBarItem resultCountItem = null;
    private LabelStatusBarItem filterStatusItem = null;
    /**
     * Slot 0 holds the tag filter, slot 1 the task filter and slot 2 the instruction filter. An
     * empty string means that filter is off. The ladder filter type also writes slot 0.
     */
    private String[] filters = { "", "", "" };
    /**
     * Cleared at the start of each applyFilter and checked after filtering. Only a suppressRefresh
     * made while filtering runs keeps the filtered rows off the table.
     */
    private boolean refreshSuppressed = false;

    /* BusyGlasspane mouse pointers */
    public interface Cursors
    {
        /**
         * Cursors that showBusy and hideBusy set on the glass pane.
         */
        Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Creates the results panel
     */
    public FilterResultsPanel()
    {
        super();
        // initComponents must run first, because initStatusItems styles the labels and fills the
        // status bar that it creates.
        initComponents();
        initStatusItems();
    }

    // F O R M   V A R I A B L E S
    /** This is what displays tag usage information */
    protected HierarchicalTable table;

    /** Scroll pane holding the table */
    private JScrollPane scrollPane;

    /** This labels the filter type */
    protected JLabel filtersAppliedLabel;

    /** This is a summary of the applied filters */
    protected JLabel filterSummary;

    /** This component displays the count of filtered items */
    protected StatusBar statusBar;

    /** This initializes the status bar items and filtersAppliedLabel */
    private void initStatusItems() {
        filterSummary.setForeground(Color.BLUE);
        filtersAppliedLabel.setText("Filters Applied:");
        /* status bar items */
        filterStatusItem = new LabelStatusBarItem();
        resultCountItem = new LabelStatusBarItem();
        filterStatusItem.setAlignment(SwingConstants.LEFT);
        resultCountItem.setAlignment(SwingConstants.RIGHT);
        // The "vary" constraint lets both items share the status bar width, with the filter status
        // on the left and the count on the right.
        statusBar.add(filterStatusItem, "vary");
        statusBar.add(resultCountItem, "vary");
    }

    protected Vector<ParamEntry> getRows()
    {
        // A new ParamEntries is built over the current table model on every call.
        return new ParamEntries(tableModel).getEntries();
    }

    /**
     * Shows the busy cursor over this window and disables the window.
     */
    public void showBusy()
    {
        RootPaneContainer glassRoot =
                        (RootPaneContainer) getTopLevelAncestor();
        // Outside a window there is no top-level ancestor, so only the status item is shown.
        if (glassRoot != null) {
            glassRoot.getGlassPane().setCursor(Cursors.busyCursor);
            glassRoot.getGlassPane().setVisible(true);
        }
        filterStatusItem.setVisible(true);
    }

    /**
     * Removed the busy cursor over this window and enables the window
     * components.
     */
    public void hideBusy()
    {
        RootPaneContainer glassRoot =
                        (RootPaneContainer) getTopLevelAncestor();
        if (glassRoot != null) {
            glassRoot.getGlassPane().setCursor(Cursors.defaultCursor);
            glassRoot.getGlassPane().setVisible(false);
        }
        // Also re-enables the toolbar fields through the cross reference window, so ending busy
        // here ends it for the whole window.
        filterStatusItem.setVisible(false);
        ((TagCrossRefWindow) TagCrossRefWindow.getInstance())
                        .hideBusy();
    }

    /**
     * Sets all items for this panel and clears all filters.
     *
     * @param items the items to be placed in this filter panel.
     */
    protected void setItems(List<String> items)
    {
        // The pool, the rows and the count are replaced under one lock, so applyFilter never sees
        // a half-filled pool.
        synchronized(selectedItems)
        {
            selectedItems.clear();
            selectedItems.addAll(items);
            tableModel.setRows(selectedItems);
            updateCount(selectedItems.size());
        }
        // Each clear also redraws the summary, which ends up as "None".
        clearTagFilter();
        clearTaskFilter();
        clearInstructionFilter();

        table.collapseAllRows();
    }

    /**
     * Applies the filter of the specified type with the specified filter text.
     * Filter types: 0 = tag, 1 = task, 2 = instruction, 3 = ladder.
     *
     * @param filterText the text to apply as a filter on this panel.
     * @param items the items to apply the filter to, used for the tag and ladder filter types
     * @param filterType the type of filter to apply.  This will update the current selected filters
     *                   and update the items displayed by this panel.
     */
    public void applyFilter(String filterText, List<String> items, int filterType)
    {
        synchronized(selectedItems)
        {
            try
            {
                refreshSuppressed = false;
                if(filterType == 3)
                    setFilter(filterText, filterType);
                else
                    setFilter(filterText, filterType);

                // For a tag filter with items, or for any ladder filter, the passed items become
                // the new pool. For task and instruction filters the pool stays as it was.
                if(items != null && filterType == 0 || filterType == 3)
                {
                    selectedItems.clear();
                    selectedItems.addAll(items);
                }

                // When no task or instruction narrowing applies, the pool is shown unfiltered. The
                // tag filter is never checked here, because its result already arrives as the
                // items. For example, a task filter set to "" with no instruction filter shows the
                // whole pool, while a task filter of "Main" goes through filterItems.
                if((!hasTagFilter() && !hasTaskFilter() && !hasInstructionFilter()) /* nothing to filter */
                    || (filterType == 0 && !hasTaskFilter() && !hasInstructionFilter()) /* nothing to filter */
                    || (filterType == 1 && !hasInstructionFilter() && "".equals(getTaskFilter())) /* nothing to filter */
                    || (filterType == 2 && !hasTaskFilter() && "".equals(getInstructionFilter()))) /* nothing to filter */
                {
                    tableModel.setRows(selectedItems);
                    updateCount(selectedItems.size());
                }
                else
                {
                    // Filtering finishes before the table is touched, so the rows change only if
                    // the run completed and was not suppressed.
                    List<String> filteredItems = filterItems(selectedItems);
                    if(!refreshSuppressed)
                    {
                        table.collapseAllRows();
                        tableModel.setRows(filteredItems);
                        updateCount(filteredItems.size());
                    }
                }
            }
            catch (Exception ex)
            {
                // On any failure the exception is logged, the busy state ends and the table keeps
                // its previous rows.
                ErrorLogger.log(ex);
                hideBusy();
            }
        }
    }

    /**
     * Adds the item to the current selected items pool without clearing
     * any selected filters.
     *
     * @param item the item to be added
     */
    public void addItem(String item)
    {
        // Duplicates are kept out of the pool, but the table model is told about the item every
        // time.
        if (!selectedItems.contains(item))
        {
            selectedItems.add(item);
        }
        tableModel.addTag(item);
    }

    /**
     * Removes the item from the current selected items pool without clearing
     * any selected filters.
     *
     * @param item the item to be removed
     */
    public void removeItem(String item)
    {
        selectedItems.remove(item);
        tableModel.removeTag(item);
    }

    /**
     * Returns the names of the given tags that are used by instructions
     * matching the task and instruction filters.
     *
     * @param items the items to filter.
     * @return List<String>
     */
    private List<String> filterItems(List<String> items)
    {
        // A sorted copy lets binarySearch test pool membership without changing the caller's list.
        List<String> sortedItems = new ArrayList<>(items);
        Collections.sort(sortedItems);

        String taskNameFilter = getTaskFilter();
        String instNameFilter = getInstructionFilter();
        // A null or empty instruction filter lets every instruction through.
        boolean suppressInstructionFilter = (instNameFilter == null || instNameFilter.isEmpty());

        AdcProject project = AdcSystem.getActiveProject();
        project.getTagnameDictionary();

        // Starts from the one named task, or from every task when no task filter is set. It walks
        // each task's tag hosts and keeps the hosts whose catalog instruction name matches the
        // instruction filter, ignoring case. It then collects the AdcTag names that contain each
        // operand tag. Hosts with no catalog entry are dropped whenever an instruction filter is
        // set. Only names in the pool survive, each once, in task and host order. For example, a
        // pool of "B" and "A" with a host using "A" twice gives just "A".
        return (taskNameFilter != null && !taskNameFilter.isEmpty() ?
                    Stream.of(project.findTask(taskNameFilter)) :
                    project.getTasks().stream())
                .flatMap((t)    -> t.getTagHosts().stream())
                .filter((i)     -> suppressInstructionFilter || Stream.of(InstructionCatalog.Instruction.getInstruction(i.getClass())).anyMatch((t) -> t != null && t.getName().equalsIgnoreCase(instNameFilter)))
                .flatMap((i)    -> i.getDataOperands().stream())
                .filter((operand) -> operand != null && operand.containsTag())
                .flatMap((operand) -> operand.getTag().getContainingTags(AdcTag.class).stream())
                .map(AdcTag::getTagName)
                .filter((t)     -> Collections.binarySearch(sortedItems, t) >= 0)
                .distinct() // remove duplicated tag names
                .collect(Collectors.toList());
    }

    /* Filter Functions and Semaphores */
    /**
     * @return the tag name to filter on, an empty string if the tag name is not being filtered on.
     */
    public String getTagFilter()
    {
        return filters[0];
    }

    /**
     * @return the task name to filter on, an empty string if the task is not being filtered on.
     */
    public String getTaskFilter()
    {
        return filters[1];
    }

    /**
     * @return the instruction name to filter on, an empty string if the instruction name is not being
     *          filtered on.
     */
    public String getInstructionFilter()
    {
        return filters[2];
    }

    private void setFilter(String filter, int filterType)
    {
        // The ladder type shares the tag slot, so a ladder filter replaces any tag filter text.
        if (filterType == 0)
            setTagFilter(filter);
        else if(filterType == 1)
            setTaskFilter(filter);
        else if(filterType == 2)
            setInstructionFilter(filter);
        else if(filterType == 3)
            setTagFilter(filter);
    }

    private void setTagFilter(String filter)
    {
        filters[0] = filter;
        // Every setter redraws the summary from the whole array.
        updateFilterLabel(filters);
    }

    private void setTaskFilter(String filter)
    {
        filters[1] = filter;
        updateFilterLabel(filters);
    }

    private void setInstructionFilter(String filter)
    {
        filters[2] = filter;
        updateFilterLabel(filters);
    }

    /**
     * Clears select tag filter from results panel.
     */
    public void clearTagFilter()
    {
        setTagFilter("");
    }

    /**
     * Clears select task filter from results panel.
     */
    public void clearTaskFilter()
    {
        setTaskFilter("");
    }

    /**
     * Clears select instruction name filter from results panel.
     */
    public void clearInstructionFilter()
    {
        setInstructionFilter("");
    }

    /**
     * Collapses all rows in the table.
     */
    protected void collapseRows()
    {
        table.collapseAllRows();
    }

    /**
     * Sets the flag that keeps the table from being updated by a filter.
     */
    protected void suppressRefresh()
    {
        // This flag is not synchronized, and applyFilter clears it again on entry.
        refreshSuppressed = true;
    }

    /*
     * Convenience methods
     */
    private boolean hasTagFilter()
    {
        // The "(Ladder Filter)" marker in the tag slot counts as no tag filter when deciding
        // whether to narrow the pool.
        return !"".equals(getTagFilter()) && !"(Ladder Filter)".equals(getTagFilter());
    }

    private boolean hasTaskFilter()
    {
        return !"".equals(getTaskFilter());
    }

    private boolean hasInstructionFilter()
    {
        return !"".equals(getInstructionFilter());
    }

    private void updateFilterLabel(String[] filters)
    {
        StringBuffer summary = new StringBuffer();
        // All three slots empty shows "None". Otherwise each set slot adds a green line, so a tag
        // "X" and a task "Main" show two lines and no instruction line.
        if("".equals(filters[0]) && ("".equals(filters[1])) && ("".equals(filters[2])))
            filterSummary.setText("None");
        else {
            summary.append("<html>");
            if(filters[0] != null && !"".equals(filters[0]))
                summary.append("{Tag: \"<font color=green>" + filters[0] + "</font>\"} > <br>");
            if(filters[1] != null && !"".equals(filters[1]))
                summary.append("{Task: \"<font color=green>" + filters[1] + "</font>\"} > <br>");
            if(filters[2] != null && !"".equals(filters[2]))
                summary.append("{Instruction \"<font color=green>" + filters[2] + "</font>\"}");
            summary.append("</html>");
            filterSummary.setText(summary.toString());
        }
    }


    /**
     * Writes the count as, for example, "(1 item found)" or "(3 items found)". It then ends the
     * busy state, so every row update also re-enables the window.
     */
    private void updateCount(int size)
    {
        // Returned count
        resultCountItem.setText("(" + size + (size == 1 ? " item " : " items ") + "found)");
        hideBusy();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        scrollPane = new JScrollPane();
        tableModel = new TagCrossRefTableModel();
        table = new TagCrossRefTable(tableModel,
                                        "com.renlalio.apps.pac.desktop.tagcrossrefpanel",
                                        "tagviewtable");
        // Any rows-changed event from the model collapses the table, so new rows never open
        // expanded.
        tableModel.addTableModelListener((e) -> {
            if(e instanceof TagCrossRefTableModel.RowsChangedEvent){
                table.collapseAllRows();
            }
        });
        statusBar = new StatusBar();
        filtersAppliedLabel = new JLabel();
        filterSummary = new JLabel();
        scrollPane.setViewportView(table);

        /* set up labels */
        filtersAppliedLabel.setText("jLabel1");
        // Matches the text updateFilterLabel shows when no filters are set; the other label's
        // placeholder is replaced in initStatusItems.
        filterSummary.setText("None");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The status bar and the scroll pane span the full width, with the filters label and the
        // summary on one row between container gaps.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(statusBar, GroupLayout.DEFAULT_SIZE,
                                        478, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(filtersAppliedLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(filterSummary, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap())
                        .addComponent(scrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
        );
        // From top to bottom: the filter row, with the summary fixed at 41 high; the scroll pane,
        // taking the spare height; and the status bar, fixed at 21 high.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(filtersAppliedLabel)
                                        .addComponent(filterSummary, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(statusBar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        );
    }
    // </editor-fold>
}
