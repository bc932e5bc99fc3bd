/*
 * Edits a copy character instruction: the copy type, string to integer array (0) or integer array
 * to string (1), chooses the data types of the source and destination, which are both required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import javax.swing.JRadioButton;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_CPC_Editor extends ArrayStringEditor
{
    private final ValueButtonGroup copyTypeGroup = new ValueButtonGroup();
    private final TagNamePicker sourceField;
    private final TagNamePicker destinationField;

    public AdcInst_CPC_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        JRadioButton toArray = new JRadioButton("String to Integer Array");
        JRadioButton toString = new JRadioButton("Integer Array to String");
        copyTypeGroup.setItems(Arrays.asList(toArray, toString), Arrays.asList(0, 1));
        copyTypeGroup.setValueChangeListener((field, old) -> updateTypes((Integer) copyTypeGroup.getValue()));
        addRow("Copy Type", toArray, 0, 0);
        addRow("", toString, 1, 0);
        sourceField = addPicker("Source", new DataTypeMap(DataType.STRING_IN), 2, 0, true);
        destinationField = addPicker("Destination", new DataTypeMap(DataType.HEX_INTEGER_1D), 3, 0, true);
        updateTypes(((AdcInst_CPC) instruction).getCopyType());
        bind(Arrays.asList("Comment", "CopyType", "SourceTag", "DestTag"), addComment(4),
            copyTypeGroup, sourceField, destinationField);
    }

    private void updateTypes(int copyType)
    {
        sourceField.setDictionary(tagDictionary, new DataTypeMap(copyType == 0 ? DataType.STRING_IN : DataType.HEX_INTEGER_1D));
        destinationField.setDictionary(tagDictionary, new DataTypeMap(copyType == 0 ? DataType.HEX_INTEGER_1D : DataType.STRING_OUT));
    }
}
