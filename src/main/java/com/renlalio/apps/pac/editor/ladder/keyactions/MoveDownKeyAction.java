/*
 * Select Rung > Down (Edit menu): selects the rung at the cursor, then widens the selection by the rung below.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class MoveDownKeyAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().extendSelectionDown();
    }
}
