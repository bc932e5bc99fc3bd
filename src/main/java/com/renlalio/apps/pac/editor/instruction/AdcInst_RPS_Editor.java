/*
 * Edits a ramp / soak: the time unit of its table, the output (required), the current step,
 * complete bit and elapsed time (each may be left empty), and the steps as a table of setpoint,
 * ramp time and soak time, at least one step, each row with all three. The number of steps is
 * the number of rows filled.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.CellValue;
import unnamed.DataType;
import unnamed.ValueComboBox;

/**
* Instruction editor dialog for AdcInst_RPS
*/
public class AdcInst_RPS_Editor extends ProcessInstructionEditor
{
    public AdcInst_RPS_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        ValueComboBox timeUnitField = new ValueComboBox(Arrays.asList("Seconds", "Minutes"), Arrays.asList(0, 1));
        addRow(0, 0, "Time Unit", timeUnitField);
        addTable(3, 16, new String[] { "Setpoint", "Ramp Time", "Soak Time" },
            new DataType[] { DataType.NUMBER_IN, DataType.NUMBER_IN, DataType.NUMBER_IN });
        CellValue stepCount = new CellValue()
        {
            @Override
            public Object getValue()
            {
                return usedRows().size();
            }
        };
        bind(4, Arrays.asList("TableUnit", "Output", "CurrentStep", "CompleteBit", "ElapsedStep", "NbrOfSteps",
                "SetpointValues", "RampTimes", "SoakTimes"),
            timeUnitField,
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            addOperand(1, 0, "Current Step", DataType.NUMBER_OUT, false),
            addOperand(1, 2, "Complete", DataType.BOOLEAN_OUT, false),
            addOperand(2, 0, "Elapsed Time", DataType.NUMBER_OUT, false),
            stepCount, new OperandColumn(0), new OperandColumn(1), new OperandColumn(2));
    }

    @Override
    protected boolean verify()
    {
        return checkRowsFilled(table, 0, 1) && checkRowsFilled(table, 1, 2) && checkEntriesPresent(table, 0);
    }
}
