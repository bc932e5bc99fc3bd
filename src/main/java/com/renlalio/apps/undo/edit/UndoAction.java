/*
 * The undo side of an HMI edit, given as a lambda; it is an UndoAction.UndoOption under the name
 * the HMI editor uses.
 */
package com.renlalio.apps.undo.edit;

@FunctionalInterface
public interface UndoAction extends com.renlalio.apps.undo.UndoAction.UndoOption {
}
