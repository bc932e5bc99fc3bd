/*
 * Edits the display page: whether the four lines go to the display of the CPU or to an LCD
 * module, the name of that module, chosen from the project's LCD names, and the four string
 * lines. The module name is required when a module is the destination.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_LCD_Editor extends TimerCounterSystemEditor
{
    private final ValueComboBox destinationSelector = new ValueComboBox(Arrays.asList("CPU", "LCD Module"), Arrays.asList(0, 1));
    private final ValueComboBox lcdNameSelector = new ValueComboBox();
    private final TagNamePicker[] lineOperands = {
        picker("Line 1", DataType.STRING_IN), picker("Line 2", DataType.STRING_IN),
        picker("Line 3", DataType.STRING_IN), picker("Line 4", DataType.STRING_IN) };

    public AdcInst_LCD_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        lcdNameSelector.setLabelsAsValues(ProjectContext.getLcdModuleDirectory().getDictEntryList().stream()
                .map(Map.Entry::getKey).collect(Collectors.toList()));
        addRow(0, 0, "Destination", destinationSelector);
        addRow(0, 2, "LCD Name", lcdNameSelector);
        for (int i = 0; i < lineOperands.length; i++)
            addRow(i + 1, 0, "Line " + (i + 1), lineOperands[i]);
        destinationSelector.addActionListener(e -> lcdNameSelector.setEnabled(Integer.valueOf(1).equals(destinationSelector.getValue())));
        bind(Arrays.asList("DestLcdType", "LcdName", "Line1", "Line2", "Line3", "Line4"), Arrays.asList(destinationSelector,
                lcdNameSelector, lineOperands[0], lineOperands[1], lineOperands[2], lineOperands[3]));
        lcdNameSelector.setEnabled(Integer.valueOf(1).equals(destinationSelector.getValue()));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(lineOperands);
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Collections.emptyList();
    }

    @Override
    protected boolean verify()
    {
        if (Integer.valueOf(1).equals(destinationSelector.getValue()) && lcdNameSelector.getValue() == null)
        {
            Dialogs.showErrorIn(this, "A value is required for 'LCD Name'", "Error");
            return false;
        }
        return true;
    }
}
