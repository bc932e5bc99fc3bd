/*
 * Edits the end of a FOR loop: the name of the loop it closes, which is required.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import unnamed.TagItem;
import unnamed.ValueTextField;

public class AdcInst_NEXT_Editor extends TimerCounterSystemEditor
{
    private final ValueTextField loopNameField = new ValueTextField();

    public AdcInst_NEXT_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        loopNameField.setColumns(16);
        addRow(0, 0, "Loop Name", loopNameField);
        bind(Arrays.asList("LoopName"), Arrays.asList(loopNameField));
    }

    @Override
    public Collection<TagItem> getTagComponents()
    {
        return Collections.emptyList();
    }

    @Override
    protected boolean verify()
    {
        return requireText(loopNameField, "Loop Name");
    }
}
