/*
 * Edits a Logical Bits instruction: the operation (AND, OR or XOR) that combines the states of its
 * two input rungs, and the output bit.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

public class AdcInst_LOGICB_Editor extends DataInstructionEditor
{
    public AdcInst_LOGICB_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        load(2, Arrays.asList("CompareType", "Output"),
            choice(0, "Operation", "AND", "OR", "XOR"),
            operand(1, 0, "Output", DataType.BOOLEAN_OUT, true));
    }
}
