/*
 * Edits a learn alarm: the input, the high and low values it is compared with, the learn enable
 * of each side, the learned values and the high and low alarm bits. The input is required; a side
 * is checked when its learn enable is given, and then its value and alarm bit are required.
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
* Instruction editor dialog for AdcInst_LALRM
*/
public class AdcInst_LALRM_Editor extends ProcessInstructionEditor
{
    private final TagNamePicker inputOperand;
    private final TagNamePicker highValueOperand;
    private final TagNamePicker lowValueOperand;
    private final TagNamePicker highLearnEnableOperand;
    private final TagNamePicker lowLearnEnableOperand;
    private final TagNamePicker highLearnedOperand;
    private final TagNamePicker lowLearnedOperand;
    private final TagNamePicker highBitOperand;
    private final TagNamePicker lowBitOperand;

    public AdcInst_LALRM_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        inputOperand = addOperand(0, 0, "Input", DataType.NUMBER_IN, true);
        highLearnEnableOperand = addOperand(1, 0, "High Learn Enable", DataType.BOOLEAN_IN, false);
        lowLearnEnableOperand = addOperand(1, 2, "Low Learn Enable", DataType.BOOLEAN_IN, false);
        highValueOperand = addOperand(2, 0, "High Value", DataType.NUMBER_IN, false);
        lowValueOperand = addOperand(2, 2, "Low Value", DataType.NUMBER_IN, false);
        highLearnedOperand = addOperand(3, 0, "High Learned", DataType.NUMBER_OUT, false);
        lowLearnedOperand = addOperand(3, 2, "Low Learned", DataType.NUMBER_OUT, false);
        highBitOperand = addOperand(4, 0, "High Alarm", DataType.BOOLEAN_OUT, false);
        lowBitOperand = addOperand(4, 2, "Low Alarm", DataType.BOOLEAN_OUT, false);

        bind(5, Arrays.asList("Input", "HValue", "LValue", "HLearnEnable", "LLearnEnable", "HLearn", "LLearn", "HBit", "LBit"),
            inputOperand, highValueOperand, lowValueOperand, highLearnEnableOperand, lowLearnEnableOperand,
            highLearnedOperand, lowLearnedOperand, highBitOperand, lowBitOperand);
    }

    /**
     * The input, and the value and alarm bit of each side whose learn enable is given.
     */
    @Override
    protected Collection<TagItem> getAllBindables()
    {
        Collection<TagItem> required = super.getAllBindables();
        if (isFilled(highLearnEnableOperand))
            required.addAll(Arrays.asList(highValueOperand, highBitOperand));
        if (isFilled(lowLearnEnableOperand))
            required.addAll(Arrays.asList(lowValueOperand, lowBitOperand));
        return required;
    }
}
