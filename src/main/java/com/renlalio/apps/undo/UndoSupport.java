/*
 * The undo calls the ladder paste code makes, under its names: apply records a pair of steps,
 * running the redo step now, and execute or addEdit record an edit, performing it if needed. All
 * of it goes to UndoManager.
 */
package com.renlalio.apps.undo;

public final class UndoSupport {

    private UndoSupport() {
    }

    public static boolean apply(UndoableEdit.Step redo, UndoableEdit.Step undo) {
        return UndoManager.addStep(redo == null ? null : redo::redo, undo == null ? null : undo::redo);
    }

    public static boolean execute(javax.swing.undo.UndoableEdit edit) {
        return UndoManager.addEdit(edit);
    }

    public static boolean addEdit(javax.swing.undo.UndoableEdit edit) {
        return UndoManager.addEdit(edit);
    }

    public static void beginGroup() {
        UndoManager.beginGroup();
    }

    public static void endGroup() {
        UndoManager.endGroup();
    }

    public static void discardGroup() {
        UndoManager.cancelGroup();
    }
}
