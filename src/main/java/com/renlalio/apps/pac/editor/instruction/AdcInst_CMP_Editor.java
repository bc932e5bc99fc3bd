/*
 * Edits a Compare Values instruction: the two inputs, which must be given, and the greater than,
 * equal to and less than bits, of which the compiler writes those that are given.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

public class AdcInst_CMP_Editor extends DataInstructionEditor
{
    public AdcInst_CMP_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        load(3, Arrays.asList("Input1", "Input2", "GtOperand", "EqOperand", "LtOperand"),
            operand(0, 0, "Input 1", DataType.PRIMITIVE_IN, true),
            operand(1, 0, "Input 2", DataType.PRIMITIVE_IN, true),
            operand(0, 2, "Greater Than", DataType.BOOLEAN_OUT, false),
            operand(1, 2, "Equal To", DataType.BOOLEAN_OUT, false),
            operand(2, 2, "Less Than", DataType.BOOLEAN_OUT, false));
    }
}
