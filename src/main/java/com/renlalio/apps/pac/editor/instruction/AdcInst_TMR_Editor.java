/*
 * Edits the timer: its preset, the automatic reset and the value it resets to, the time base, the
 * current value and the equal, less than and greater than preset bits. The preset is required,
 * and the reset value when the timer resets automatically. The time bases are those of the simple
 * timer, by the same numbers.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_STMR;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_TMR_Editor extends TimerCounterSystemEditor
{
    protected final TagNamePicker presetOperand = picker("Preset", DataType.NUMBER_IN);
    protected final CheckBoxEditor resetAutomaticallyBox = new CheckBoxEditor("Reset Automatically");
    protected final TagNamePicker resetValueOperand;
    protected final TagNamePicker currentValueOperand = picker("Current Value", DataType.NUMBER_OUT);
    protected final TagNamePicker eqPresetOperand = picker("Equal To Preset", DataType.BOOLEAN_OUT);
    protected final TagNamePicker ltPresetOperand = picker("Less Than Preset", DataType.BOOLEAN_OUT);
    protected final TagNamePicker gtPresetOperand = picker("Greater Than Preset", DataType.BOOLEAN_OUT);

    public AdcInst_TMR_Editor(GridProvider grid, AdcInstruction instruction)
    {
        this(grid, instruction, DataType.NUMBER_IN);
        ValueComboBox timeBaseSelector = new ValueComboBox(
                Stream.of(AdcInst_STMR.TimeBase.values()).map(Object::toString).collect(Collectors.toList()),
                Stream.of(AdcInst_STMR.TimeBase.values()).map(Enum::ordinal).collect(Collectors.toList()));
        addRow(2, 2, "Time Base", timeBaseSelector);
        bind(Arrays.asList("PresetValue", "ResetAutomatically", "ResetValue", "CurrentValue", "EqPresetBit", "LtPresetBit",
                "GtPresetBit", "TimeBase"), Arrays.asList(presetOperand, resetAutomaticallyBox, resetValueOperand,
                currentValueOperand, eqPresetOperand, ltPresetOperand, gtPresetOperand, timeBaseSelector));
    }

    /**
     * Lays out the fields the timer shares with the counter, whose reset value has the given type.
     */
    protected AdcInst_TMR_Editor(GridProvider grid, AdcInstruction instruction, DataType resetValueType)
    {
        super(grid, instruction);
        resetValueOperand = picker("Reset Value", resetValueType);
        addRow(0, 0, "Preset", presetOperand);
        addRow(0, 2, "Current Value", currentValueOperand);
        addRow(1, 0, null, resetAutomaticallyBox);
        addRow(1, 2, "Equal To Preset", eqPresetOperand);
        addRow(2, 0, "Reset Value", resetValueOperand);
        addRow(3, 2, "Less Than Preset", ltPresetOperand);
        addRow(4, 2, "Greater Than Preset", gtPresetOperand);
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(presetOperand, resetValueOperand, currentValueOperand, eqPresetOperand, ltPresetOperand, gtPresetOperand);
    }

    /**
     * Only the preset must be given here; verify asks for the reset value when it is used.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Arrays.asList(presetOperand);
    }

    @Override
    protected boolean verify()
    {
        if (resetAutomaticallyBox.isSelected() && resetValueOperand.getValue() == null)
        {
            Dialogs.showErrorIn(this, "A value is required for 'Reset Value' when it resets automatically", "Error");
            return false;
        }
        return true;
    }
}
