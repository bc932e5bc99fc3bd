/*
 * The content panel of the tag cross reference window, linking a FilterResultsPanel with the
 * window's filter toolbar. It fills the toolbar with tag, task or instruction names, depending on
 * which filter the toolbar has selected. It forwards filter and item changes to the results panel.
 * A class-wide listener on tag use counts keeps the toolbar's list in step as tags gain or lose
 * uses. The results panel is built once but is attached only between showPanel and hidePanel.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel of the tag cross reference window, holding the results panel
 * and feeding the filter toolbar with tags, tasks and instructions.
 *
 */
@SuppressWarnings("serial")
public class TagCrossRefPanel extends JPanel
{
    /**
     * Bound to this panel in the constructor.
     */
    private javax.swing.Action crossRefAction =
                    LegacyHmiApp.actionFor("CROSS_REF");
    /* The area that displays the filtered results */
    private FilterResultsPanel resultsPanel;

    /* The Tag list control. */
    private TagCrossRefToolBar tagListView = null;


    /**
     * Tags that narrow the task list; null means no narrowing. setItems and filterByTag set it.
     */
    private List<String> filterItems = null;

    /**
     * Creates the CrossRef panel
     */
    protected TagCrossRefPanel(TagCrossRefToolBar tagListView)
    {
        super();
        this.tagListView = tagListView;
        LegacyHmiApp.bindAction(this, crossRefAction);
        setMinimumSize(new Dimension(10, 10));
        setLayout(new BorderLayout());
        // Created here but added to the layout only by showPanel.
        resultsPanel = new FilterResultsPanel();
        // Registered for the "usecount" property on every AdcTag. The listener field is already
        // set at this point, because field initializers run before the constructor body.
        AdcTag.classAddPropertyChangeListener("usecount", usageCountListener);
    }

    /**
     * Returns the names of all used tags.
     */
    private List<String> getAllTagNames()
    {
        // The names keep the order in which the tag database returns the tags.
        Vector<AdcAbstractTag> tags = TagDatabase.getInstance().getUsedTags();
        List<String> tagNames = new ArrayList<>();
        for(AdcAbstractTag tag : tags) tagNames.add(tag.getTagName());
        return tagNames;
    }


    protected Vector<ParamEntry> getRows()
    {
        return resultsPanel.getRows();
    }

    protected void resetView()
    {
        resultsPanel.suppressRefresh();
        tagListView.resetToTagFilter();
        resultsPanel.collapseRows();
    }

    public void setItems(String filter, List<String> items)
    {
        // Keeps the items for later task lists, then replaces the results pool, which clears all
        // filters. The filter and items are then passed to the toolbar.
        filterItems = items;
        resultsPanel.setItems(items);
        tagListView.setItems(filter, items);
    }

    protected void setAllTags()
    {
        // Clears every filter and makes all used tags the pool.
        resultsPanel.setItems(getAllTagNames());
    }

    /**
     * Fills the tag list with all tag names if the tag filter is selected.
     */
    protected void populateTags()
    {
        // Does nothing unless the toolbar's tag filter is selected; populateTasks and
        // populateInstructions follow the same rule for their own filters.
        if (tagListView.isTagFilterSelected())
        {
            tagListView.populateItems(getAllTagNames());
        }
    }

    /**
     * Fills the tag list with the task names if the task filter is selected,
     * limited to tasks containing the filter items if there are any.
     */
    protected void populateTasks()
    {
        if (tagListView.isTaskFilterSelected())
        {
            Vector<AdcTask> tasks = ProjectContext.getProject().getAllTasksOrdered();
            List<String> names = new ArrayList<>();
            for (AdcTask task : tasks)
            {
                // With filter items, tasks that contain none of them are left out. With no items,
                // every task is listed in project order.
                if (filterItems != null)
                {
                    for (String tag : filterItems)
                    {
                        if (task.taskContainsTag(tag))
                        {
                            names.add(task.getTaskName());
                            break;
                        }
                    }
                }
                else
                {
                    names.add(task.getTaskName());
                }
            }
            tagListView.populateItems(names);
        }
    }

