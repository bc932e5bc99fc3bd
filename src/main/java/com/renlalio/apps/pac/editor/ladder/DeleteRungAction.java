/*
 * Edit > Delete > Rung: deletes every rung touched by the selection, each with all of its rows,
 * as one undoable step, and fits the cursor to the program that is left.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;
import java.util.Set;
import java.util.TreeSet;

import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class DeleteRungAction extends LadderClipboardAction {

    private static DeleteRungAction INSTANCE = null;

    public static synchronized DeleteRungAction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeleteRungAction();
        }
        return INSTANCE;
    }

    protected DeleteRungAction() {
        this("Rung");
    }

    protected DeleteRungAction(String name) {
        super(name, false);
        DeviceRegistry.addStateChangeListener(new StateChangeListener());
    }

    @Override
    public void performAction(ActionEvent e) {
        LadderEditor editor = getEditor();
        if (editor == null || DeviceRegistry.getMode() == 2) {
            return;
        }
        GuiRllProgram program = editor.getProgram();
        Set<Integer> rows = collectRows(program, editor.getGrid().getCursor());
        if (rows.isEmpty()) {
            return;
        }
        UndoManager.beginGroup();
        if (removeRows(program, rows)) {
            UndoManager.endGroup();
            editor.getGridComponent().updateColumnCount();
            editor.getGrid().getCursor().repaintCursor();
        } else {
            UndoManager.cancelGroup();
        }
    }

    /**
     * @return the numbers of the rungs the selection touches; the edit deletes each with all its rows
     */
    protected Set<Integer> collectRows(GuiRllProgram program, RungSelectionController cursor) {
        Set<Integer> rows = new TreeSet<>();
        for (Integer row : selectedRows(cursor)) {
            if (program.getRung(row) != null) {
                rows.add(program.getRung(row).getRungNumber());
            }
        }
        return rows;
    }

    protected boolean removeRows(GuiRllProgram program, Set<Integer> rows) {
        return RllEditUtils.removeRungsByIndex(program, rows);
    }

    protected static Set<Integer> selectedRows(RungSelectionController cursor) {
        Set<Integer> rows = new TreeSet<>(cursor.getSelectedRows());
        if (cursor.isCellMode()) {
            for (int[] cell : cursor.getSelectedCells()) {
                rows.add(cell[0]);
            }
        }
        return rows;
    }
}
