/*
 * Models a call to a subtask by name, together with the parent task name, an enable flag and a
 * vector of local tags passed as arguments. getSubtaskNameDictionary, getProgramSource and
 * existsProgramSource resolve subtasks against the system-wide task list from AdcSystem, filtered
 * to tasks whose scan option equals 4. updateParamFrames instead resolves the subtask from a
 * supplied task list and tag dictionary when the inherited parameter frame refreshes its
 * parameters. copy deep-copies the argument tags, and the subtask name is added to the labelled
 * attributes.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcLocalTag;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import unnamed.SearchableDictionary;
import unnamed.BaseTagDictionary;

/**
 * Instruction to call a subtask
 */
public class AdcInst_CALL extends AdcJumpInstruction {

    /**
     * Execution control input parameter to enable the execution of the CALL instruction
     */
    private boolean enable = false;

    /**
     * Name of the subtask to be called
     */
    private String subtaskName = "";

    /**
     * Name of the parent task
     */
    private String parentTaskName = "";

    /**
     * A vector of local tag references passed as arguments to the subtask.
     */
    private Vector<AdcLocalTag> localTagnames = new Vector<AdcLocalTag>();

    /**
     * Default constructor
     */
    public AdcInst_CALL() {
        super();
    }

    /**
     * Constructor to instantiate a call instruction with a specific name
     * 
     * @param strName
     *            Name to give for the call instruction
     */
    public AdcInst_CALL(String strName) {
        super(strName);
    }

    /**
     * @return Execution control flag to enable the execution of call instruction
     */
    public boolean getEnable() {
        return enable;
    }

    /**
     * @return Name of the subtask to which control needs to be jumped
     */
    @XmlElement
    public String getSubtaskName() {
        return subtaskName;
    }

    /**
     * @return Name of the parent task
     */
    @XmlElement
    public String getParentTaskName() {
        return parentTaskName;
    }

    /**
     * Function to retrieve the list of arguments to the CALL instruction
     * 
     * @return List of arguments to the CALL instruction
     */
    @XmlElement
    public Vector<AdcLocalTag> getLocalTagnames() {
        return localTagnames;
    }

    /**
     * @return Dictionary of the names of the system's tasks whose scan option is 4
     */
    public SearchableDictionary<Object> getSubtaskNameDictionary() {
        Collection<AdcTask> taskList = AdcSystem.getInstance().getTasks();
        SearchableDictionary<Object> taskDictionary = new SearchableDictionary<Object>();
        for (AdcTask task : taskList) {
            switch (task.getScanOption()) {
                case 4:
                    // Task names are the keys and every value is null; tasks with any other scan
                    // option fall to the default branch and are skipped.
                    taskDictionary.put(task.getTaskName(), null);
                    break;
                default:
                    break;
            }
        }
        return taskDictionary;
    }

    /**
     * Function to set either enable or disable the execution of the CALL instruction
     * 
     * @param enable
     *            True to enable the execution of CALL instruction
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Function to assign/change the subtask to be jumped by the CALL instruction
     * 
     * @param subtaskName
     *            Name of the subtask to call
     */
    public void setSubtaskName(String subtaskName) {
        this.subtaskName = subtaskName;
    }

    /**
     * Function to assign the name of the parent task.
     * 
     * @param parentTaskName
     *            Name of the parent task
     */
    public void setParentTaskName(String parentTaskName) {
        this.parentTaskName = parentTaskName;
    }

    /**
     * Function to assign the list of arguments to the subtask being entered.
     * 
     * @param localTagnames
     *            Local tag references of the arguments to the subtask being called
     */
    public void setLocalTagnames(Vector<AdcLocalTag> localTagnames) {
        this.localTagnames = localTagnames;
    }

    /**
     * Instantiates a call instruction with default parameters
     * 
     * @return Instance of call instruction
     */
    public static AdcInst_CALL DefaultInstance() {
        return new AdcInst_CALL("Call Subtask");
    }

    /**
     * Function to get the data operands used by CALL instruction: the in and out tag references of each argument.
     * 
     * @return List of data operands referenced by this instruction
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
        // Gives two operands per argument, in argument order: for arguments a and b the list is
        // a-in, a-out, b-in, b-out. An empty argument vector gives an empty list.
        for (AdcLocalTag param : localTagnames) {
            dataOperands.add(param.getTagRef());
            dataOperands.add(param.getOutTagRef());
        }
        return dataOperands;
    }

    /**
     * Function to retrieve the first system task whose name matches the subtask name, ignoring case, and whose scan
     * option is 4.
     * 
     * @return Program source of the subtask, or null when there is none
     */
    @Override
    public ProgramSource getProgramSource() {
        // Compares names ignoring case but without trimming, so a task named "Sub1" matches a
        // subtask name of "SUB1" but not " Sub1". The first match in the collection's iteration
        // order is cast to ProgramSource.
        return (ProgramSource) AdcSystem.getInstance().getTasks().stream()
                .filter(task -> task.getName().equalsIgnoreCase(subtaskName) && task.getScanOption() == 4)
                .findFirst().orElse(null);
    }

