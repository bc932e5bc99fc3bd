/*
 * Records and replays a column change on a set of ladder rungs. The constructor captures, for each
 * rung, the elements at the given column indices, and the edit counts only if some rung has
 * programmed elements past the first column. Redo removes those elements, highest column first,
 * and appends an empty cell for each one, so every rung keeps its length. Undo pops the same
 * number of trailing cells and puts the saved elements back in ascending column order. In both
 * directions the open ladder editor's column count and rung selection are refreshed before the
 * superclass step and the clipboard action update.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;

public class InsertColumnEdit extends RungStateEdit
{
    List<InstructionRung> rungs;
    List<Integer> rungNumbers;
    List<Integer> columns;
    List<Integer> otherColumns; 
    /**
     * Elements captured per rung, in the same order as columns, so entry i of a list belongs back
     * at columns.get(i).
     */
    Map<InstructionRung, List<AdcRllSimpleElement>> savedElements;
    
    private boolean hasAffectedRungs;

    public InsertColumnEdit(GuiRllProgram program, 
            List<Integer> rungNumbers, List<Integer> columns, List<Integer> otherColumns)
    {
        super(program);
        this.rungNumbers = rungNumbers;
        List<InstructionRung> rungs = new ArrayList<>();
        Map<InstructionRung, List<AdcRllSimpleElement>> savedElements = new HashMap<>();            

        // Only a valid start column can affect any rung
        if (columns.get(0) >= 0)
        {
            for (Integer number : rungNumbers)
            {
                InstructionRung rung = (InstructionRung) program.getRung(number);
                rungs.add(rung);
                List<AdcRllSimpleElement> savedNodes = new ArrayList<>();
                for (Integer column : columns)
                {
                    savedNodes.add((AdcRllSimpleElement) rung.getElement(column));
                }
                savedElements.put(rung, savedNodes);

                // check if the affected rungs have programmed elements after the start column
                if (rung.getLastProgrammedElementPosition() > columns.get(0))
                {
                    hasAffectedRungs = true;
                }
            }
        }
        // The rung list, columns and saved elements are kept only when some rung is affected;
        // otherwise they stay null and isSignificant reports false.
        if (hasAffectedRungs)
        {
            this.rungs = rungs;
            this.columns = columns;
            this.otherColumns = otherColumns;
            this.savedElements = savedElements;
            recordRungs(rungs);
        }
    }

    @Override
    public boolean isSignificant()
    {
        return hasAffectedRungs;
    }

    @Override
    public void undo()
    {
        for (InstructionRung rung : rungs)
        {
            // index of the last element of the rung
            int x = rung.sizeOfRung() - 1;
            List<AdcRllSimpleElement> branches = savedElements.get(rung);
  
            // restore the saved elements to their original columns
            int mark = columns.size();
            for (int index = 0; index < mark; index++)   // index increasing order
            {
                // Ascending order matters: with columns 2 and 5, restoring column 2 first shifts
                // the later cells right by one, so the element put back at 5 lands where it was.
                rung.removeElement(x);
                rung.addElement(columns.get(index), branches.get(index));
            }
        }

        LadderEditor ladderEditor = getLadderEditor();
        if (ladderEditor != null)
        {
            ladderEditor.getGridComponent().updateColumnCount();
            restoreRungSelection();
        }
        super.undo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public void redo()
    {
        // Remove the elements at the columns, highest first, and append empty ones
        int mark = columns.size();
        for (InstructionRung rung : rungs)
        {
            // Starting the iterator at the end walks the columns in reverse, so removing column 5
            // before column 2 leaves index 2 still pointing at its original cell; the null
            // appended after each removal keeps the rung length that undo relies on.
            ListIterator<Integer> iter = columns.listIterator(mark);

            while (iter.hasPrevious())
            {
              rung.removeElement(iter.previous());
              rung.addElement(null);
            }
        }

        LadderEditor ladderEditor = getLadderEditor();
        if (ladderEditor != null)
        {
            LadderGrid ladderGrid = ladderEditor.getGrid();
            ladderGrid.getModel().updateColumnCount();
            restoreRungSelection();

            // Update the cursor selection for the changed columns.
            RungSelectionController selectionController = ladderGrid.getCursor();
            // The cursor is adjusted from the first column by minus the number of columns, e.g. -2
            // for two columns, matching the cells taken out of each rung.
            selectionController.adjustAfterInsert(rungNumbers, columns.get(0), -mark);
        }                
        super.redo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public String getPresentationName()
    {
        return "Insert Column";
    }

}
