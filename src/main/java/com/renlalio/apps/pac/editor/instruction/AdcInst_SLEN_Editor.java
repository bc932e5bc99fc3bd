/*
 * Edits a string length instruction: the string whose length is taken and the numeric output that
 * receives it, both required, and the comment.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;

public class AdcInst_SLEN_Editor extends ArrayStringEditor
{
    public AdcInst_SLEN_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        bind(Arrays.asList("Comment", "InputValue", "OutputValue"), addComment(2),
            addPicker("String", new DataTypeMap(DataType.STRING_IN), 0, 0, true),
            addPicker("Length", new DataTypeMap(DataType.NUMBER_OUT), 1, 0, true));
    }
}
