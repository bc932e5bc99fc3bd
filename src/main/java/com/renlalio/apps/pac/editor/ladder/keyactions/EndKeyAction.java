/*
 * Select Rung > End (Edit menu): selects every rung from the cursor down to the last one.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class EndKeyAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().extendSelectionToBottom();
    }
}
