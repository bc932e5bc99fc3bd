/*
 * Ctrl+Home and Ctrl+End: puts the cursor on the first instruction pair of the first or the last
 * row of the program. The instance's name, "Select Program Begin" or "Select Program End", tells
 * which end.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.LadderGrid;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class SelectProgramAction extends GridKeyAction {

    private final boolean toEnd;

    public SelectProgramAction(String name) {
        super(name);
        toEnd = name != null && name.endsWith("End");
    }

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        int rows = grid.getModel().getRowCount();
        if (rows > 0) {
            grid.getCursor().selectCell(toEnd ? rows - 1 : 0, 1);
        }
    }
}
