/*
 * Edits a string compare instruction: the two strings, the number of characters compared and the
 * boolean output, all required, and the comment. verify checks a constant number of characters
 * against the size of each string.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;

public class AdcInst_ACMP_Editor extends ArrayStringEditor
{
    private final TagNamePicker string1Field;
    private final TagNamePicker string2Field;
    private final TagNamePicker charsField;

    public AdcInst_ACMP_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        string1Field = addPicker("String 1", new DataTypeMap(DataType.STRING_IN), 0, 0, true);
        string2Field = addPicker("String 2", new DataTypeMap(DataType.STRING_IN), 1, 0, true);
        charsField = addPicker("Number of Characters", new DataTypeMap(DataType.NUMBER_IN), 2, 0, true);
        bind(Arrays.asList("Comment", "String1Input", "String2Input", "NumberOfChars", "OutputValue"), addComment(4),
            string1Field, string2Field, charsField,
            addPicker("Output", new DataTypeMap(DataType.BOOLEAN_OUT), 3, 0, true));
    }

    @Override
    protected boolean verify()
    {
        Integer chars = getConstIndex(charsField);
        return checkStringLength(string1Field, chars) && checkStringLength(string2Field, chars);
    }
}
