/*
 * Edits a pack word array instruction: the pack type, byte to double word (0), byte to word (1) or
 * word to double word (2), chooses the data types of the source and destination arrays from the
 * PWA rules of OperandTypeTable. The arrays with the source start and end column and the
 * destination start column are required, the overflow bit is optional. verify checks the source
 * range. The UPWA editor is this one with the unpack types and rules.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.List;

import javax.swing.JRadioButton;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;

public class AdcInst_PWA_Editor extends ArrayStringEditor implements OperandTypeTable
{
    private final ValueButtonGroup typeGroup = new ValueButtonGroup();
    private final TagNamePicker sourceArrayField;
    private final TagNamePicker sourceStartColumnField;
    private final TagNamePicker sourceEndColumnField;
    private final TagNamePicker destArrayField;

    public AdcInst_PWA_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        List<String> labels = getTypeLabels();
        List<JRadioButton> radios = Arrays.asList(new JRadioButton(labels.get(0)), new JRadioButton(labels.get(1)),
            new JRadioButton(labels.get(2)));
        typeGroup.setItems(radios, Arrays.asList(0, 1, 2));
        typeGroup.setValueChangeListener((field, old) -> updateTypes());
        for (int i = 0; i < 3; i++)
            addRow(i == 0 ? "Type" : "", radios.get(i), i, 0);
        sourceArrayField = addPicker("Source Array", new DataTypeMap(DataType.NUMBER_1D), 3, 0, true);
        sourceStartColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 4, 0, true);
        sourceEndColumnField = addPicker("End Column", new DataTypeMap(DataType.NUMBER_IN), 5, 0, true);
        destArrayField = addPicker("Destination Array", new DataTypeMap(DataType.NUMBER_1D), 3, 1, true);
        TagNamePicker destStartColumnField = addPicker("Start Column", new DataTypeMap(DataType.NUMBER_IN), 4, 1, true);
        sourceStartColumnField.setName("Source Start Column");
        sourceEndColumnField.setName("Source End Column");
        destStartColumnField.setName("Destination Start Column");
        typeGroup.setNewValue(0);
        updateTypes();
        bind(Arrays.asList("Comment", "UnpackType", "SourceArray", "SourceStartColumn", "SourceEndColumn",
                "DestinationArray", "DestinationStartColumn", "OverFlow"), addComment(6),
            typeGroup, sourceArrayField, sourceStartColumnField, sourceEndColumnField, destArrayField,
            destStartColumnField, addPicker("Overflow", new DataTypeMap(DataType.BOOLEAN_OUT), 5, 1, false));
    }

    protected List<String> getTypeLabels()
    {
        return Arrays.asList("Byte to DWord", "Byte to Word", "Word to DWord");
    }

    protected OperandTypeRule getSourceRule(int type)
    {
        return type == 2 ? OperandTypeRule.PWA_SRC_16_TO_32 : OperandTypeRule.PWA_SRC_8_TO_X;
    }

    protected OperandTypeRule getDestinationRule(int type)
    {
        return type == 1 ? OperandTypeRule.PWA_DST_8_TO_16 : OperandTypeRule.PWA_DST_X_TO_32;
    }

    private void updateTypes()
    {
        int type = typeGroup.getValue() != null ? (Integer) typeGroup.getValue() : 0;
        sourceArrayField.setDictionary(tagDictionary, getSourceRule(type).buildTypeSet());
        destArrayField.setDictionary(tagDictionary, getDestinationRule(type).buildTypeSet());
    }

    @Override
    protected boolean verify()
    {
        return validateRangeOperands(sourceArrayField, sourceStartColumnField, sourceEndColumnField);
    }
}
