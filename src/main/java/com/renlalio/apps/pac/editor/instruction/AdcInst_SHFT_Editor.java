/*
 * Edits a Shift/Rotate Bits instruction: the input, the number of bits, the direction, the output,
 * whether the sign bit is shifted too, the bit shifted in and the one-shot option.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;

import unnamed.CheckBoxEditor;
import unnamed.DataType;

public class AdcInst_SHFT_Editor extends DataInstructionEditor
{
    public AdcInst_SHFT_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        CheckBoxEditor inclSignBit = new CheckBoxEditor("Include Sign Bit");
        CheckBoxEditor oneShot = new CheckBoxEditor("One Shot");
        getContentPane().add(inclSignBit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(oneShot, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        load(4, Arrays.asList("ShiftDirection", "Input", "ShiftNumber", "Output", "ShiftBitIn", "InclSignBit", "OneShot"),
            choice(0, "Direction", "Shift Left", "Shift Right", "Rotate Left", "Rotate Right"),
            operand(1, 0, "Input", DataType.HEX_INTEGER_IN, true),
            operand(2, 0, "Shift Number", DataType.NUMBER_IN, true),
            operand(1, 2, "Output", DataType.HEX_INTEGER_OUT, true),
            operand(2, 2, "Bit In", DataType.BOOLEAN_IN, false), inclSignBit, oneShot);
    }
}