    /**
     * Fills the tag list with the names of the instructions used in all tasks
     * if the instruction filter is selected.
     */
    protected void populateInstructions()
    {
        if (tagListView.isInstFilterSelected())
        {
            // Every task's program is cast to GuiRllProgram, so each task is expected to hold one.
            Vector<AdcTask> tasks = ProjectContext.getProject().getAllTasksOrdered();

            // For each task, get all insts
            HashSet<String> insts = new HashSet<>();
            for (AdcTask task : tasks)
            {
                GuiRllProgram program = (GuiRllProgram) task.getProgram();
                // Loop through instructions and add to set
                // if they are not already included
                List<AdcInstruction> taskInsts = program.getInstructions();

                for (AdcInstruction inst : taskInsts)
                {
                    // Classes are compared exactly, so subclasses of the excluded instructions are
                    // still listed.
                    Class<? extends AdcInstruction> clazz = inst.getClass();
                    // Do not allow these instructions
                    if (clazz != AdcInst_END.class
                                    && clazz != AdcInst_NOP.class
                                    && clazz != AdcInst_CALL.class
                                    && clazz != AdcInst_NEXT.class
                                    && clazz != AdcInst_NULL.class)
                    {
                        InstructionCatalog.Instruction e = InstructionCatalog.Instruction.getInstruction(clazz);
                        // The set removes repeated names, so each instruction appears once; the
                        // list built from it has no set order.
                        insts.add(e.getName());
                    }
                }
            }
            tagListView.populateItems(new ArrayList<>(insts));
        }
    }

    /**
     * Shows the busy cursor over this window and disables the window.
     */
    public void showBusy()
    {
        resultsPanel.showBusy();
    }

    protected void filterByTag(String tag)
    {
        // A one-element list replaces any earlier filter items, so later task lists show only
        // tasks that contain this tag.
        filterItems = new ArrayList<>();
        filterItems.add(tag);
        tagListView.filterByTag(tag);
    }

    /**
     * Applies the filter of the specified type with the specified filter text.
     *
     * @param filterText the text to apply as a filter on this panel.
     * @param items the items to apply the filter to
     * @param filterType the type of filter to apply.  This will update the current selected filters
     *                   and update the items displayed by this panel.
     */
    public void applyFilter(String filterText, List<String> items, int filterType)
    {
        resultsPanel.applyFilter(filterText, items, filterType);
    }

    /**
     * Adds the item to the current selected items pool without clearing
     * any selected filters.
     *
     * @param item the item to be added
     */
    public void addItem(String item)
    {
        resultsPanel.addItem(item);
    }

    /**
     * Removes the item from the current selected items pool without clearing
     * any selected filters.
     *
     * @param item the item to be removed
     */
    public void removeItem(String item)
    {
        resultsPanel.removeItem(item);
    }

    /* Filter Functions and Semaphores */
    /**
     * @return the tag name to filter on, an empty string if the tag name is not being filtered on.
     */
    public String getTagFilter()
    {
        return resultsPanel.getTagFilter();
    }

    /**
     * @return the task name to filter on, an empty string if the task is not being filtered on.
     */
    public String getTaskFilter()
    {
        return resultsPanel.getTaskFilter();
    }

    /**
     * @return the instruction name to filter on, an empty string if the instruction name is not being
     *          filtered on.
     */
    public String getInstructionFilter()
    {
        return resultsPanel.getInstructionFilter();
    }

    /**
     * Clears select task filter from results panel.
     */
    public void clearTaskFilter()
    {
        resultsPanel.clearTaskFilter();
    }

    /**
     * Clears select instruction name filter from results panel.
     */
    public void clearInstructionFilter()
    {
        resultsPanel.clearInstructionFilter();
    }    

    PropertyChangeListener usageCountListener = new PropertyChangeListener(){
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Changes are ignored while no project is active, so they never reach the toolbar.
            if(AdcSystem.getActiveProject() == null)
                return;

            Integer newvalue = (Integer)evt.getNewValue();
            Integer oldvalue = (Integer)evt.getOldValue();
            String tagname = ((AdcTag)evt.getSource()).getTagName();
            // A count of zero removes the tag from the toolbar list. Any other count that differs
            // from the old value passes the tag to onItemSelected.
            if(newvalue == 0)
                tagListView.onItemRemoved(tagname);
            else if(!newvalue.equals(oldvalue))
                tagListView.onItemSelected(tagname);
        }
    };

    void showPanel()
    {
        // Attaches the results, resets the toolbar to the tag filter and fills both with every
        // used tag name, so each project open starts unfiltered.
        add(resultsPanel);
        tagListView.resetToTagFilter();
        List<String> tagNames = this.getAllTagNames();
        tagListView.populateItems(tagNames);
        resultsPanel.setItems(tagNames);
    }

    void hidePanel()
    {
        // The reverse of showPanel: the results are detached and both lists emptied, and setItems
        // also clears every filter.
        remove(resultsPanel);
        tagListView.resetToTagFilter();
        List<String> emptyList = Collections.emptyList();
        tagListView.populateItems(emptyList);
        resultsPanel.setItems(emptyList);
        this.repaint();
    }
}
