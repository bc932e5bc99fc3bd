/*
 * A group of edits undone and redone as one step, such as everything one command changed in the
 * project. UndoManager collects each open group in one of these. Children are redone in the order
 * added and undone in reverse; performEdit applies the children that were not applied yet and, if
 * one fails, takes back those it applied and reports false.
 */
package com.renlalio.apps.undo;

import com.renlalio.apps.pac.undoedits.AdjustWiresEdit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjectEdit extends UndoAction {
    private final List<javax.swing.undo.UndoableEdit> edits = new ArrayList<>();

    public ProjectEdit(String presentationName) {
        super(presentationName);
    }

    public ProjectEdit(String presentationName, List<? extends javax.swing.undo.UndoableEdit> edits) {
        super(presentationName);
        this.edits.addAll(edits);
    }

    /**
     * Appends an edit as it is; it is applied by performEdit or, once in the history, by redo.
     */
    public void add(javax.swing.undo.UndoableEdit edit) {
        edits.add(edit);
    }

    public javax.swing.undo.UndoableEdit getLast() {
        return edits.get(edits.size() - 1);
    }

    /**
     * Takes the last edit out of the group, as it is.
     */
    public javax.swing.undo.UndoableEdit removeLast() {
        return edits.remove(edits.size() - 1);
    }

    public List<javax.swing.undo.UndoableEdit> getEdits() {
        return Collections.unmodifiableList(edits);
    }

    public boolean isEmpty() {
        return edits.isEmpty();
    }

    @Override
    public boolean performEdit() {
        if (isPerformed()) {
            return true;
        }
        List<javax.swing.undo.UndoableEdit> applied = new ArrayList<>();
        for (javax.swing.undo.UndoableEdit edit : edits) {
            boolean ok;
            if (edit instanceof UndoableEdit && !((UndoableEdit) edit).isPerformed()) {
                ok = ((UndoableEdit) edit).performEdit();
            } else {
                continue;
            }
            if (!ok) {
                for (int i = applied.size() - 1; i >= 0; --i) {
                    applied.get(i).undo();
                }
                return false;
            }
            applied.add(edit);
        }
        markPerformed();
        return true;
    }

    @Override
    public void redo() {
        for (javax.swing.undo.UndoableEdit edit : edits) {
            edit.redo();
        }
    }

    @Override
    public void undo() {
        for (int i = edits.size() - 1; i >= 0; --i) {
            edits.get(i).undo();
        }
    }

    @Override
    public boolean isSignificant() {
        return edits.stream().anyMatch(javax.swing.undo.UndoableEdit::isSignificant);
    }

    /**
     * The group's own name, or else that of its last significant child other than a renumbering or
     * a wire adjustment, which only follow the step that made them (a new task, a deleted rung).
     */
    @Override
    public String getPresentationName() {
        String name = super.getPresentationName();
        if (!name.isEmpty()) {
            return name;
        }
        for (int i = edits.size() - 1; i >= 0; --i) {
            if (edits.get(i).isSignificant() && !(edits.get(i) instanceof RenumberEdit || edits.get(i) instanceof AdjustWiresEdit)
                    && !edits.get(i).getPresentationName().isEmpty()) {
                return edits.get(i).getPresentationName();
            }
        }
        return "";
    }
}
