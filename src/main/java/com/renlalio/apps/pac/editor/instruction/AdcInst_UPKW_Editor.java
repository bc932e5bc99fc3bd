/*
 * Edits an UnPack Word instruction: the unpack type (0 DWord to byte, 1 word to byte, 2 DWord to
 * word), the source and the byte positions it is split into. The type picks the tag types that the
 * source and positions offer, through the first-commit operand type rules, and whether positions 3
 * and 4 are used (they are emptied otherwise); at least one position must be given.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_UPKW;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;

public class AdcInst_UPKW_Editor extends DataInstructionEditor implements OperandTypeTable
{
    private final ValueButtonGroup unpackType;
    private final TagNamePicker source;
    private final List<TagNamePicker> positions;

    public AdcInst_UPKW_Editor(GridProvider opener, AdcInstruction instruction)
    {
        super(opener, instruction);
        unpackType = choice(0, "Unpack Type", "DWord (32-bit) -> Byte (8-bit)", "Word (16-bit) -> Byte (8-bit)",
            "DWord (32-bit) -> Word (16-bit)");
        source = operand(1, 0, "Source", DataType.NUMBER_IN, true);
        positions = Arrays.asList(operand(1, 2, "Position 1", DataType.NUMBER_OUT, false),
            operand(2, 2, "Position 2", DataType.NUMBER_OUT, false), operand(3, 2, "Position 3", DataType.NUMBER_OUT, false),
            operand(4, 2, "Position 4", DataType.NUMBER_OUT, false));
        updateTypes(((AdcInst_UPKW) instruction).getUnpackType());
        unpackType.setValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(EditorField field, Object oldValue)
            {
                updateTypes((Integer) unpackType.getValue());
            }
        });
        load(5, Arrays.asList("UnpackType", "Source", "BytePosition1", "BytePosition2", "BytePosition3", "BytePosition4"),
            unpackType, source, positions.get(0), positions.get(1), positions.get(2), positions.get(3));
    }

    /**
     * A double word source for types 0 and 2, a word for type 1; byte positions for types 0 and 1,
     * word positions for type 2, of which only type 0 uses four.
     */
    private void updateTypes(int type)
    {
        source.setDictionary(tagDictionary, (type == 1 ? OperandTypeRule.UPKW_SRC_16_TO_8 : OperandTypeRule.UPKW_SRC_32_TO_X).buildTypeSet());
        DataTypeMap positionTypes = (type == 2 ? OperandTypeRule.UPKW_DST_32_TO_16 : OperandTypeRule.UPKW_DST_X_TO_8).buildTypeSet();
        for (TagNamePicker position : positions)
            position.setDictionary(tagDictionary, positionTypes);
        for (TagNamePicker position : positions.subList(2, 4))
        {
            position.setEnabled(type == 0);
            if (type != 0)
                position.updateValue(null);
        }
    }

    @Override
    public Collection<? extends TagItem> getTagComponents()
    {
        return operands.stream().filter(item -> ((Component) item).isEnabled()).collect(Collectors.toList());
    }

    @Override
    protected boolean verify()
    {
        if (getTagComponents().stream().anyMatch(item -> item != source && item.getValue() != null))
            return true;
        JOptionPane.showMessageDialog(this, "At least one of the byte positions MUST be defined.", "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
