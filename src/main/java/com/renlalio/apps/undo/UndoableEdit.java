/*
 * An undoable change that can also be carried out the first time through the undo framework:
 * performEdit applies it once and reports whether it took. UndoManager records only performed
 * edits, performing those that arrive unperformed. Step is one direction of a change, written as a
 * lambda.
 */
package com.renlalio.apps.undo;

public interface UndoableEdit extends javax.swing.undo.UndoableEdit {

    /**
     * One direction of a change.
     */
    @FunctionalInterface
    interface Step {
        void redo();
    }

    /**
     * Applies the edit the first time; later calls only report that it was applied.
     *
     * @return false when the edit could not be applied
     */
    boolean performEdit();

    /**
     * @return true once performEdit has applied the edit
     */
    boolean isPerformed();
}
