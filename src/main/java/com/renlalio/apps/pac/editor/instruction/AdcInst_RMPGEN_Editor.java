/*
 * Edits a ramp generator: the ramp rate and the current value are required, the minimum and
 * maximum output and the overflow bit may be left empty; with the soft ramp option on, the soft
 * time is required too.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.CheckBoxEditor;
import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_RMPGEN
*/
public class AdcInst_RMPGEN_Editor extends ProcessInstructionEditor
{
    public AdcInst_RMPGEN_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        CheckBoxEditor softRampCheckBox = new CheckBoxEditor("Soft Ramp");
        bind(4, Arrays.asList("MinOutputValue", "MaxOutputValue", "CountRampRate", "RampOption", "CountRampSoftTime",
                "CurrentValue", "OverflowBit"),
            addOperand(0, 0, "Minimum Output", DataType.NUMBER_IN, false),
            addOperand(0, 2, "Maximum Output", DataType.NUMBER_IN, false),
            addOperand(1, 0, "Ramp Rate", DataType.NUMBER_IN, true),
            softRampCheckBox,
            addOption(2, softRampCheckBox, "Soft Time", DataType.NUMBER_IN),
            addOperand(3, 0, "Current Value", DataType.NUMBER_OUT, true),
            addOperand(3, 2, "Overflow", DataType.BOOLEAN_OUT, false));
    }
}
