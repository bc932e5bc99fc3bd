/*
 * Edits the simple counter: its preset, current value, done bit and one-shot option. The preset
 * is required, and the current value or the done bit.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class AdcInst_SCNT_Editor extends TimerCounterSystemEditor
{
    private final TagNamePicker presetOperand = picker("Preset", DataType.NUMBER_IN);
    private final TagNamePicker currentValueOperand = picker("Current Value", DataType.NUMBER_OUT);
    private final TagNamePicker doneOperand = picker("Done", DataType.BOOLEAN_OUT);

    public AdcInst_SCNT_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        CheckBoxEditor oneShotBox = new CheckBoxEditor("One Shot");
        addRow(0, 0, "Preset", presetOperand);
        addRow(0, 2, "Current Value", currentValueOperand);
        addRow(1, 0, null, oneShotBox);
        addRow(1, 2, "Done", doneOperand);
        bind(Arrays.asList("PresetValue", "CurrentValue", "DoneBit", "OneShot"),
                Arrays.asList(presetOperand, currentValueOperand, doneOperand, oneShotBox));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(presetOperand, currentValueOperand, doneOperand);
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Arrays.asList(presetOperand);
    }

    @Override
    protected boolean verify()
    {
        return requireOne("A value is required for 'Current Value' or 'Done'", currentValueOperand, doneOperand);
    }
}
