/*
 * Edits the timed coil: the Boolean output, the time it stays on in milliseconds and whether it
 * stays on for that time when the rung turns off first. The output and the time are required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class AdcInst_TMD_Editor extends TimerCounterSystemEditor
{
    private final TagNamePicker outputOperand = picker("Output", DataType.BOOLEAN_OUT);
    private final NumberField timeOnField = numberField();

    public AdcInst_TMD_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        CheckBoxEditor maintainedBox = new CheckBoxEditor("Maintained");
        addRow(0, 0, "Output", outputOperand);
        addRow(1, 0, "Time On (msec)", timeOnField);
        addRow(2, 0, null, maintainedBox);
        bind(Arrays.asList("Operand", "TimeOnValue", "OutputMtnd"), Arrays.asList(outputOperand, timeOnField, maintainedBox));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(outputOperand);
    }

    @Override
    protected boolean verify()
    {
        return requireText(timeOnField, "Time On");
    }
}
