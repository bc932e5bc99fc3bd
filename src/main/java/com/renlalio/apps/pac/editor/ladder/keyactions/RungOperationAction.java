/*
 * The Insert key of the Edit menu: inserts one empty rung above the rung at the cursor, or a
 * first rung into an empty program, as one undoable step.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.undoedits.AddRungsEdit;
import com.renlalio.apps.pac.undoedits.InsertRungsEdit;
import com.renlalio.apps.undo.UndoManager;

import java.util.SortedSet;

@SuppressWarnings("serial")
public class RungOperationAction extends LadderKeyAction {

    private SortedSet<Integer> rungNumbers;

    @Override
    public boolean prepare(LadderEditor editor) {
        if (!super.prepare(editor)) {
            return false;
        }
        rungNumbers = editor.getGrid().getCursor().getRungNumbers();
        return !rungNumbers.isEmpty() || program.sizeOfRungs() == 0;
    }

    @Override
    public boolean perform() {
        UndoManager.beginGroup();
        if (program.sizeOfRungs() == 0) {
            UndoManager.addEdit(new AddRungsEdit(program));
        } else {
            // 4 inserts before the given rungs, as Insert Rung Before does.
            UndoManager.addEdit(new InsertRungsEdit(program, rungNumbers, 1, 4));
        }
        UndoManager.endGroup();
        return true;
    }
}
