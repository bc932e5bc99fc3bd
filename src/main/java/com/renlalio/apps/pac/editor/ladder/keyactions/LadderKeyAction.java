/*
 * Base of the key actions that change the program shown by a ladder editor. A caller binds the
 * action to an editor, asks prepare whether the edit can be made at the editor's selection (which
 * also binds it), and then calls perform, which records its changes with the undo manager and
 * reports whether the program changed. Bound to a key, the action does both steps itself.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.GridTable;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public abstract class LadderKeyAction extends GridKeyAction {

    protected GuiRllProgram program;
    protected LadderEditor editor;

    protected LadderKeyAction() {
    }

    protected LadderKeyAction(String name) {
        super(name);
    }

    protected LadderKeyAction(GuiRllProgram program) {
        this.program = program;
    }

    public void bindView(LadderEditor editor) {
        this.editor = editor;
        if (program == null && editor != null) {
            program = editor.getProgram();
        }
    }

    /**
     * @return the grid of the bound editor, which tag searches start from
     */
    public GridTable getGridTable() {
        return getGrid();
    }

    @Override
    public LadderGrid getGrid() {
        return editor != null ? editor.getGrid() : super.getGrid();
    }

    /**
     * Binds the editor and checks that its program may be changed; subclasses add the checks of
     * their own edit.
     */
    public boolean prepare(LadderEditor editor) {
        bindView(editor);
        return editor != null && program != null && editor.isEditAllowed() && ProjectContext.allowsProjectChange();
    }

    /**
     * Makes the edit prepared for the bound editor.
     *
     * @return true when the program was changed
     */
    public abstract boolean perform();

    @Override
    protected void actOn(LadderGrid grid, ActionEvent e) {
        LadderEditor ladderEditor = findEditor(grid);
        if (ladderEditor != null) {
            program = ladderEditor.getProgram();
            if (prepare(ladderEditor)) {
                perform();
            }
        }
    }
}
