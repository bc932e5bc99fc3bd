/*
 * Base for undoable project edits that, besides running the inherited undo or redo, restore the
 * project's magic number and dirty flag for that side of the edit. Each edit records the project,
 * its dirty flag and its magic number when it is built, and derives a redo magic number from them.
 * Undo and redo both go through runWithSync. It first refuses to run while the CPU is in the
 * non-editable debug mode, then restores dirty state and magic number and, when online, posts
 * whether the project matches the device. The static methods walk every ProjectUndoEdit on the
 * undo and redo stacks to rewrite their transferred, saved or dirty state in bulk.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import unnamed.AppStatus;

/**
 * Base class for project undo edits. This adds syncing the current magic number 
 * with the saved magic number.
 */
public abstract class ProjectUndoEdit extends UndoAction {

    /**
     * Shared by all edits and true only while the debug-mode dialog is open, so a nested blocked
     * edit does not open a second dialog.
     */
    private static boolean debugWarningShown = false;
    
    /**
     * Lets all undos reset and all redos mark their transferred status.
     */
    public static void resetAllTransferredStatus() {
        Set<Object> seen = new HashSet<>();
        Set<Object> markSet = new HashSet<>();
        // The base hooks do nothing, so only subclasses that override resetTransferred and
        // markTransferred are affected.
        for (ProjectUndoEdit edit : UndoManager.getUndoEdits(ProjectUndoEdit.class)) {
            edit.resetTransferred(seen, markSet);
        }
        // The redo pass starts with empty sets, so nothing recorded while walking undo edits
        // carries over.
        seen.clear();
        markSet.clear();
        for (ProjectUndoEdit edit : UndoManager.getRedoEdits(ProjectUndoEdit.class)) {
            edit.markTransferred(seen, markSet);
        }
    }

    /**
     * Clears the transferred status from all undos and redos.
     */
    public static void clearAllTransferredStatus() {
        for (ProjectUndoEdit edit : UndoManager.getUndoEdits(ProjectUndoEdit.class)) {
            edit.clearTransferredStatus();
        }
        for (ProjectUndoEdit edit : UndoManager.getRedoEdits(ProjectUndoEdit.class)) {
            edit.clearTransferredStatus();
        }
    }

    /**
     * Sets all undos and redos as unsaved and increments the lower 32 bits of 
     * their magic numbers.
     */
    public static void setAllStatusDirty() {
        List<ProjectUndoEdit> undoEdits = UndoManager.getUndoEdits(ProjectUndoEdit.class);
        List<ProjectUndoEdit> redoEdits = UndoManager.getRedoEdits(ProjectUndoEdit.class);
        // The lists are merged only for the loop; the separate lists are still needed below to
        // pick which side's number the project gets.
        List<ProjectUndoEdit> allEdits = new Vector<>(undoEdits);
        allEdits.addAll(redoEdits);

        for (ProjectUndoEdit edit : allEdits) {
            edit.undoDirty = edit.redoDirty = true;
            // Adds one to the low 32 bits only and wraps inside them, leaving the high 32 bits
            // (the epoch) untouched: a low half of 0xFFFFFFFF becomes 0x00000000 with no carry.
            edit.undoMagicNum = (edit.undoMagicNum & ~0xffffffffL) | ((edit.undoMagicNum + 1) & 0xffffffffL);
            edit.redoMagicNum = (edit.redoMagicNum & ~0xffffffffL) | ((edit.redoMagicNum + 1) & 0xffffffffL);
        }

        // The project takes the redo-side number of the first undo edit, or else the undo-side
        // number of the first redo edit, so it equals one of the freshly bumped numbers; with both
        // lists empty it is left alone.
        if (!undoEdits.isEmpty()) {
            ProjectUndoEdit edit = undoEdits.get(0);
            if (edit.project != null) {
                edit.project.setMagicNum(edit.redoMagicNum);
            }
        } else if (!redoEdits.isEmpty()) {
            ProjectUndoEdit edit = redoEdits.get(0);
            if (edit.project != null) {
                edit.project.setMagicNum(edit.undoMagicNum);
            }
        }
        ProjectContext.markDirty();
    }

    /**
     * Used to reset the saved status of all edits. Only the first edit of a 
     * project in each list keeps a clean state towards the saved state.
     */
    public static void resetSavedStatus() {
        // Each project's first undo edit keeps a clean redo side and its first redo edit a clean
        // undo side; every other side becomes dirty.
        Set<Object> seen = new HashSet<>();
        for (ProjectUndoEdit edit : UndoManager.getUndoEdits(ProjectUndoEdit.class)) {
            edit.markSaved(seen);
        }
        seen.clear();
        for (ProjectUndoEdit edit : UndoManager.getRedoEdits(ProjectUndoEdit.class)) {
            edit.markSavedReverse(seen);
        }
    }

    /**
     * Captured at construction: undo restores undoDirty and undoMagicNum, and redo restores
     * redoDirty and redoMagicNum. They stay false and 0 when no project was open.
     */
    protected AdcProject project;
    private boolean undoDirty;
    private boolean redoDirty;
    protected long undoMagicNum;
    protected long redoMagicNum;
    
    /**
     * Set when a call was refused in debug mode; the next undo or redo on this edit clears it and
     * throws without checking the mode again.
     */
    private boolean debugBlocked;

    /**
     * Creates a project edit that is synced in an existing epoch.
     * 
     */
    public ProjectUndoEdit() {
        this(false);
    }
    
