/*
 * Shift+Left: moves the right edge of the cell selection one instruction pair left, or widens it left once it is back at the cursor.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ShiftLeftAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().contractSelectionLeft();
    }
}
