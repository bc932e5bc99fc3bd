/*
 * Ctrl+Shift+Home: selects every rung from the first one down to the cursor.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CtrlShiftHomeAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().extendSelectionToTop();
    }
}
