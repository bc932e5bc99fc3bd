/*
 * Moves the control element at the end of the current selection down one grid row, with every step
 * kept in one undo group. The source row and column come from the first rung block range or, if
 * there is none, the first main rung range. If the row below is not part of the same rung, a
 * DeleteRungsAction runs first. Two ControlElementEdit steps, with positions from RllControlBits,
 * then shift the element down and realign it. Any failure rolls back the whole group and reselects
 * a cell.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.RungSelectionController;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.SortedSet;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.DeleteRungsAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.LadderKeyAction;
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
 * Move rung down action
 */
public class MoveRungDownAction extends LadderClipboardAction {

    private static MoveRungDownAction instance = null;

    public static synchronized MoveRungDownAction getMoveRungDownAction() {
        return instance == null ? (instance = new MoveRungDownAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected MoveRungDownAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "DOWN_MI"), 
                false);
        // Ctrl+Down, unlike DownAction's Shift+Down under the same label resource.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }

    /**
     * Moves the selection at the last selected rung down by one rung, all in one undo group.
     */
    @Override
    public void performAction(ActionEvent ae) {
        if (getGrid() == null) return;
        RungSelectionController rsc = getGrid().getCursor();
        SortedSet rungBlocks, rungs;
        int endRung, startCol;

        // Both start at -1, so an empty selection fails the check below and nothing is done.
        endRung = startCol = -1;
        if (! (rungBlocks = rsc.getRungBlockRanges()).isEmpty())
        {
            // Only the first block is used. Index 0 is its start row, index 2 its row count and
            // index 1 its grid column. For example, {4, 3, 2} gives endRung 5 and startCol 2, one
            // less than the grid column.
            int[] rungBlock = (int[]) rungBlocks.first();
            endRung = rungBlock[0] + rungBlock[2] - 1;
            startCol = rungBlock[1] - 1;
        }
        else if (! (rungs = rsc.getMainRungRanges()).isEmpty())
        {
            int[] range = (int[]) rungs.first();
            // For a whole-rung range, index 0 is the start row and index 1 the row count, so {4,
            // 2} gives endRung 5 starting from column 0.
            endRung = range[0] + range[1] - 1;
            startCol = 0;
        }

        // Need a valid source rung and source column to move down
        if (endRung >= 0 && startCol >= 0)
        {
            GuiRllProgram program = getEditor().getProgram();
            // Every path from here ends in either a commit or a rollback of this group.
            UndoManager.beginGroup();

            InstructionRung rung = (InstructionRung) program.getRung(endRung);
            boolean successful = false;
            // A terminal before the start column on the source row stops the move, leaving
            // successful false.
            if (rung != null && ! RllEditUtils.hasTerminalBefore(rung, startCol))
            {
                InstructionRung destinationRung = (InstructionRung) program.getRung(endRung + 1);
                successful = true;

                // A DeleteRungsAction runs first when there is no next row, when that row has
                // another rung number, or when it has a terminal before the start column. The move
                // continues only if both prepare and perform succeed.
                if (destinationRung == null
                    || rung.getRungNumber() != destinationRung.getRungNumber()
                    || RllEditUtils.hasTerminalBefore(destinationRung, startCol))
                {
                    LadderKeyAction action = new DeleteRungsAction(program);
                    successful = action.prepare(getEditor()) && action.perform();
                }

                if (successful)
                {
                    // Reset so that a failure in any of the edits below leads to a rollback.
                    successful = false;
                    // A negative position from RllControlBits means there is no usable control
                    // position, and the attempt ends.
                    int newCtrlPos = RllControlBits.adjustRight(program, endRung, startCol);

                    if (newCtrlPos >= 0)
                    {
                        ControlElementEdit edit = new ControlElementEdit(
                            program, endRung, startCol, newCtrlPos, endRung + 1, startCol);

                        if (successful = edit.performEdit())
                        {
                            UndoManager.addEdit(edit);
                            // From here endRung names the destination row, which adjustLeft then
                            // realigns.
                            ++endRung;

                            newCtrlPos = RllControlBits.adjustLeft(program, endRung, startCol);
                            // If adjustLeft returns a negative position here, successful stays
                            // true from the first edit and the group is still committed.
                            if (newCtrlPos >= 0)
                            {
                                edit = new ControlElementEdit(program, endRung, startCol, newCtrlPos);
                                if (successful = edit.performEdit())
                                    UndoManager.addEdit(edit);
                            }
                        }
                    }
                }
            }

            if (successful)
                UndoManager.endGroup();
            else
            {
                UndoManager.cancelGroup();
                // The grid column is startCol + 1, which reverses the minus one taken from the
                // block range.
                getGrid().getCursor().selectCell(endRung + 1, startCol + 1);
            }
        }
    }
}
