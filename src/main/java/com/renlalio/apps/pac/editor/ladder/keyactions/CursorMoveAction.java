/*
 * Moves the grid cursor by one arrow, Home or End key: left and right by one instruction pair,
 * up and down by one row, Home to the first pair of the row and End to its last instruction. The
 * key code given at construction picks the move.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

@SuppressWarnings("serial")
public class CursorMoveAction extends GridKeyAction {

    private final int keyCode;

    public CursorMoveAction(int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        RungSelectionController cursor = grid.getCursor();
        switch (keyCode) {
        case KeyEvent.VK_LEFT:
            cursor.moveLeft();
            break;
        case KeyEvent.VK_RIGHT:
            cursor.moveRight();
            break;
        case KeyEvent.VK_UP:
            cursor.moveUp();
            break;
        case KeyEvent.VK_DOWN:
            cursor.moveDown();
            break;
        case KeyEvent.VK_HOME:
            cursor.moveToRungStart();
            break;
        case KeyEvent.VK_END:
            cursor.moveToRungEnd();
            break;
        default:
            break;
        }
    }
}