    /**
     * Creates a synced project edit, optionally in a new epoch.
     * @param newEpoch
     */
    public ProjectUndoEdit(boolean newEpoch) {
        this(true, newEpoch);
    }

    /**
     * Constructs an ProjectUndoEdit with the given types, and assigns it in 
     * the current epoch.
     * 
     */
    public ProjectUndoEdit(UndoStep undoPresentation, UndoOption undoOption) {
        this(undoPresentation, undoOption, true);
    }
    
    /**
     * Constructs an ProjectUndoEdit with the given types, and assigns it in 
     * the current epoch.
     * 
     */
    public ProjectUndoEdit(UndoStep undoPresentation, UndoOption undoOption, boolean syncable) {
        this(syncable, false);
        init(undoPresentation, undoOption);
    }

    /**
     * A syncable edit puts a fresh nextMagicInt value in the low half and keeps the current high
     * half, unless newEpoch puts that value in the high half too. Example: current
     * 0x00000005_00000009 with next value 0x0C gives 0x00000005_0000000C, or 0x0000000C_0000000C
     * with newEpoch. A non-syncable edit reuses the current number.
     */
    private ProjectUndoEdit(boolean syncable, boolean newEpoch) {
        project = AdcSystem.getProject();
        if (project != null) {
            undoDirty = project.getDirty();
            // A syncable edit always leaves the project dirty after redo; a non-syncable one
            // restores the dirty flag it started with.
            redoDirty = syncable || undoDirty;
            undoMagicNum = project.getMagicNum();
            long epoch = AdcProject.nextMagicInt();
            redoMagicNum = !syncable ? undoMagicNum : (newEpoch ? epoch << 32 : undoMagicNum & ~0xffffffffL) | epoch;
        }
    }
    
    /**
     * Resets the transferred status of this undo edit. Does nothing by default.
     * @param seen The set of already seen edits.
     * @param markSet The set in which the transferred edits are to be marked.
     */
    protected void resetTransferred(Set<Object> seen, Set<Object> markSet) {
        // Does nothing by default.
    }

    /**
     * Marks the transferred status of this redo edit. Does nothing by default.
     * @param seen The set of already seen edits.
     * @param markSet The set in which the transferred edits are to be marked.
     */
    protected void markTransferred(Set<Object> seen, Set<Object> markSet) {
        // Does nothing by default.
    }

    /**
     * Clears this edit's transferred status. Does nothing by default.
     */
    protected void clearTransferredStatus() {
        // Does nothing by default.
    }
    
    /**
     * Called by resetSavedStatus for undo edits. The redo state is dirty 
     * unless this is the first edit seen for its project.
     * @param seen The set of already seen projects.
     */
    protected void markSaved(Set<Object> seen) {
        // Unlike markSavedReverse, a null project is not skipped and is added to seen like any
        // other value.
        redoDirty = seen.contains(project);
        undoDirty = true;
        seen.add(project);
    }

    /**
     * Called by resetSavedStatus for redo edits. The undo state is dirty 
     * unless this is the first edit seen for its project.
     * @param seen The set of already seen projects.
     */
    protected void markSavedReverse(Set<Object> seen) {
        if (project != null) {
            undoDirty = seen.contains(project);
            redoDirty = true;
            seen.add(project);
        }
    }

    @Override
    public void undo() {
        runWithSync(undoDirty, undoMagicNum, () -> super.undo()); 
    }

    @Override
    public void redo() {
        runWithSync(redoDirty, redoMagicNum, () -> super.redo()); 
    }

    /**
     * The debug check runs before the runnable, so a refused edit throws before the model changes.
     * The magic number is written afterwards, and the event is IN_SYNC only when it equals the
     * device's current number.
     */
    private void runWithSync(boolean dirtyStatus, long magicNum, Runnable runnable) {
        checkDebugMode();
        runnable.run();
        if (dirtyStatus) {
            ProjectContext.markDirty();
        } else {
            ProjectContext.clearChanges();
        }
        if (project != null) {
            project.setMagicNum(magicNum);
        }
        if (AppStatus.isOnline()) {
            SyncState state = (magicNum != DeviceRegistry.currentMagicNum() ? SyncState.OUT_OF_SYNC : SyncState.IN_SYNC);
            ViewEventBus.post(new SyncEvent(this, state));
        }
    }
    
    private void checkDebugMode() {
        // A blocked edit throws once more on its next call, even if the mode has changed since,
        // and only after that runs normally.
        if (debugBlocked) {
            debugBlocked = false;
            throw new UndoBlockedException();
        }
        // CPU debug mode in which the project cannot be edited
        if (DeviceRegistry.getCpuDebugMode() == 2) {
            this.debugBlocked = true;
            // The flag guards only while the modal dialog is showing; it is reset afterwards, so
            // the next blocked edit shows the dialog again.
            if (!debugWarningShown) {
                debugWarningShown = true;
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "Cannot edit project in debug mode", "Project Edit Error", JOptionPane.ERROR_MESSAGE);
                debugWarningShown = false;
            }
            throw new UndoBlockedException("Invalid CPU debug mode");
        }
    }

    /**
     * A concrete ProjectUndoEdit for the given undo step and option.
     * 
     */
    public static class DefaultProjectEdit extends ProjectUndoEdit {

        /**
         * Syncable by default.
         */
        public DefaultProjectEdit(UndoStep undoPresentation, UndoOption undoOption) {
            super(undoPresentation, undoOption, true);
        }
        
        public DefaultProjectEdit(UndoStep undoPresentation, UndoOption undoOption, boolean syncable) {
            super(undoPresentation, undoOption, syncable);
        }
    }
}
