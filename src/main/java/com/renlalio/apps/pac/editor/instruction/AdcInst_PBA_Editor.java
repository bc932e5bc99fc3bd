/*
 * Edits a pack boolean array instruction, the counterpart of the UPBA editor: a one-dimensional
 * boolean source array with its start and end column, a destination array of the xPBA_ALL types
 * with its start column, all required, and an optional overflow bit. verify checks the source
 * range, then the destination start column against the destination's column count.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Arrays;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;

public class AdcInst_PBA_Editor extends ArrayStringEditor implements OperandTypeTable
{
    private final TagNamePicker sourceArrayField;
    private final TagNamePicker sourceStartColumnField;
    private final TagNamePicker sourceEndColumnField;
    private final TagNamePicker destArrayField;
    private final TagNamePicker destStartColumnField;

    public AdcInst_PBA_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        sourceArrayField = addPicker("Source Array", new DataTypeMap(DataType.BOOLEAN_1D), 0, 0, true);
        sourceStartColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 1, 0, true);
        sourceEndColumnField = addPicker("End Column", new DataTypeMap(DataType.NUMBER_IN), 2, 0, true);
        destArrayField = addPicker("Destination Array", OperandTypeTable.OperandTypeRule.xPBA_ALL.buildTypeSet(), 0, 1, true);
        destStartColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 1, 1, true);
        sourceStartColumnField.setName("Source Start Column");
        sourceEndColumnField.setName("Source End Column");
        destStartColumnField.setName("Destination Start Column");
        bind(Arrays.asList("Comment", "SourceArray", "SourceStartColumn", "SourceEndColumn", "DestinationArray",
                "DestinationStartColumn", "OverFlow"), addComment(4),
            sourceArrayField, sourceStartColumnField, sourceEndColumnField, destArrayField, destStartColumnField,
            addPicker("Overflow", new DataTypeMap(DataType.BOOLEAN_OUT), 3, 1, false));
    }

    @Override
    protected boolean verify()
    {
        AdcDataOperand destination = (AdcDataOperand) destArrayField.getValue();
        return validateRangeOperands(sourceArrayField, sourceStartColumnField, sourceEndColumnField)
            && validateRangeWithEnd(destArrayField, destStartColumnField, ((AdcTag) destination.getTag()).getNumCols());
    }
}
