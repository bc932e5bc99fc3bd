/*
 * Edits a FIFO/LIFO instruction: the buffer type, its number of elements, where a value is
 * inserted from and removed to, the optional peek (a copy target and the element number, given
 * together), the element count and the full, empty and overflow bits, and the one-shot option.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JOptionPane;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.NumberField;
import unnamed.TagNamePicker;

public class AdcInst_AFL_Editor extends DataInstructionEditor
{
    private final NumberField numElements = new NumberField(false, true, 1, Integer.MAX_VALUE);
    private final TagNamePicker copyTo;
    private final TagNamePicker peekElement;

    public AdcInst_AFL_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        CheckBoxEditor oneShot = new CheckBoxEditor("One Shot");
        numElements.setColumns(8);
        addRow(1, 0, "Number Of Elements", numElements);
        getContentPane().add(oneShot, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        copyTo = operand(3, 0, "Copy To", DataType.PRIMITIVE_OUT, false);
        peekElement = operand(3, 2, "Peek Element", DataType.NUMBER_IN, false);
        load(6, Arrays.asList("PushPopType", "NumElements", "OneShot", "CopyDataTo", "PeekElementNum", "InsertDataFrom",
                "RemoveDataTo", "ElementCount", "BuffFullBit", "BuffEmptyBit", "BuffOverflowBit"),
            choice(0, "Type", "FIFO", "LIFO"), numElements, oneShot, copyTo, peekElement,
            operand(2, 0, "Insert From", DataType.PRIMITIVE_IN, true),
            operand(2, 2, "Remove To", DataType.PRIMITIVE_OUT, true),
            operand(4, 0, "Element Count", DataType.NUMBER_OUT, false),
            operand(4, 2, "Buffer Full", DataType.BOOLEAN_OUT, false),
            operand(5, 0, "Buffer Empty", DataType.BOOLEAN_OUT, false),
            operand(5, 2, "Overflow", DataType.BOOLEAN_OUT, false));
    }

    @Override
    protected boolean verify()
    {
        String error = numElements.getValue() == null ? "Enter the number of elements."
            : (copyTo.getValue() == null) != (peekElement.getValue() == null) ? "Copy To and Peek Element go together: enter both or neither."
            : null;
        if (error != null)
            JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
        return error == null;
    }
}
