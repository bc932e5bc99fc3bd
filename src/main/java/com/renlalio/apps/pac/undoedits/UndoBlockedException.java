/*
 * Thrown by a project edit whose undo or redo is refused, such as while the CPU is in the debug
 * mode in which the project cannot be edited. UndoManager keeps a refused edit in its history.
 */
package com.renlalio.apps.pac.undoedits;

import javax.swing.undo.CannotUndoException;

@SuppressWarnings("serial")
public class UndoBlockedException extends CannotUndoException {
    private final String reason;

    public UndoBlockedException() {
        this(null);
    }

    public UndoBlockedException(String reason) {
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return reason;
    }
}