    /**
     * Function to check if a system task matching the subtask name, ignoring case, with scan option 4 exists.
     */
    @Override
    public boolean existsProgramSource() {
        // Uses the same name and scan option test as getProgramSource, so the two methods agree on
        // whether a subtask exists.
        Optional<AdcTask> rc = AdcSystem.getInstance().getTasks().stream()
                .filter(task -> task.getName().equalsIgnoreCase(subtaskName) && task.getScanOption() == 4)
                .findAny();
        return rc.isPresent();
    }

    @Override
    public Object clone() {
        // A new instance starts with an empty argument vector, which copy then fills.
        return (copy(new AdcInst_CALL()));
    }

    @Override
    public Object copy(Object object) {
        if (object instanceof AdcInst_CALL) {
            AdcInst_CALL call = (AdcInst_CALL) object;
            call.enable = enable;
            // Argument clones are appended to the target's existing vector rather than replacing
            // it. Copying into an instance that already has arguments keeps those and adds these
            // after them.
            for (AdcLocalTag tmp : localTagnames) {
                call.localTagnames.add((AdcLocalTag) (tmp.clone()));
            }
            // Names are copied into new String objects; a name set to null through a setter stays
            // null.
            call.parentTaskName = parentTaskName != null ? new String(parentTaskName) : null;
            call.subtaskName = subtaskName != null ? new String(subtaskName) : null;
        }
        return (super.copy(object));
    }

    @Override
    public String getInstructionName() {
        return "CALL";
    }

    public String generateCode() {
        return "CALL";
    }

    /**
     * The call instruction is never self contained.
     * 
     * @return Always false
     */
    @Override
    public boolean isSelfContained() {
        return false;
    }

    /**
     * Function to get the name associated with this instruction
     * 
     * @return Subtask name to which the control is to be transferred to
     */
    @Override
    public String getDefinitionName() {
        // Returns the subtask name as stored, without the trimming or case folding that
        // updateParamFrames uses when resolving it.
        return subtaskName;
    }

    /**
     * Updates the parameter frame; for this instruction the program is looked up by subtask name in the given tasks,
     * with the given tag dictionary as the active one.
     */
    public void updateParamFrames(List<AdcTask> tasks, BaseTagDictionary tagDictionary) {
        // Does nothing when no parameter frame is present.
        AdcJumpInstruction.ParamFrame paramFrame = getParamFrame();
        if (paramFrame != null) {
            // The subtask name is trimmed and lower-cased once, before the resolver runs, so a
            // name of " Sub1 " matches a task named "SUB1 " in the list below.
            String taskNameLower = getSubtaskName().trim().toLowerCase();
            paramFrame.updateParams(this, instruction -> {
                // For this instruction, the resolver returns a program source built from the
                // supplied arguments. Any other instruction the frame asks about answers through
                // its own getProgramSource.
                return instruction != this ? instruction.getProgramSource() : new ProgramSource() {

                    @Override
                    public AdcRllProgram getProgram() {
                        // Unlike getProgramSource, this looks only at the supplied list, ignores
                        // the scan option, and trims and lower-cases both names before comparing.
                        // It returns the first matching task's program, or null when none matches.
                        return tasks.stream()
                                .filter(task -> task.getName().trim().toLowerCase().equals(taskNameLower))
                                .findFirst()
                                .map(task -> task.getProgram())
                                .orElse(null);
                    }

                    @Override
                    public BaseTagDictionary getActiveTagDictionary() {
                        // The tag dictionary passed to updateParamFrames is returned unchanged as
                        // the active dictionary.
                        return tagDictionary;
                    }
                };
            });
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_CALL::");
        sb.append(super.toString());

        return sb.toString();
    }

    /**
     * @return Null for CALL instruction
     */
    @Override
    public Object getCurrentStatus() {
        return null;
    }

    /**
     * The CALL instruction has no status operands and hence returns an empty array
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        return new AdcDataOperand[] {};
    }

    @Override
    public Object getMonitorDisplayValues() {
        return null;
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions) {
        LabeledAttributes labeledAttributes = super.getLabeledAttributes(analogyOptions);
        // Adds the subtask name under the label Name after the base attributes.
        labeledAttributes.add("Name", getSubtaskName());
        return labeledAttributes;
    }
    
    @Override
    public boolean isUdiSupported() {
        return false;
    }
}
