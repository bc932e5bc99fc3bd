/*
 * Edits an Inc/Dec instruction: the amount added to the output on each enabled scan, or once per
 * rising edge of the rung when one-shot, and the output.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;

import unnamed.CheckBoxEditor;
import unnamed.DataType;

public class AdcInst_INCDEC_Editor extends DataInstructionEditor
{
    public AdcInst_INCDEC_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        CheckBoxEditor oneShot = new CheckBoxEditor("One Shot");
        getContentPane().add(oneShot, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        load(3, Arrays.asList("Amount", "Output", "OneShot"),
            operand(0, 0, "Amount", DataType.NUMBER_IN, true),
            operand(1, 0, "Output", DataType.NUMBER_OUT, true), oneShot);
    }
}
