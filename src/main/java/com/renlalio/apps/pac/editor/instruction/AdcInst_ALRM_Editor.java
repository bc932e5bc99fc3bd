/*
 * Edits an alarm: the input, the four levels it is compared with (high high, high, low, low low)
 * and the bit each level turns on. The input is required; a level may be left empty, and the bit
 * of each level that is given is required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;

/**
* Instruction editor dialog for AdcInst_ALRM
*/
public class AdcInst_ALRM_Editor extends ProcessInstructionEditor
{
    private final TagNamePicker inputOperand;
    private final TagNamePicker[] levelOperands;
    private final TagNamePicker[] bitOperands;

    public AdcInst_ALRM_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        inputOperand = addOperand(0, 0, "Input", DataType.NUMBER_IN, true);
        String[] levels = { "High High", "High", "Low", "Low Low" };
        levelOperands = new TagNamePicker[levels.length];
        bitOperands = new TagNamePicker[levels.length];
        for (int i = 0; i < levels.length; i++)
        {
            levelOperands[i] = addOperand(i + 1, 0, levels[i] + " Level", DataType.NUMBER_IN, false);
            bitOperands[i] = addOperand(i + 1, 2, levels[i] + " Bit", DataType.BOOLEAN_OUT, false);
        }

        bind(5, Arrays.asList("Input", "HhLevel", "HLevel", "LLevel", "LlLevel", "HhBit", "HBit", "LBit", "LlBit"),
            inputOperand, levelOperands[0], levelOperands[1], levelOperands[2], levelOperands[3],
            bitOperands[0], bitOperands[1], bitOperands[2], bitOperands[3]);
    }

    /**
     * The input, and the bit of each level that is given.
     */
    @Override
    protected Collection<TagItem> getAllBindables()
    {
        Collection<TagItem> required = super.getAllBindables();
        for (int i = 0; i < levelOperands.length; i++)
            if (isFilled(levelOperands[i]))
                required.add(bitOperands[i]);
        return required;
    }
}
