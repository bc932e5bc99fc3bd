/*
 * Opens the ladder context menu from the keyboard (Shift+F10 or the menu key) at the cursor cell
 * of the grid the key was pressed in, as a right click there would.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderPopupMenus;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.rll.InstructionRung;

import java.awt.Point;
import java.awt.event.ActionEvent;

public class ShowInstructionPopupAction extends StatefulAction {

    private static ShowInstructionPopupAction instance = null;

    public static synchronized ShowInstructionPopupAction getInstance() {
        if (instance == null) {
            instance = new ShowInstructionPopupAction();
        }
        return instance;
    }

    protected ShowInstructionPopupAction() {
        super("Show Context Menu");
    }

    @Override
    public void performAction(ActionEvent e) {
        if (e == null || !(e.getSource() instanceof LadderGrid))
            return;
        LadderGrid grid = (LadderGrid) e.getSource();
        RungSelectionController cursor = grid.getCursor();
        Object data = grid.getModel().getRowData(cursor.getFirstRow());
        if (!(data instanceof InstructionRung))
            return;
        int index = Math.max(cursor.getFirstColumn(), 0);
        Point at = grid.getCursorLocation();
        LadderPopupMenus.createContextMenu((InstructionRung) data, index, index, grid)
            .show(grid, at == null ? 0 : at.x, at == null ? 0 : at.y);
    }
}
