/*
 * Moves the control element at the selected cell up one grid row within a single undo group. The
 * element is first sized with RllControlBits.adjustLeft and moved to the row above, and that row
 * is then realigned with adjustRight. Both edits are performed and recorded through
 * UndoManager.performAndAdd. If any step fails, the group is rolled back and the cell above is
 * reselected.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.undoedits.ControlElementEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import unnamed.RllEditUtils;
import unnamed.ResourceLoader;

/**
 * Move rung up action.
 */
public class MoveRungUpAction extends LadderClipboardAction {

    private static MoveRungUpAction instance = null;

    public static synchronized MoveRungUpAction getMoveRungUpAction() {
        return instance == null ? (instance = new MoveRungUpAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected MoveRungUpAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "UP_MI"), 
                false);
        // Ctrl+Up, while UpAction uses Shift+Up under the same label resource.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }

    /**
     * Moves the selection up by one rung, all in one undo group.
     */
    @Override
    public void performAction(ActionEvent ae) {
    	EditorSelection editSel = getSelection();
    	// A missing selection or a negative start row returns before the undo group opens.
    	if(editSel == null || editSel.startRung < 0) return;
    	
        GuiRllProgram prg = editSel.program;
        int srcRow = editSel.startRung, srcCol = editSel.endRung;
        // destRung is the selected row and nxtRung the row above it; the element moves from the
        // first to the second.
        InstructionRung destRung = (InstructionRung)prg.getRung(srcRow);
        InstructionRung nxtRung = (InstructionRung)prg.getRung(srcRow - 1);
        
        UndoManager.beginGroup();
        boolean successful = false;

        // && binds tighter than ||. The move goes ahead if both rows exist, neither has a terminal
        // before the column and they share a rung number, or if the selected row exists with a
        // negative rung number, whatever the row above holds.
        if (destRung != null && nxtRung != null
            && ! RllEditUtils.hasTerminalBefore(destRung, srcCol)
            && ! RllEditUtils.hasTerminalBefore(nxtRung, srcCol)
        	&& destRung.getRungNumber() == nxtRung.getRungNumber()
        	|| destRung != null && destRung.getRungNumber() < 0)
        {
            // A negative position from adjustLeft abandons the move and leads to a rollback.
            int newCtrlPos = RllControlBits.adjustLeft(prg, srcRow, srcCol);
            
            if (newCtrlPos >= 0)
            {
                ControlElementEdit edit = new ControlElementEdit(prg, 
                    srcRow, srcCol, newCtrlPos, (srcRow - 1), srcCol);

                // performAndAdd performs the edit and records it in one call, where
                // MoveRungDownAction calls performEdit and addEdit separately.
                if (successful = UndoManager.addEdit(edit))
                {
                    newCtrlPos = RllControlBits.adjustRight(prg, (srcRow - 1), srcCol);

                    // If this position is negative, successful stays true from the first edit, so
                    // that edit is still committed.
                    if (newCtrlPos >= 0)
                    {
                        edit = new ControlElementEdit(prg, (srcRow - 1), srcCol, newCtrlPos);
                        successful = UndoManager.addEdit(edit);
                    }
                }
            }
        }

        if (successful)
            UndoManager.endGroup();
        else
        {
            UndoManager.cancelGroup();

            // The guard stops the reselected row from going negative; the grid column is srcCol +
            // 1.
            if (srcRow > 0)
                getGrid().getCursor().selectCell((srcRow - 1), srcCol + 1);
        }
    }
}
