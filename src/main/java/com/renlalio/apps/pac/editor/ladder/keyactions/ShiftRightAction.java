/*
 * Shift+Right: moves the left edge of the cell selection one instruction pair right, or widens it right once it is back at the cursor.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ShiftRightAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().contractSelectionRight();
    }
}
