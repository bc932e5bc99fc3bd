/*
 * The application's undo history. Every change is recorded here as an applied edit: an edit given
 * unapplied is first performed, and a pair of Runnables is run at once (the first, "redo", does
 * the change) and kept so that the second can take it back. While a group is open, edits go into
 * it and the group becomes one undo step when it is ended; cancelling a group takes back what was
 * recorded in it. Groups nest. The batch that a compile opens at its end stays open across
 * commands, below the groups, until the next compile closes it and moves its steps to the history as
 * they are: undo takes back the steps recorded in it one at a time, and then those of the history;
 * ending or cancelling a group leaves it open.
 * GROUP_START in the redo slot of a pair opens a group and GROUP_END in the undo slot closes it.
 * While recording is suspended, or while an undo or redo runs, edits are still applied but not
 * recorded, and groups and the batch are neither opened nor closed, so that a compile run with
 * recording suspended leaves no batch open.
 *
 * The callers grew several names for the same operations; the aliases at the end of each section
 * are those names. Listeners hear a ChangeEvent whenever what can be undone or redone changes.
 * Worker threads record too (a histogram window re-applies its settings after a transfer on a
 * thread of its own), so each operation holds the class's lock.
 */
package com.renlalio.apps.undo;

import com.renlalio.apps.pac.util.ProjectContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class UndoManager {
    private static final Deque<javax.swing.undo.UndoableEdit> undoStack = new ArrayDeque<>();
    private static final Deque<javax.swing.undo.UndoableEdit> redoStack = new ArrayDeque<>();
    private static final Deque<Group> groups = new ArrayDeque<>();
    private static Group batch;
    private static final EventListenerList listeners = new EventListenerList();
    private static int suspended;
    private static boolean replaying;

    /**
     * An open group and the step to record when it is ended.
     */
    private static class Group {
        final ProjectEdit edit;
        final Runnable afterRedo;

        Group(String name, Runnable afterRedo) {
            this.edit = new ProjectEdit(name);
            this.afterRedo = afterRedo;
        }
    }

    private UndoManager() {
    }

    // ---------------------------------------------------------------- state

    public static synchronized boolean isRecording() {
        return suspended == 0 && !replaying;
    }

    public static synchronized boolean canUndo() {
        return lastStep() != null;
    }

    public static synchronized boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public static synchronized String getUndoPresentationName() {
        return canUndo() ? lastStep().getPresentationName() : "";
    }

    /**
     * The last applied step: that of the innermost open group that holds one, else the history's.
     */
    private static javax.swing.undo.UndoableEdit lastStep() {
        for (Group group : groups) {
            if (!group.edit.isEmpty()) {
                return group.edit.getLast();
            }
        }
        return undoStack.peek();
    }

    private static javax.swing.undo.UndoableEdit takeLastStep() {
        for (Group group : groups) {
            if (!group.edit.isEmpty()) {
                return group.edit.removeLast();
            }
        }
        return undoStack.pop();
    }

    public static synchronized String getRedoPresentationName() {
        return redoStack.isEmpty() ? "" : redoStack.peek().getPresentationName();
    }

    public static void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public static void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    private static void fireChange() {
        ChangeEvent e = new ChangeEvent(UndoManager.class);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(e);
        }
    }

    /**
     * Edits of the given class in the undo history, the most recent first, looking into groups.
     */
    public static synchronized <T> List<T> getUndoEdits(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (javax.swing.undo.UndoableEdit edit : undoStack) {
            collect(edit, type, true, result);
        }
        return result;
    }

    /**
     * Edits of the given class in the redo history, the next to be redone first.
     */
    public static synchronized <T> List<T> getRedoEdits(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (javax.swing.undo.UndoableEdit edit : redoStack) {
            collect(edit, type, false, result);
        }
        return result;
    }

    private static <T> void collect(javax.swing.undo.UndoableEdit edit, Class<T> type, boolean newestFirst, List<T> result) {
        if (type.isInstance(edit)) {
            result.add(type.cast(edit));
        }
        if (edit instanceof ProjectEdit) {
            List<javax.swing.undo.UndoableEdit> children = ((ProjectEdit) edit).getEdits();
            for (int i = 0; i < children.size(); ++i) {
                collect(children.get(newestFirst ? children.size() - 1 - i : i), type, newestFirst, result);
            }
        }
    }

    /**
     * Forgets the whole history, open groups included.
     */
    public static synchronized void clear() {
        undoStack.clear();
        redoStack.clear();
        groups.clear();
        batch = null;
        fireChange();
    }

    // ---------------------------------------------------------------- undo and redo

    /**
     * Takes back the last step, and any insignificant steps recorded after it. An edit that
     * refuses (throws) stays in the history.
     */
    public static synchronized void undo() {
        javax.swing.undo.UndoableEdit edit;
        do {
            if (!canUndo()) {
                break;
            }
            edit = takeLastStep();
            if (!replay(edit, true)) {
                push(edit);
                break;
            }
            redoStack.push(edit);
        } while (!edit.isSignificant());
        fireChange();
    }

    /**
     * Applies again the last step taken back, and any insignificant steps recorded after it.
     */
    public static synchronized void redo() {
        javax.swing.undo.UndoableEdit edit;
        do {
            if (!canRedo()) {
                break;
            }
            edit = redoStack.pop();
            if (!replay(edit, false)) {
                redoStack.push(edit);
                break;
            }
            push(edit);
        } while (canRedo() && !redoStack.peek().isSignificant());
        fireChange();
    }

    private static boolean replay(javax.swing.undo.UndoableEdit edit, boolean undo) {
        boolean was = replaying;
        replaying = true;
        try {
            if (undo) {
                edit.undo();
            } else {
                edit.redo();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            replaying = was;
        }
    }

    // ---------------------------------------------------------------- recording edits

    /**
     * Records an applied step; one that changed nothing (not significant) and is in no open group
     * but the batch is no step of its own, so that Undo's name is always that of the step Undo
     * takes back.
     */
    private static void store(javax.swing.undo.UndoableEdit edit) {
        if (!isRecording() || !edit.isSignificant() && groups.peek() == batch) {
            return;
        }
        push(edit);
        // a step in an open group drops the redo steps once its group reaches the history
        if (groups.peek() == batch) {
            redoStack.clear();
        }
        // A recorded step that changed something changed the project, whatever kind of edit it is;
        // a step of an open group counts once the group ends, so a cancelled group changes nothing.
        if (edit.isSignificant() && groups.peek() == batch && !ProjectContext.isDirty()) {
            ProjectContext.markDirty();
        }
        fireChange();
    }

    /**
     * Puts an applied step on top of the innermost open group, or of the history.
     */
    private static void push(javax.swing.undo.UndoableEdit edit) {
        if (!groups.isEmpty()) {
            groups.peek().edit.add(edit);
        } else {
            undoStack.push(edit);
        }
    }

    /**
     * Performs the edit unless it was performed already, then records it.
     *
     * @return false when the edit could not be performed; nothing is recorded then
     */
    public static synchronized boolean addEdit(javax.swing.undo.UndoableEdit edit) {
        if (edit == null) {
            return false;
        }
        if (edit instanceof UndoableEdit && !((UndoableEdit) edit).isPerformed() && !((UndoableEdit) edit).performEdit()) {
            return false;
        }
        store(edit);
        return true;
    }

    // ---------------------------------------------------------------- recording step pairs

    /**
     * Runs redo now and records the pair; either may be null. GROUP_START as redo opens a group
     * before the pair and GROUP_END as undo closes it after.
     *
     * @return false when redo threw; nothing is recorded then
     */
    public static boolean addStep(Runnable redo, Runnable undo) {
        return addActionEdit(redo, undo, true);
    }

    /**
     * As addStep; an insignificant pair is undone and redone together with the step before it.
     */
    public static synchronized boolean addActionEdit(Runnable redo, Runnable undo, boolean significant) {
        if (redo == UndoAction.GROUP_START) {
            beginGroup();
        }
        UndoAction edit = new UndoAction(redo, undo);
        edit.setSignificant(significant);
        boolean ok = addEdit(edit);
        if (undo == UndoAction.GROUP_END) {
            endGroup();
        }
        return ok;
    }

    // ---------------------------------------------------------------- groups

    public static void beginGroup() {
        beginGroup(null);
    }

    /**
     * Opens a group named for the undo and redo menu entries.
     */
    public static synchronized void beginGroup(String name) {
        if (isRecording()) {
            groups.push(new Group(name, null));
        }
    }

    /**
     * Opens a named group; afterUndo runs once the whole group has been undone and afterRedo once
     * it has been redone. The description is the lower-case form of the name used in messages and
     * is not kept.
     */
    public static synchronized void beginGroup(String name, String description, Runnable afterUndo, Runnable afterRedo) {
        if (!isRecording()) {
            return;
        }
        groups.push(new Group(name, afterRedo));
        if (afterUndo != null) {
            addStep(null, afterUndo);
        }
    }

    /**
     * Closes the innermost group; a group that recorded anything becomes one step of the group
     * around it (the batch too), or of the history.
     */
    public static synchronized void endGroup() {
        if (groups.peek() == batch || !isRecording()) {
            return;
        }
        if (groups.peek().afterRedo != null && !groups.peek().edit.isEmpty()) {
            addStep(groups.peek().afterRedo, null);
        }
        ProjectEdit group = groups.pop().edit;
        if (!group.isEmpty() && group.performEdit()) {
            store(group);
        }
        fireChange();
    }

    /**
     * Takes back what the innermost group recorded and drops it.
     */
    public static synchronized void cancelGroup() {
        if (groups.peek() == batch || !isRecording()) {
            return;
        }
        ProjectEdit group = groups.pop().edit;
        if (!replay(group, true)) {
            store(group);
        }
        fireChange();
    }

    /**
     * Ends the group when commit is true and cancels it otherwise.
     */
    public static void endGroup(boolean commit) {
        if (commit) {
            endGroup();
        } else {
            cancelGroup();
        }
    }

    /**
     * Opens the batch, below the open groups, unless it is open already.
     */
    public static synchronized void openBatch() {
        if (isRecording() && batch == null) {
            batch = new Group(null, null);
            groups.addLast(batch);
        }
    }

    /**
     * Closes the batch; the steps it recorded become steps of the history, each as it was, so that
     * undo after the next compile still takes back one step at a time.
     */
    public static synchronized void closeBatch() {
        if (batch == null || !isRecording()) {
            return;
        }
        groups.remove(batch);
        batch.edit.getEdits().forEach(undoStack::push);
        batch = null;
        fireChange();
    }

    // ---------------------------------------------------------------- suspension

    /**
     * Stops recording until the matching resume; changes still take place.
     */
    public static synchronized void suspend() {
        ++suspended;
    }

    public static synchronized void resume() {
        if (suspended > 0) {
            --suspended;
        }
    }

}
