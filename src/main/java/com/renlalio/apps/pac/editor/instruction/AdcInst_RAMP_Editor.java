/*
 * Edits a ramp: the input, the output and the ramp rate are required; with the S-curve option
 * on, the rate of change is required too.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.CheckBoxEditor;
import unnamed.DataType;

/**
* Instruction editor dialog for AdcInst_RAMP
*/
public class AdcInst_RAMP_Editor extends ProcessInstructionEditor
{
    public AdcInst_RAMP_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);

        CheckBoxEditor sCurveCheckBox = new CheckBoxEditor("S-Curve");
        bind(3, Arrays.asList("Input", "Output", "FirstDerivativeParameter", "SCurveOption", "SecondDerivativeParameter"),
            addOperand(0, 0, "Input", DataType.NUMBER_IN, true),
            addOperand(0, 2, "Output", DataType.NUMBER_OUT, true),
            addOperand(1, 0, "Ramp Rate", DataType.NUMBER_IN, true),
            sCurveCheckBox,
            addOption(2, sCurveCheckBox, "Rate Of Change", DataType.NUMBER_IN));
    }
}
