/*
 * Shift+Down: turns a cell selection into its rung rows, then widens the row selection by the rung below or gives back a rung above the cursor.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ShiftDownAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().extendSelectionDown();
    }
}
