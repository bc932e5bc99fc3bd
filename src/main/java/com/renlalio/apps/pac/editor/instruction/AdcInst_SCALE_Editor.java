/*
 * Edits a linear scale: the input, its minimum and maximum, the output's minimum and maximum and
 * the output, all required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_SCALE
*/
public class AdcInst_SCALE_Editor extends ProcessInstructionEditor
{
    public AdcInst_SCALE_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        bind(3, Arrays.asList("Input", "Output", "InputMin", "OutputMin", "InputMax", "OutputMax"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            addOperand(1, 0, "Input Minimum", DataType.NUMBER_IN, true),
            addOperand(1, 2, "Output Minimum", DataType.NUMBER_IN, true),
            addOperand(2, 0, "Input Maximum", DataType.NUMBER_IN, true),
            addOperand(2, 2, "Output Maximum", DataType.NUMBER_IN, true));
    }
}
