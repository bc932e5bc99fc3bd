/*
 * Edits the set CPU time instruction: its set type and the year, month, day, hour, minute and
 * second it sets the clock of the CPU to. The compiler takes the date and time from the operands,
 * and needs all six, only for set type 2, so they are required and enabled only then.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_TIME_Editor extends TimerCounterSystemEditor
{
    private static final Integer FROM_OPERANDS = 2;
    private final ValueComboBox setTypeSelector = new ValueComboBox(Arrays.asList("0", "1", "2 (Date and Time below)"), Arrays.asList(0, 1, 2));
    private final TagNamePicker[] dateTimeOperands = {
        picker("Year", DataType.NUMBER_IN), picker("Month", DataType.NUMBER_IN), picker("Day", DataType.NUMBER_IN),
        picker("Hour", DataType.NUMBER_IN), picker("Minute", DataType.NUMBER_IN), picker("Second", DataType.NUMBER_IN) };

    public AdcInst_TIME_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        addRow(0, 0, "Set Type", setTypeSelector);
        for (int i = 0; i < dateTimeOperands.length; i++)
            addRow(1 + i % 3, i < 3 ? 0 : 2, dateTimeOperands[i].getName(), dateTimeOperands[i]);
        setTypeSelector.addActionListener(e -> enableDateTime());
        bind(Arrays.asList("SetType", "Year", "Month", "Day", "Hour", "Minute", "Second"), Arrays.asList(setTypeSelector,
                dateTimeOperands[0], dateTimeOperands[1], dateTimeOperands[2], dateTimeOperands[3], dateTimeOperands[4], dateTimeOperands[5]));
        enableDateTime();
    }

    private void enableDateTime()
    {
        for (TagNamePicker picker : dateTimeOperands)
            picker.setEnabled(FROM_OPERANDS.equals(setTypeSelector.getValue()));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(dateTimeOperands);
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return FROM_OPERANDS.equals(setTypeSelector.getValue()) ? getTagComponents() : Collections.emptyList();
    }
}
