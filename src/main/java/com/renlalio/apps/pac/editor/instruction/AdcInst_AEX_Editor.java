/*
 * Edits an extract string instruction: the source string, the index of the first byte and the
 * number of bytes extracted, the swap type and the destination string; the operands are
 * required. verify checks a constant number of bytes against the size of the destination.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_AEX_Editor extends ArrayStringEditor
{
    private final TagNamePicker bytesField;
    private final TagNamePicker destinationField;

    public AdcInst_AEX_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        TagNamePicker sourceField = addPicker("Source", new DataTypeMap(DataType.STRING_IN), 0, 0, true);
        TagNamePicker indexField = addPicker("Index", new DataTypeMap(DataType.NUMBER_IN), 1, 0, true);
        bytesField = addPicker("Number of Bytes", new DataTypeMap(DataType.NUMBER_IN), 2, 0, true);
        ValueComboBox swapCombo = new ValueComboBox(Arrays.asList("No Swap", "Swap Bytes", "Swap Words"), Arrays.asList(0, 1, 2));
        addRow("Swap", swapCombo, 3, 0);
        destinationField = addPicker("Destination", new DataTypeMap(DataType.STRING_OUT), 4, 0, true);
        bind(Arrays.asList("Comment", "SourceTag", "IndexNumber", "NumberOfBytes", "SwapType", "DestTag"), addComment(5),
            sourceField, indexField, bytesField, swapCombo, destinationField);
    }

    @Override
    protected boolean verify()
    {
        return validateStringLength(destinationField, getConstIndex(bytesField), "Number of bytes");
    }
}
