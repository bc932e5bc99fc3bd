/*
 * Edits a non linear scale: the input and the output, and the curve as a table of input and
 * output points, at least two, each row with both.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_SCALEN
*/
public class AdcInst_SCALEN_Editor extends ProcessInstructionEditor
{
    public AdcInst_SCALEN_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        addTable(1, 16, new String[] { "Input Point", "Output Point" }, new DataType[] { DataType.NUMBER_IN, DataType.NUMBER_IN });
        bind(2, Arrays.asList("Input", "Output", "InputPoints", "OutputPoints"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            new OperandColumn(0), new OperandColumn(1));
    }

    @Override
    protected boolean verify()
    {
        return checkRowsFilled(table, 0, 1) && checkMinEntries(table, 0, 2);
    }
}
