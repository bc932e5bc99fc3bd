/*
 * BRK editor reuses the END instruction editor unchanged, passing the grid provider and
 * instruction straight through.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AdcInst_BRK_Editor extends AdcInst_END_Editor
{
    public AdcInst_BRK_Editor(GridProvider aSomeGridProvider, AdcInstruction anInstruction)
    {
        super(aSomeGridProvider, anInstruction);
    }
}
