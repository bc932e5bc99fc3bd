/*
 * Edits the head of a FOR loop: the loop's name, which its NEXT and BRK instructions name too, the
 * number of loops and the tag that counts the present loop. The name and the number of loops are
 * required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;

import unnamed.DataType;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueTextField;

public class AdcInst_FOR_Editor extends TimerCounterSystemEditor
{
    private final ValueTextField loopNameField = new ValueTextField();
    private final TagNamePicker loopsOperand = picker("Number of Loops", DataType.NUMBER_IN);
    private final TagNamePicker presentCountOperand = picker("Current Loop Count", DataType.NUMBER_OUT);

    public AdcInst_FOR_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        loopNameField.setColumns(16);
        addRow(0, 0, "Loop Name", loopNameField);
        addRow(1, 0, "Number of Loops", loopsOperand);
        addRow(2, 0, "Current Loop Count", presentCountOperand);
        bind(Arrays.asList("LoopName", "NumberOfCycles", "PresentCount"), Arrays.asList(loopNameField, loopsOperand, presentCountOperand));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Arrays.asList(loopsOperand, presentCountOperand);
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Arrays.asList(loopsOperand);
    }

    @Override
    protected boolean verify()
    {
        return requireText(loopNameField, "Loop Name");
    }
}
