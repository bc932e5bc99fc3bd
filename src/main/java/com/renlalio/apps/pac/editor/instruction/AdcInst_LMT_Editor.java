/*
 * Edits a limit value: the input, the high and low limits and the output are required; the high
 * and low limit bits may be left empty.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_LMT
*/
public class AdcInst_LMT_Editor extends ProcessInstructionEditor
{
    public AdcInst_LMT_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        bind(3, Arrays.asList("Input", "Output", "HLimit", "LLimit", "HLimitBit", "LLimitBit"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            addOperand(1, 0, "High Limit", DataType.NUMBER_IN, true),
            addOperand(1, 2, "Low Limit", DataType.NUMBER_IN, true),
            addOperand(2, 0, "High Limit Bit", DataType.BOOLEAN_OUT, false),
            addOperand(2, 2, "Low Limit Bit", DataType.BOOLEAN_OUT, false));
    }
}
