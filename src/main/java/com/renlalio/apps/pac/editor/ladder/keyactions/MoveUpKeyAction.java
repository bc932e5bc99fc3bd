/*
 * Select Rung > Up (Edit menu): selects the rung at the cursor, then widens the selection by the rung above.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class MoveUpKeyAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().extendSelectionUp();
    }
}
