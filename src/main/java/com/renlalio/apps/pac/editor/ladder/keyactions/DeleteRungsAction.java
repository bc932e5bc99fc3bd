/*
 * Adds an empty subrung (a new row of the same rung) right below the row at the cursor, as the
 * Enter key and Insert Subrung do; the wire moves use it to make room below a rung. The new row
 * holds no wire and no END (an end position of -1), as the rows that a paste adds, so that the
 * program still compiles. The END rung takes no subrung below it. The step is undoable, and the
 * program's rung limit is checked first.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.undoedits.AddSubrungEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class DeleteRungsAction extends LadderKeyAction {

    private int row = -1;

    public DeleteRungsAction(GuiRllProgram program) {
        super(program);
    }

    @Override
    public boolean prepare(LadderEditor editor) {
        if (!super.prepare(editor)) {
            return false;
        }
        row = editor.getGrid().getCursor().getLastRow();
        return row >= 0 && program.getRung(row) != null && !program.getRung(row).isEndRung();
    }

    @Override
    public boolean perform() {
        if (program.sizeOfRungs() >= GuiRllProgram.maxRungs) {
            RllEditUtils.showRungLimitError(editor);
            return false;
        }
        AddSubrungEdit edit = new AddSubrungEdit(program, (InstructionRung) program.getRung(row), -1);
        boolean added = edit.performEdit();
        if (added) {
            UndoManager.addEdit(edit);
            editor.getGridComponent().updateColumnCount();
            editor.getGrid().getCursor().moveTo(row + 1, 1);
        }
        return added;
    }
}
