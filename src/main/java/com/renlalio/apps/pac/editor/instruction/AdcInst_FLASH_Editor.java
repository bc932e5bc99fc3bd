/*
 * Edits the flasher: the Boolean output it turns on and off and its flash rate in milliseconds.
 * Both are required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class AdcInst_FLASH_Editor extends TimerCounterSystemEditor
{
    private final TagNamePicker outputOperand = picker("Output", DataType.BOOLEAN_OUT);
    private final TagNamePicker flashRateOperand = picker("Flash Rate", DataType.NUMBER_IN);

    public AdcInst_FLASH_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        addRow(0, 0, "Output", outputOperand);
        addRow(1, 0, "Flash Rate (msec)", flashRateOperand);
        bind(Arrays.asList("Operand", "FlashRate"), Arrays.asList(outputOperand, flashRateOperand));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(outputOperand, flashRateOperand);
    }
}
