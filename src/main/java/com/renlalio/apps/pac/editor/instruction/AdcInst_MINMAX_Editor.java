/*
 * Edits a find min max values: the input, and the minimum and maximum values it has seen, all
 * required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_MINMAX
*/
public class AdcInst_MINMAX_Editor extends ProcessInstructionEditor
{
    public AdcInst_MINMAX_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        bind(2, Arrays.asList("Input", "MinValue", "MaxValue"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(1, 0, "Min Value", DataType.NUMBER_OUT, true),
            addOperand(1, 2, "Max Value", DataType.NUMBER_OUT, true));
    }
}
