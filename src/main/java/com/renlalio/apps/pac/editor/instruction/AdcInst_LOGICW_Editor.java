/*
 * Edits a Logical Words instruction: the two inputs combined bit by bit with the operation (AND,
 * OR or XOR) into the output.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

public class AdcInst_LOGICW_Editor extends DataInstructionEditor
{
    public AdcInst_LOGICW_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        load(3, Arrays.asList("Input1", "Input2", "CompareType", "Output"),
            operand(0, 0, "Input 1", DataType.HEX_INTEGER_IN, true),
            operand(1, 0, "Input 2", DataType.HEX_INTEGER_IN, true),
            choice(2, "Operation", "AND", "OR", "XOR"),
            operand(0, 2, "Output", DataType.HEX_INTEGER_OUT, true));
    }
}
