/*
 * Edits a Sign Magnitude instruction: the direction of the conversion between a signed integer
 * and its sign-magnitude form, the input and the output.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

public class AdcInst_SIGN_Editor extends DataInstructionEditor
{
    public AdcInst_SIGN_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        load(2, Arrays.asList("ConvertDir", "Input", "Output"),
            choice(0, "Direction", "Signed Integer -> Sign Magnitude", "Sign Magnitude -> Signed Integer"),
            operand(1, 0, "Input", DataType.SIGNED_INTEGER_IN, true),
            operand(1, 2, "Output", DataType.SIGNED_INTEGER_OUT, true));
    }
}
