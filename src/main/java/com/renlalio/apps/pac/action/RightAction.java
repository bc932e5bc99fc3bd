/*
 * Moves the selected cell one column right with three edits in one undo group. A series is
 * inserted at the current column, the next column is cleared to wire, and a branch is inserted one
 * column further right. If any step fails, the group is rolled back and a cell is reselected.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.ui.StatefulAction;

import unnamed.RllEditUtils;
import unnamed.ResourceLoader;

/**
 * Defines an action to move the current selection rightward by one cell.
 */
public class RightAction extends LadderClipboardAction
{
    
    private static RightAction instance = null;

    /**
     * Returns the RightAction singleton instance.
     */
    public static synchronized RightAction getRightAction() {
        return instance == null ? (instance = new RightAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    private RightAction()
    {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "RIGHT_MI"), 
                false);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK));
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }

    /**
     * Performs the right movement action.
     */
    @Override
    public void performAction(ActionEvent e) {
        EditorSelection sel = getSelection();

        // Returning here, before the undo group opens, leaves no group open.
        if(sel == null) return;

        GuiRllProgram rll = sel.program;
        int row = sel.startRung;
        // The column is read from the selection's endRung field.
        int col = sel.endRung;
        final int startCol = col;

        InstructionRung instRung = (InstructionRung)rll.getRung(row);
        // A column of maxPositions - 2 or more returns at once, because the move advances two
        // columns.
        if(instRung == null || col >= (AdcRllRung.maxPositions - 2)) return;

        boolean successful = false;
        UndoManager.beginGroup();

        // Example: with col 2, the series goes in at 2, column 3 is cleared and the branch goes in
        // at 4.
        if(RllEditUtils.insertSeriesAt(rll, row, col))
        {
            col++; // Column of the inserted element

            if(RllEditUtils.clearToWire(rll, row, col))
            {
                col++; // New column of the selection
                
                if(RllEditUtils.insertBranchAt(rll, row, col, 
                	row, col))
                    successful = true;
            }
        }

        if(successful)
        {
            UndoManager.endGroup();
        }
        else
        {
            // The reselected column is the column that was selected before the move started.
            UndoManager.cancelGroup();
            // Restore the selection
            getGrid().getCursor().selectCell(row, startCol + 1);
        }
    }
}
