/*
 * Edits an unpack word array instruction: the PWA editor with the unpack types, double word to
 * byte (0), word to byte (1) or double word to word (2), and the UPWA rules of OperandTypeTable.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.List;

public class AdcInst_UPWA_Editor extends AdcInst_PWA_Editor
{
    public AdcInst_UPWA_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
    }

    @Override
    protected List<String> getTypeLabels()
    {
        return Arrays.asList("DWord to Byte", "Word to Byte", "DWord to Word");
    }

    @Override
    protected OperandTypeRule getSourceRule(int type)
    {
        return type == 1 ? OperandTypeRule.UPWA_SRC_16_TO_8 : OperandTypeRule.UPWA_SRC_32_TO_X;
    }

    @Override
    protected OperandTypeRule getDestinationRule(int type)
    {
        return type == 2 ? OperandTypeRule.UPWA_DST_32_TO_16 : OperandTypeRule.UPWA_DST_X_TO_8;
    }
}
