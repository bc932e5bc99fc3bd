/*
 * Ctrl+A: selects every rung of the program.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class SelectAllAction extends GridKeyAction {

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        grid.getCursor().selectAll();
    }
}
