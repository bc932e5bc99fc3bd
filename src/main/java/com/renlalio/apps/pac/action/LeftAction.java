/*
 * Moves the selected cell one column left with three edits in one undo group. A branch is inserted
 * at the current column, the column to its left is cleared to wire, and a series is inserted one
 * column further left. If any step fails, the group is rolled back and a cell is reselected.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.rll.GuiRllProgram;

import unnamed.RllEditUtils;
import unnamed.ResourceLoader;

/**
 * Defines an action to move the current selection leftward by one cell.
 */
public class LeftAction extends LadderClipboardAction
{
    
    private static LeftAction instance = null;

    /**
     * Returns the LeftAction singleton instance.
     */
    public static synchronized LeftAction getLeftAction() {
        return instance == null ? (instance = new LeftAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    private LeftAction()
    {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "LEFT_MI"), 
                false);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK));
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }

    /**
     * Performs the left movement action.
     */
    @Override
    public void performAction(ActionEvent ae) {
        EditorSelection sel = getSelection();

        // Early returns come before the undo group opens, so none is left open.
        if(sel == null) return;

        GuiRllProgram rll = sel.program;
        int row = sel.startRung;
        // The column is read from the selection's endRung field.
        int col = sel.endRung;

        // Column 0 and anything below cannot move further left.
        if(rll.getRung(row) == null || col <= 0) return;

        boolean successful = false;
        UndoManager.beginGroup();

        // Example: with col 3, the branch goes in at 3, column 2 is cleared and the series goes in
        // at 1.
        if(RllEditUtils.insertBranchAt(rll, row, col))
        {
            col--;

            if(RllEditUtils.clearToWire(rll, row, col))
            {
                col--; // New column of the selection
                
                if(RllEditUtils.insertSeriesAt(rll, row, col, 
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
            getGrid().getCursor().selectCell(row, sel.endRung + 1);
        }
    }
}
