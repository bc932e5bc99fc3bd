/*
 * Edits a copy array instruction: the source array with the start and end row and column of the
 * block copied, and the destination array with the start row and column it is copied to. The
 * arrays and columns are required, the rows only matter for two-dimensional arrays. verify checks
 * the source block against the source array.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;

public class AdcInst_ACPY_Editor extends ArrayStringEditor
{
    private final TagNamePicker sourceField;
    private final TagNamePicker startRowField;
    private final TagNamePicker endRowField;
    private final TagNamePicker startColumnField;
    private final TagNamePicker endColumnField;

    public AdcInst_ACPY_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        sourceField = addPicker("Source Array", new DataTypeMap(DataType.ANY_AR), 0, 0, true);
        startRowField = addPicker("Start Row", new DataTypeMap(DataType.NUMBER_IN), 1, 0, false);
        endRowField = addPicker("End Row", new DataTypeMap(DataType.NUMBER_IN), 2, 0, false);
        startColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 3, 0, true);
        endColumnField = addPicker("End Column", new DataTypeMap(DataType.NUMBER_IN), 4, 0, true);
        startRowField.setName("Source Start Row");
        endRowField.setName("Source End Row");
        startColumnField.setName("Source Start Column");
        endColumnField.setName("Source End Column");
        TagNamePicker destStartRowField = addPicker("Start Row", new DataTypeMap(DataType.NUMBER_IN), 1, 1, false);
        TagNamePicker destStartColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 3, 1, true);
        destStartRowField.setName("Destination Start Row");
        destStartColumnField.setName("Destination Start Column");
        bind(Arrays.asList("Comment", "SourceArray", "SourceStartRow", "SourceEndRow", "SourceStartColumn",
                "SourceEndColumn", "DestinationArray", "DestinationStartRow", "DestinationStartColumn"), addComment(5),
            sourceField, startRowField, endRowField, startColumnField, endColumnField,
            addPicker("Destination Array", new DataTypeMap(DataType.ANY_AR), 0, 1, true), destStartRowField, destStartColumnField);
    }

    @Override
    protected boolean verify()
    {
        return checkArrayRange(sourceField, startColumnField, endColumnField, startRowField, endRowField);
    }
}
