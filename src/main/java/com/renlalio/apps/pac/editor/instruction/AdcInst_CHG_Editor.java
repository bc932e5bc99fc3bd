/*
 * Edits a change of value: the input, the sample rate in milliseconds and the output, all
 * required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_CHG
*/
public class AdcInst_CHG_Editor extends ProcessInstructionEditor
{
    public AdcInst_CHG_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        bind(2, Arrays.asList("Input", "Output", "SampleRate"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            addOperand(1, 0, "Sample Rate (msec)", DataType.NUMBER_IN, true));
    }
}
