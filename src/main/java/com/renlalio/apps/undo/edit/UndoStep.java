/*
 * The redo side of an HMI edit, given as a lambda; it is an UndoAction.UndoStep under the name the
 * HMI editor uses.
 */
package com.renlalio.apps.undo.edit;

@FunctionalInterface
public interface UndoStep extends com.renlalio.apps.undo.UndoAction.UndoStep {
}
