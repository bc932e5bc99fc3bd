/*
 * Ctrl+W, "Wire to Output": draws a horizontal wire from the cursor to the output column of the
 * cursor's row, the column just before the row's terminal instruction. Empty cells on the way get
 * wires; cells that already hold instructions or wires are kept. All cells change in one undo
 * group, which is dropped again when nothing needed a wire.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.InstructionRung;

import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class ToOutputKeyAction extends LadderKeyAction {

    private int row;
    private int firstColumn;
    private int lastColumn;

    @Override
    public boolean prepare(LadderEditor editor) {
        if (!super.prepare(editor)) {
            return false;
        }
        RungSelectionController cursor = editor.getGrid().getCursor();
        row = cursor.getFirstRow();
        InstructionRung rung = row < 0 ? null : (InstructionRung) program.getRung(row);
        if (rung == null || cursor.isRowMode()) {
            return false;
        }
        firstColumn = cursor.getFirstColumn() - 1;
        lastColumn = rung.findWireToOutputPosition();
        if (lastColumn < 0) {
            lastColumn = rung.getRungEndPosition() - 1;
        }
        return firstColumn >= 0 && firstColumn <= lastColumn;
    }

    @Override
    public boolean perform() {
        InstructionRung rung = (InstructionRung) program.getRung(row);
        boolean changed = false;
        UndoManager.beginGroup();
        for (int column = firstColumn; column <= lastColumn; column++) {
            AdcRllElement element = rung.getElement(column);
            if (element == null || element.isEmpty()) {
                changed |= RllEditUtils.clearToWire(program, row, column);
            }
        }
        if (changed) {
            UndoManager.endGroup();
            editor.getGrid().getCursor().repaintCursor();
        } else {
            UndoManager.cancelGroup();
        }
        return changed;
    }
}
