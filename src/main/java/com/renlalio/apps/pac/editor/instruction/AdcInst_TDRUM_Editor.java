/*
 * Edits a drum: the time base, the number of steps, the step number, elapsed time and done
 * outputs, the sixteen drum outputs and, for each step, its duration, condition and event and the
 * sixteen output bits it sets. The bits are bound to the instruction's output values, keyed by
 * (step << 16) + output index; every bit of every step in use is written.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;

public class AdcInst_TDRUM_Editor extends DrumEditor
{
    /** The output bits of each step, filled while the base builds the step rows. */
    private List<JCheckBox> bitBoxes;

    public AdcInst_TDRUM_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction, IntStream.rangeClosed(1, 16).mapToObj(String::valueOf).toArray(String[]::new));
        List<String> names = new ArrayList<String>(Arrays.asList("Comment", "NumberOfSteps", "TimeBaseType", "StepNumber",
            "ElapsedTime", "Done", "DurationValues", "ConditionData", "EventValues", "OutputValues"));
        List<EditorField> fields = new ArrayList<EditorField>(Arrays.asList(addComment(14), stepsSpinner, timeBaseCombo,
            addPicker("Step Number", new DataTypeMap(DataType.NUMBER_OUT), 0, 0, true),
            addPicker("Elapsed Time", new DataTypeMap(DataType.NUMBER_OUT), 1, 0, true),
            addPicker("Done", new DataTypeMap(DataType.BOOLEAN_OUT), 2, 0, true),
            durations, conditions, events, new StepValues(step -> null, (step, value) -> {}) {
                @Override
                public Object getValue()
                {
                    HashMap<Integer, Boolean> bits = new HashMap<Integer, Boolean>();
                    for (int step = 0; step < getSteps(); step++)
                        for (int bit = 0; bit < 16; bit++)
                            bits.put((step << 16) + bit, bitBoxes.get(step * 16 + bit).isSelected());
                    return bits;
                }

                @Override
                public void updateValue(Object newValue)
                {
                    Map<?, ?> bits = (Map<?, ?>) newValue;
                    for (int i = 0; i < bitBoxes.size(); i++)
                        bitBoxes.get(i).setSelected(Boolean.TRUE.equals(bits.get(((i / 16) << 16) + i % 16)));
                }
            }));
        for (int i = 1; i <= 16; i++)
        {
            names.add("Output" + i);
            fields.add(addPicker("Output " + i, new DataTypeMap(DataType.BOOLEAN_OUT), 3 + (i - 1) % 8, (i - 1) / 8, false));
        }
        addSteps(12);
        bind(names, fields.toArray(new EditorField[0]));
    }

    @Override
    protected List<JComponent> addStepCells(int step)
    {
        if (bitBoxes == null)
            bitBoxes = new ArrayList<JCheckBox>();
        List<JComponent> cells = new ArrayList<JComponent>();
        for (int bit = 0; bit < 16; bit++)
        {
            JCheckBox box = new JCheckBox();
            box.setToolTipText("Output " + (bit + 1));
            bitBoxes.add(box);
            cells.add(box);
        }
        return cells;
    }
}
