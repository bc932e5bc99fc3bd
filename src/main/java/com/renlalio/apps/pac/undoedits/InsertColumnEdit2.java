/*
 * Undoable insertion of columns into a set of ladder rungs: count cells are put in at the column
 * of each rung, shifting the cells from there on to the right. To keep each rung's length, as
 * many empty cells as can be are taken off its end, and given back on undo. The edit counts only
 * when some rung has programmed elements at or after the column. New cells are empty; a subclass
 * may wire them instead.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public class InsertColumnEdit2 extends RungStateEdit
{
    protected List<Integer> rungIndexes = new ArrayList<>();
    protected List<InstructionRung> rungs = new ArrayList<>();
    protected int column;
    protected int count;
    /**
     * Per rung, how many trailing empty cells redo took off.
     */
    private Map<InstructionRung, Integer> trimmed = new HashMap<>();
    private boolean hasAffectedRungs;

    public InsertColumnEdit2(GuiRllProgram program, List<Integer> rungIndexes, int column, int count)
    {
        super(program);
        this.column = column;
        this.count = count;
        for (Integer index : rungIndexes)
        {
            AdcRllRung rung = program.getRung(index);
            if (rung instanceof InstructionRung && column >= 0 && column <= rung.getElements().size())
            {
                this.rungIndexes.add(index);
                rungs.add((InstructionRung) rung);
                if (rung.getLastProgrammedElementPosition() >= column)
                {
                    hasAffectedRungs = true;
                }
            }
        }
        recordRungs(rungs);
    }

    @Override
    public boolean isSignificant()
    {
        return hasAffectedRungs && count > 0;
    }

    /**
     * The element put in at the column of a rung; empty by default.
     */
    protected AdcRllElement newCell(InstructionRung rung)
    {
        return null;
    }

    @Override
    public void redo()
    {
        for (InstructionRung rung : rungs)
        {
            for (int i = 0; i < count; ++i)
            {
                rung.addElement(column, newCell(rung));
            }
            int taken = 0;
            while (taken < count && rung.getElements().size() > column + count
                    && rung.getElement(rung.getElements().size() - 1) == null)
            {
                rung.removeElement(rung.getElements().size() - 1);
                ++taken;
            }
            trimmed.put(rung, taken);
        }
        LadderEditor editor = getLadderEditor();
        if (editor != null)
        {
            LadderGrid grid = editor.getGrid();
            grid.getModel().updateColumnCount();
            restoreRungSelection();
            grid.getCursor().adjustAfterInsert(rungIndexes, column - 1, count);
        }
        super.redo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public void undo()
    {
        for (InstructionRung rung : rungs)
        {
            for (int i = 0; i < count; ++i)
            {
                rung.removeElement(column);
            }
            for (int i = trimmed.getOrDefault(rung, 0); i > 0; --i)
            {
                rung.addElement(null);
            }
        }
        LadderEditor editor = getLadderEditor();
        if (editor != null)
        {
            editor.getGrid().getModel().updateColumnCount();
            restoreRungSelection();
        }
        super.undo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public String getPresentationName()
    {
        return "Insert Column";
    }
}
