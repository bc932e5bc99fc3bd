/*
 * The Delete key: removes what the selection covers. Selected rungs are deleted with their rows;
 * selected cells lose their instructions, the freed cells are wired again and the vertical wires
 * around them are mended. Everything is one undo group, rolled back when nothing changed, and the
 * cursor is fitted to the changed program afterwards.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.undo.UndoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class DeleteColumnsAction extends LadderKeyAction {

    private boolean rows;
    private final List<int[]> positions = new ArrayList<>();

    @Override
    public boolean prepare(LadderEditor editor) {
        if (!super.prepare(editor)) {
            return false;
        }
        RungSelectionController cursor = editor.getGrid().getCursor();
        rows = cursor.isRowMode();
        positions.clear();
        if (!rows) {
            // Grid columns are element positions plus one.
            for (int[] cell : cursor.getSelectedCells()) {
                positions.add(new int[] { cell[0], cell[1] - 1 });
            }
        }
        return rows ? !cursor.getSelectedRows().isEmpty() : !positions.isEmpty();
    }

    @Override
    public boolean perform() {
        RungSelectionController cursor = editor.getGrid().getCursor();
        UndoManager.beginGroup();
        boolean changed;
        if (rows) {
            changed = RllEditUtils.removeRungsByList(program, cursor.getSelectedRungs());
        } else {
            changed = RllEditUtils.updateWiring(program, positions, true);
        }
        if (changed) {
            UndoManager.endGroup();
            editor.getGridComponent().updateColumnCount();
            cursor.repaintCursor();
        } else {
            UndoManager.cancelGroup();
        }
        return changed;
    }
}
