/*
 * Edits the compare contact: the two values it compares and the comparison between them, by the
 * symbols of its compare types. Both values are required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_COMP_Editor extends TimerCounterSystemEditor
{
    private final TagNamePicker value1Operand = picker("Value 1", DataType.NUMBER_IN);
    private final TagNamePicker value2Operand = picker("Value 2", DataType.NUMBER_IN);

    public AdcInst_COMP_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        ValueComboBox compareSelector = new ValueComboBox(Arrays.asList(AdcInst_COMP.COMPARE_SYMBOLS), Arrays.asList(0, 1, 2, 3, 4, 5));
        addRow(0, 0, "Value 1", value1Operand);
        addRow(1, 0, "Compare", compareSelector);
        addRow(2, 0, "Value 2", value2Operand);
        bind(Arrays.asList("Operand", "CompareType", "CompareTarget"), Arrays.asList(value1Operand, compareSelector, value2Operand));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(value1Operand, value2Operand);
    }
}
