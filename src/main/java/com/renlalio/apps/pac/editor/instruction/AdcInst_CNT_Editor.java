/*
 * Edits the counter: the fields it shares with the timer, whose reset value the compiler takes as
 * a numeric output here, and the one-shot option, without a time base. Besides the preset, the
 * current value or one of the preset bits is required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.CheckBoxEditor;
import unnamed.DataType;

public class AdcInst_CNT_Editor extends AdcInst_TMR_Editor
{
    public AdcInst_CNT_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction, DataType.NUMBER_OUT);
        CheckBoxEditor oneShotBox = new CheckBoxEditor("One Shot");
        addRow(3, 0, null, oneShotBox);
        bind(Arrays.asList("PresetValue", "ResetAutomatically", "ResetValue", "CurrentValue", "EqPresetBit", "LtPresetBit",
                "GtPresetBit", "OneShot"), Arrays.asList(presetOperand, resetAutomaticallyBox, resetValueOperand,
                currentValueOperand, eqPresetOperand, ltPresetOperand, gtPresetOperand, oneShotBox));
    }

    @Override
    protected boolean verify()
    {
        return super.verify() && requireOne("A value is required for 'Current Value' or one of the preset bits",
                currentValueOperand, eqPresetOperand, ltPresetOperand, gtPresetOperand);
    }
}
