/*
 * Edits a sequencer: the time base, the number of steps, the cycle limit with its run cycles, the
 * initial step, the disable-low-steps option, the current step, elapsed time, completed count and
 * done outputs and, for each step, its duration, condition, event, disabled flag and output table.
 * A step's Outputs button opens SeqOutputDialog on the step's rows of the instruction's output
 * tables, keyed by the step index as text.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.MapValue;

public class AdcInst_TEDRUM_Editor extends DrumEditor
{
    /** The disabled flag of each step, filled while the base builds the step rows. */
    private List<JCheckBox> disabledBoxes;
    /** The output tables of the steps, edited by SeqOutputDialog. */
    private MapValue<String, Vector<Vector<AdcDataOperand>>> outputTables;

    public AdcInst_TEDRUM_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction, "Disabled", "Outputs");
        CheckBoxEditor limitCyclesBox = new CheckBoxEditor("Limit Cycles");
        CheckBoxEditor disableLowStepsBox = new CheckBoxEditor("Disable Low Steps");
        addRow("", limitCyclesBox, 0, 0);
        addRow("", disableLowStepsBox, 2, 0);
        addSteps(5);
        bind(Arrays.asList("Comment", "NumberOfSteps", "TimeBaseType", "LimitCycles", "RunCycles", "InitStep",
                "DisableLowSteps", "CurnStep", "ElapsedTime", "CurnSeqCount", "Done", "DurationValues", "ConditionData",
                "EventValues", "DisableStepData", "OutputTables"), addComment(7),
            stepsSpinner, timeBaseCombo, limitCyclesBox,
            addPicker("Run Cycles", new DataTypeMap(DataType.NUMBER_IN), 1, 0, false),
            addPicker("Initial Step", new DataTypeMap(DataType.NUMBER_IN), 3, 0, false), disableLowStepsBox,
            addPicker("Current Step", new DataTypeMap(DataType.NUMBER_OUT), 0, 1, true),
            addPicker("Elapsed Time", new DataTypeMap(DataType.NUMBER_OUT), 1, 1, true),
            addPicker("Completed Count", new DataTypeMap(DataType.NUMBER_OUT), 2, 1, true),
            addPicker("Done", new DataTypeMap(DataType.BOOLEAN_OUT), 3, 1, true),
            durations, conditions, events,
            new StepValues(step -> disabledBoxes.get(step).isSelected(), (step, value) -> disabledBoxes.get(step).setSelected(Boolean.TRUE.equals(value))),
            outputTables);
    }

    @Override
    protected List<JComponent> addStepCells(int step)
    {
        if (disabledBoxes == null)
        {
            disabledBoxes = new ArrayList<JCheckBox>();
            outputTables = new MapValue<String, Vector<Vector<AdcDataOperand>>>();
        }
        JCheckBox disabledBox = new JCheckBox();
        disabledBoxes.add(disabledBox);
        JButton outputsButton = new JButton("Outputs...");
        outputsButton.addActionListener(e -> new SeqOutputDialog(grid, instruction, outputTables, String.valueOf(step)).setVisible(true));
        return Arrays.asList(disabledBox, outputsButton);
    }
}
