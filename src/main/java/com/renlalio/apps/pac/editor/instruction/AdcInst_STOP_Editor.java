/*
 * Gives the STOP instruction the dialog of its superclass AdcInst_END_Editor, adding nothing of
 * its own.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AdcInst_STOP_Editor extends AdcInst_END_Editor {
    
    public AdcInst_STOP_Editor(GridProvider grid, AdcInstruction inst) {
        super(grid, inst);

    }
    
}
