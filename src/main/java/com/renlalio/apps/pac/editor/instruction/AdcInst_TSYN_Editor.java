/*
 * Edits the time sync instruction, which synchronizes the clock of the CPU with the network time
 * service set up in the project: whether it repeats at an update interval, the interval and the
 * offset, the in-progress, complete, success and error bits and the string that takes the
 * exception response. The bits and the string are optional; the interval and the offset are whole
 * numbers that may not be left empty.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public class AdcInst_TSYN_Editor extends TimerCounterSystemEditor
{
    private final CheckBoxEditor updateIntervalBox = new CheckBoxEditor("Enable Update Interval");
    private final NumberField updateIntervalField = numberField();
    private final NumberField updateOffsetField = numberField();
    private final TagNamePicker inProgressOperand = picker("In Progress", DataType.BOOLEAN_OUT);
    private final TagNamePicker completeOperand = picker("Complete", DataType.BOOLEAN_OUT);
    private final TagNamePicker successOperand = picker("Success", DataType.BOOLEAN_OUT);
    private final TagNamePicker errorOperand = picker("Error", DataType.BOOLEAN_OUT);
    private final TagNamePicker exceptionResponseOperand = picker("Exception Response", DataType.STRING_OUT);

    public AdcInst_TSYN_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        addRow(0, 0, null, updateIntervalBox);
        addRow(1, 0, "Update Interval", updateIntervalField);
        addRow(2, 0, "Update Offset", updateOffsetField);
        addRow(0, 2, "In Progress", inProgressOperand);
        addRow(1, 2, "Complete", completeOperand);
        addRow(2, 2, "Success", successOperand);
        addRow(3, 2, "Error", errorOperand);
        addRow(4, 2, "Exception Response", exceptionResponseOperand);
        bind(Arrays.asList("EnableUpdateInterval", "UpdateInterval", "UpdateOffset", "InprogressTag", "CompleteTag", "SuccessTag",
                "ErrorTag", "ExceptionResponseTag"), Arrays.asList(updateIntervalBox, updateIntervalField, updateOffsetField,
                inProgressOperand, completeOperand, successOperand, errorOperand, exceptionResponseOperand));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(inProgressOperand, completeOperand, successOperand, errorOperand, exceptionResponseOperand);
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Collections.emptyList();
    }

    @Override
    protected boolean verify()
    {
        return requireText(updateIntervalField, "Update Interval") && requireText(updateOffsetField, "Update Offset");
    }
}
