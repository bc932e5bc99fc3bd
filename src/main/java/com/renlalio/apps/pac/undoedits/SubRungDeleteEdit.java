/*
 * Undoable deletion of a group of ladder rungs from a program. One constructor expands the
 * selected rung numbers into their whole rung blocks; the other takes an explicit rung list and
 * pairs it with a RungGapEdit, which is redone before removal and undone after reinsertion.
 * initRungs records the rungs and their indices while they are still in the program, and those
 * indices drive reinsertion on undo and the cursor update on redo. Both directions refresh the
 * ladder editor grid, fire tag database listeners and update clipboard actions.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.grid.RungSelectionController;

import unnamed.ModelLoadException;
import unnamed.ResourceMessages;
import unnamed.RllEditUtils;
import unnamed.TagDatabase;

public class SubRungDeleteEdit extends RungStateEdit
{
    private Vector<InstructionRung> rungs;
    private ArrayList<Integer> rungNumbers = new ArrayList<>();
    /**
     * True for the rung-number constructor; it decides how redo updates the selection cursor.
     */
    private boolean insertAtEnd;
    /**
     * Null when the edit is built from rung numbers, so both undo and redo skip it in that case.
     */
    private RungGapEdit subRungEdit;

    public SubRungDeleteEdit(GuiRllProgram program, Set<Integer> lrungSelection)
    {
        super(program);
        List<InstructionRung> selectedRungs = new ArrayList<>();
        java.util.Iterator<Integer> locations = lrungSelection.iterator();
        while (locations.hasNext())
        {
            int rungNumber = locations.next();
            // Each selected number brings in every rung of its block, so one number can add
            // several rungs.
            for (AdcRllRung rung : program.getRungBlockByRungNumber(rungNumber))
            {
                selectedRungs.add((InstructionRung) rung);
            }
        }
        initRungs(program, selectedRungs, true);
    }
    
    public SubRungDeleteEdit(GuiRllProgram program, List<InstructionRung> selectedRungs)
    {
        super(program);
        subRungEdit = new RungGapEdit(program, selectedRungs); 
        initRungs(program, selectedRungs, false);
    }
    
    private void initRungs(GuiRllProgram program, Collection<InstructionRung> selectedRungs, boolean insertAtEnd)
    {
        // Copying into a Vector fixes the order that both undo and redo use.
        rungs = new Vector<>(selectedRungs);
        this.insertAtEnd = insertAtEnd;
        recordRungs(rungs);

        // Save off the rung numbers for use in undo() and redo().
        for (InstructionRung rung : rungs)
        {
            // Indices are taken while all rungs are still present, so they are positions in the
            // program before deletion.
            rungNumbers.add(program.indexOfRung(rung));
        }
        RllEditUtils.applySecondInstructionAction(rungs);  
    }

    @Override
    public boolean isSignificant()
    {
        return !rungs.isEmpty();
    }
    
    public List<InstructionRung> getRungs()
    {
        return rungs;
    }

    @Override
    public void undo()
    {
        boolean success = true;
        try
        {
            Iterator<InstructionRung> rungIter = rungs.iterator();
            Iterator<Integer> rnumIter = rungNumbers.iterator();
            // Inserting in list order restores the original positions when the indices ascend,
            // e.g. 3 then 5: once rung 3 is back, index 5 again falls after it. A false result
            // stops the loop, and the later rungs are not inserted.
            while (success && rungIter.hasNext())
            {
                success = program.insertRung(rungIter.next(), rnumIter.next());
            }
            if (!success)
            {
                throw new CannotUndoException();
            }
        }
        catch (ModelLoadException cause)
        {
            // A model load failure during insertion is turned into the standard Swing undo
            // failure.
            throw new CannotUndoException();
        }

        // Update the grid of the open ladder editor
        LadderEditor ladderEditor = getLadderEditor();
        if (ladderEditor != null)
        {
            ladderEditor.getGridComponent().updateColumnCount();
            restoreRungSelection();
        }
        // The gap edit is undone after the rungs are back in place, the reverse of the order in
        // redo.
        if (subRungEdit != null)
        {
            subRungEdit.undo();
        }
        
        // Notify tag listeners of the change.
        TagDatabase tagDB = TagDatabase.getInstance();
        tagDB.fireListenersUpdate();

        super.undo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public void redo()
    {
        // Debug flags at the deleted positions are cleared before anything moves.
        rungNumbers.forEach(number -> program.setDebugged(number, false));
        if (subRungEdit != null)
        {
            // Redone before removal, so it acts on the rungs while they are still in the program.
            subRungEdit.redo();
        }
        
        if (!program.removeRungs(rungs))
        {
            throw new CannotRedoException();
        }

        // Update the grid of the open ladder editor
        LadderEditor ladderEditor = getLadderEditor();
        if (ladderEditor != null)
        {
            ladderEditor.getGridComponent().updateColumnCount();
            restoreRungSelection();
            RungSelectionController rungSelections = ladderEditor.getGrid().getCursor();
            // Block deletions drop the rows from the cursor selection; list deletions pass the
            // numbers to insertRows with a count of -1.
            if (insertAtEnd)
            {
                rungSelections.removeRungs(rungNumbers);
            }
            else
            {
                rungSelections.insertRows(rungNumbers, -1);
            }
            rungSelections.refreshAll();
        }
        
        // Notify tag listeners of the change.
        TagDatabase tagDB = TagDatabase.getInstance();
        tagDB.fireListenersUpdate();
        super.redo();
        LadderClipboardAction.updateAllEnabled();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DEL_SUBRUNG");
    }
}
