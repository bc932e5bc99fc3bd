/*
 * Base of the framework's edits. It keeps whether the edit has been applied: performEdit applies
 * it once through redo. Unlike Swing's AbstractUndoableEdit, undo and redo do no state checks, so
 * subclasses may override them without calling super; UndoManager's stacks keep the order.
 */
package com.renlalio.apps.undo;

import javax.swing.undo.AbstractUndoableEdit;

public abstract class UndoEdit extends AbstractUndoableEdit implements UndoableEdit {
    private boolean performed;

    /**
     * Runs redo the first time. A RuntimeException from it, such as an edit refused in the CPU's
     * debug mode, leaves the edit unperformed and gives false.
     */
    @Override
    public boolean performEdit() {
        if (!performed) {
            try {
                redo();
            } catch (RuntimeException e) {
                return false;
            }
            performed = true;
        }
        return true;
    }

    @Override
    public boolean isPerformed() {
        return performed;
    }

    /**
     * For subclasses that apply the edit themselves in performEdit.
     */
    protected void markPerformed() {
        performed = true;
    }

    @Override
    public void undo() {
    }

    @Override
    public void redo() {
    }

    @Override
    public boolean canUndo() {
        return true;
    }

    @Override
    public boolean canRedo() {
        return true;
    }
}
