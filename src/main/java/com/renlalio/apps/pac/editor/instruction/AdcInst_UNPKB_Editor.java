/*
 * Edits an UnPack Bits instruction: the input word and the output bit for each of its bits, as
 * the rows of the instruction's output table.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import unnamed.DataType;

public class AdcInst_UNPKB_Editor extends PackBitsEditor
{
    public AdcInst_UNPKB_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction, "Input", DataType.INTEGER_IN, DataType.BOOLEAN_OUT, "Input", "OutputTable");
    }
}
