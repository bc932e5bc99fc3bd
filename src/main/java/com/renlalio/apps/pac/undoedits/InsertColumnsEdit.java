/*
 * Undoable insertion of columns into the rungs of an instruction's thread to make room for a
 * pasted instruction. Unlike InsertColumnEdit2, the new cells carry the rung's wire on where the
 * rung has programmed elements beyond the column, so the rung stays connected.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.List;

@SuppressWarnings("serial")
public class InsertColumnsEdit extends InsertColumnEdit2
{
    public InsertColumnsEdit(GuiRllProgram program, List<Integer> rungIndexes, int column, int count)
    {
        super(program, rungIndexes, column, count);
    }

    @Override
    protected AdcRllElement newCell(InstructionRung rung)
    {
        return rung.getLastProgrammedElementPosition() >= column ? AdcRllSimpleElement.NewControlElement(7) : null;
    }

    @Override
    public String getPresentationName()
    {
        return "Insert Columns";
    }
}
