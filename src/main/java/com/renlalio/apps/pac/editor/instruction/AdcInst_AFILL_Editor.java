/*
 * Edits a fill array instruction: the fill value, the array, and the start and end row and column
 * of the block filled. The value, array and columns are required, the rows only matter for
 * two-dimensional arrays. verify checks the block against the array.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;

public class AdcInst_AFILL_Editor extends ArrayStringEditor
{
    private final TagNamePicker arrayField;
    private final TagNamePicker startRowField;
    private final TagNamePicker endRowField;
    private final TagNamePicker startColumnField;
    private final TagNamePicker endColumnField;

    public AdcInst_AFILL_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        TagNamePicker valueField = addPicker("Fill Value", new DataTypeMap(DataType.ANY_IN), 0, 0, true);
        arrayField = addPicker("Array", new DataTypeMap(DataType.ANY_AR), 1, 0, true);
        startRowField = addPicker("Start Row", new DataTypeMap(DataType.NUMBER_IN), 2, 0, false);
        endRowField = addPicker("End Row", new DataTypeMap(DataType.NUMBER_IN), 3, 0, false);
        startColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 2, 1, true);
        endColumnField = addPicker("End Column", new DataTypeMap(DataType.NUMBER_IN), 3, 1, true);
        bind(Arrays.asList("Comment", "FillValue", "DestinationArray", "StartRow", "EndRow", "StartColumn", "EndColumn"),
            addComment(4), valueField, arrayField, startRowField, endRowField, startColumnField, endColumnField);
    }

    @Override
    protected boolean verify()
    {
        return checkArrayRange(arrayField, startColumnField, endColumnField, startRowField, endRowField);
    }
}
