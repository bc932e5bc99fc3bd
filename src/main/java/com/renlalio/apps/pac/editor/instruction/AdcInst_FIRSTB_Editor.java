/*
 * Edits a First Bit On/Off instruction: whether the first bit on or off is looked for, the eight
 * bits searched, of which the compiler needs at least two, and the detected bit and bit number
 * outputs.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import javax.swing.JOptionPane;

import unnamed.DataType;

public class AdcInst_FIRSTB_Editor extends DataInstructionEditor
{
    public AdcInst_FIRSTB_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        load(6, Arrays.asList("FirstBitType", "Bit1", "Bit2", "Bit3", "Bit4", "Bit5", "Bit6", "Bit7", "Bit8",
                "FirstDetected", "FirstNumber"),
            choice(0, "First Bit", "Off", "On"),
            operand(1, 0, "Bit 1", DataType.BOOLEAN_IN, false), operand(2, 0, "Bit 2", DataType.BOOLEAN_IN, false),
            operand(3, 0, "Bit 3", DataType.BOOLEAN_IN, false), operand(4, 0, "Bit 4", DataType.BOOLEAN_IN, false),
            operand(1, 2, "Bit 5", DataType.BOOLEAN_IN, false), operand(2, 2, "Bit 6", DataType.BOOLEAN_IN, false),
            operand(3, 2, "Bit 7", DataType.BOOLEAN_IN, false), operand(4, 2, "Bit 8", DataType.BOOLEAN_IN, false),
            operand(5, 0, "First Bit Detected", DataType.BOOLEAN_OUT, true),
            operand(5, 2, "First Bit Number", DataType.NUMBER_OUT, true));
    }

    @Override
    protected boolean verify()
    {
        if (operands.subList(0, 8).stream().filter(bit -> bit.getValue() != null).count() >= 2)
            return true;
        JOptionPane.showMessageDialog(this, "At least two bits MUST be defined.", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
