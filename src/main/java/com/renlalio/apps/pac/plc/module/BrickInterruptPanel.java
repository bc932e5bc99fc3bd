/*
 * Edits a brick CPU's interrupt point assignments, one bordered row per point with a trigger-edge
 * combo and a task-name combo. The constructor loads the module's assignments into two maps keyed
 * by point ID, one holding row panels and one holding the assignment objects. collectChanges has
 * every row write its combos into its assignment, then records the map under InterruptAssignments
 * if it no longer equals the module's map. The ModuleSettings methods are inert, so changes leave
 * only through collectChanges.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.p1.BrickInterruptAssignment;
import com.renlalio.common.model.project.AdcTask;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.ModuleSettings;
import unnamed.TagItem;
import unnamed.ValueComboBox;

public class BrickInterruptPanel extends ConfigPanel implements ModuleSettings 
{
    private BrickCpuModule cpuModule;
    /**
     * Row panels by point ID; there are never more than four entries, since addAssignment refuses
     * a fifth.
     */
    private HashMap<Integer, InterruptAssignmentPanel> assignmentPanels = new HashMap<>();
    /**
     * Assignment objects by point ID. This is the map compared with and saved to the module, and
     * it can hold points that have no row.
     */
    private HashMap<Integer, BrickInterruptAssignment> assignments = new HashMap<>();
    
    private AdcPlc plc;
    
    /**
     * Main Constructor
     * @param plc 
     * @param cpuModule
     */
    public BrickInterruptPanel(AdcPlc plc, BrickCpuModule cpuModule) 
    {
        // The fields are set first because loadAssignments builds rows that read cpuModule.
        this.cpuModule = cpuModule;
        this.plc = plc;
        buildUi();
        loadAssignments();
    }
    
    /**
     * Loads the assignments into the UI
     */
    private void loadAssignments() 
    {
        for (Integer id : cpuModule.getInterruptAssignments().keySet()) 
        {
            BrickInterruptAssignment  cur = cpuModule.getInterruptAssignments().get(id);
            addAssignment(cur);
            // This put repeats the one in addAssignment, but it also keeps assignments past the
            // fourth. Those get no row yet are still part of the saved map.
            assignments.put(id, cur);
        }
    }

    /**
     * Builds the UI, nothing special
     */
    private void buildUi() 
    {
        setLayout(new GridBagLayout());
        
        // The strut sits in grid row 4 with all the vertical weight, below rows 0 to 3 used by
        // assignment panels, so extra height collects at the bottom.
        add(Box.createVerticalStrut(30),new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, 
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Adds an assignment to the list of interrupt assignments
     * @param _assignment
     * @return false if four assignments are already shown
     */
    public boolean addAssignment(BrickInterruptAssignment _assignment) 
    {
        // at most four interrupt points are shown
        boolean valid = assignmentPanels.size() < 4;
        
        if (valid) 
        {
            assignmentPanels.put(_assignment.getPointId(), new InterruptAssignmentPanel(_assignment));
            // The row index is the lowest of rows 0 to 3 not held by a listed panel, so rows freed
            // by removal are reused; a point ID already present replaces its map entry.
            add(assignmentPanels.get(_assignment.getPointId()), new GridBagConstraints(0, freeRow(), 1, 
                1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            assignments.put(_assignment.getPointId(), _assignment);
            revalidate();
        }
        
        return valid;
    }

    private int freeRow()
    {
        GridBagLayout layout = (GridBagLayout)getLayout();
        for (int row = 0; ; row++)
        {
            boolean used = false;
            for (InterruptAssignmentPanel panel : assignmentPanels.values())
            {
                if (panel != null && layout.getConstraints(panel).gridy == row)
                    used = true;
            }
            if (!used)
                return row;
        }
    }
    
    /**
     * Used to remove an existing assignment for a known point.
     * @param id
     */
    public void removeAssignment(int id) 
    {
        // An unknown point ID changes nothing except the revalidate below.
        BrickInterruptAssignment cur = assignments.get(id);
        
        if (cur != null) 
        {
            // The panel is hidden but stays in the container; only the map entries are dropped.
            if (assignmentPanels.get(id) != null)
                assignmentPanels.get(id).setVisible(false);
            assignmentPanels.put(id, null);
            assignmentPanels.remove(id);
            assignments.remove(id);
            
        }
        
        revalidate();
    }
   
    /**
     * Gathers any changes made in the UI by the user for this panel
     * @param _modCollector 
     */
    public void collectChanges(HashMap<Object, HashMap<String, Object>> _modCollector) 
    {
        for (InterruptAssignmentPanel panel : assignmentPanels.values())
        {
            // Rows write their combo values first, so the comparison below sees the user's
            // selections.
            panel.saveValues();
        }
        
        // The module gets an InterruptAssignments entry only when its map does not equal this
        // panel's map by equals.
        if (!cpuModule.getInterruptAssignments().equals(assignments))
        {
            this.putNested(_modCollector, cpuModule, "InterruptAssignments", assignments);
        } 
    }
    
    /**
     * Used to drive the UI for the displaying the possible interrupt point assignments. The combo boxes feed
     * the assignment object with the correct data.
     *
     */
    public class InterruptAssignmentPanel extends JPanel
    {
        private JLabel pointLabel;
        private ValueComboBox edgeCombo;
        private ValueComboBox taskCombo;
        
        private BrickInterruptAssignment assignment;
        
        /**
         * Main Constructor-- labels show the point ID of the assignment
         * 
         * @param _assignment
         */
        InterruptAssignmentPanel(BrickInterruptAssignment _assignment) 
        {
            assignment = _assignment; 
            buildUi();
            loadValues();
        }
        
        /**
         * Constructs the UI, a grid layout with six cells in one row, 
         * contains a label, a triggered edge, another label and a combo
         * box for the task type.
         */
        private void buildUi() 
        {
            // Six columns: point label, Trigger Edge label, edge combo, Task Name label, task
            // combo, and a strut whose horizontal weight absorbs extra width so the controls stay
            // left.
            setLayout(new GridBagLayout());
            
            setBorder(new CompoundBorder(new TitledBorder(
                UIManager.getBorder("TitledBorder.border"),
                 "Interrupt Point " + assignment.getPointId(), TitledBorder.LEADING, 
                 TitledBorder.TOP, null, null), new EmptyBorder(5,5,5,5)));
            
            pointLabel = new JLabel("Point " + assignment.getPointId());
            
            add(pointLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(10, 10, 10, 20), 0, 0));
            add(new JLabel("Trigger Edge"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
            
            edgeCombo = new ValueComboBox();
            add(edgeCombo, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(10, 5, 10, 20), 0, 0));
            
            add(new JLabel("Task Name"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    
            taskCombo = new ValueComboBox();
            add(taskCombo, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(10, 5, 10, 20), 0, 0));
            
            add(Box.createHorizontalStrut(10),new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        
        private void loadValues() 
        {
            // Edge choices come from the CPU module, and the assignment's current edge is
            // selected.
            edgeCombo.setLabelsAndValues(cpuModule.getEdgeLabels(), cpuModule.getEdgeValues());        
            edgeCombo.setNewValue(assignment.getEdge());
            
            // Names serve as both labels and values, so the task combo's value is the task name
            // string.
            taskCombo.setLabelsAsValues(getTaskNames());
            taskCombo.setNewValue(assignment.getTaskName());
        }
        
        /**
         * Used to update the stored data after changes have been made. 
         */
        public void saveValues() 
        {
            // The edge combo's value must be an Integer and the task combo's a String; when no
            // tasks are available, the task name is left as it was.
            assignment.setEdge((Integer)edgeCombo.getValue());
            if (!"<No Available ISR Tasks>".equals(taskCombo.getValue()))
                assignment.setTaskName((String)taskCombo.getValue());
        }    

        private List<String> getTaskNames() 
        {
            List<String> names = new ArrayList<>();
            // Names follow the order that getTasksOrdered(5) returns.
            List<AdcTask> isrTasks = ProjectContext.getProject().getTasksOrdered(5);
            
            for (AdcTask task : isrTasks) 
            {
                names.add(task.getName());
            }
            // placeholder entry when there is no ISR task
            if (names.isEmpty())
                names.add("<No Available ISR Tasks>");
        
            return names;
        }
    }

    // ModuleSettings
    @Override
    public void loadFrom(int _inSlotNo) {}

    /**
     * validateInput always passes, and loadFrom and afterSave do nothing, so this panel takes no
     * part in slot-based loading and saving.
     */
    @Override
    public boolean validateInput() {
        return true;
    }

    @Override
    public void afterSave(int _inSlotNo) {}

    /**
     * Returns null rather than the transaction map passed in.
     */
    @Override
    public HashMap<String, Object> collectValues(HashMap<String, Object> _inTrans, int _inSlotNo) 
    { return null; }

    @Override
    public int getSortOrder() {
        return 0;
    }

    @Override
    public List<? extends JTable> getTables() {
        // Returns null, not an empty list; getTagEditors below returns a new empty list on each
        // call.
        return null;
    }

    @Override
    public List<TagItem> getTagEditors() {
        return new ArrayList<>();
    }
}
