/*
 * The transfer dialog's entry to the project edits' transferred state: after a project has been
 * written to the CPU, the edits in the undo history mark what the CPU now holds.
 */
package com.renlalio.apps.pac.undoedits;

public final class EditTransferStatus {

    private EditTransferStatus() {
    }

    /**
     * Lets all undo edits reset, and all redo edits mark, their transferred status.
     */
    public static void resetAllTransferredStatus() {
        ProjectUndoEdit.resetAllTransferredStatus();
    }
}
