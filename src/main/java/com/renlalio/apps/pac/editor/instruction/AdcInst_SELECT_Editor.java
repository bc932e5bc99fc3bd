/*
 * Edits a selected summation: a table of select bits and the values they select, at least one
 * row, each row with both, and the output of the sum.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_SELECT
*/
public class AdcInst_SELECT_Editor extends ProcessInstructionEditor
{
    public AdcInst_SELECT_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        addTable(0, 16, new String[] { "Select", "Value" }, new DataType[] { DataType.BOOLEAN_IN, DataType.NUMBER_IN });
        bind(2, Arrays.asList("SelectBits", "Values", "Output"),
            new OperandColumn(0), new OperandColumn(1),
            addOperand(1, 0, "Output", DataType.NUMBER_OUT, true));
    }

    @Override
    protected boolean verify()
    {
        return checkRowsFilled(table, 0, 1) && checkEntriesPresent(table, 0);
    }
}
