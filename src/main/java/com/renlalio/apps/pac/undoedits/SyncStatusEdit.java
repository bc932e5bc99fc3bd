/*
 * Undo edits that, when online, set the device debug mode from the magic number being restored,
 * before the base class writes that number. Two numbers share an epoch when their high 32 bits
 * match; a different epoch turns debug mode on and a matching one turns it off.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.project.AdcProject;

import unnamed.AppStatus;

public abstract class SyncStatusEdit extends ProjectUndoEdit {
    
    private static void syncDebugMode(long newMagicNum, boolean refreshView) {
        if (AppStatus.isOnline() && refreshView) {
            // Only the high halves are compared: 0x00000003_00000007 against 0x00000003_00000009
            // gives false, so debug mode is cleared if it was set.
            boolean debugEdit = (newMagicNum & ~0xffffffffL) != (DeviceRegistry.currentMagicNum() & ~0xffffffffL); 
            if (debugEdit != DeviceRegistry.isDebugMode()) {
                DeviceRegistry.setDebugMode(debugEdit);
            }
        }
    }

    private static void syncProjectState(AdcProject project, long magicNum) {
        if (AppStatus.isOnline()) {
            // For any project other than the device's debug project, debug mode is only ever
            // switched on here, never off.
            if (DeviceRegistry.isDebugProject(project)) {
                syncDebugMode(magicNum, true);
            } else if (!DeviceRegistry.isDebugMode()) {
                DeviceRegistry.setDebugMode(true);
            }
        }
    }
    
    private boolean syncDebugFlag;

    public SyncStatusEdit(boolean syncable) {
        // The flag is passed as the base newEpoch argument, so true starts a new epoch; it also
        // decides whether undo and redo touch debug mode at all.
        super(syncable);
        this.syncDebugFlag = syncable;
    }

    @Override
    public void undo() {
        syncDebugMode(undoMagicNum, syncDebugFlag);
        super.undo();
    }

    @Override
    public void redo() {
        syncDebugMode(redoMagicNum, syncDebugFlag);
        super.redo();
    }

    public static class UndoSyncEdit extends ProjectUndoEdit {

        /**
         * UndoSyncEdit syncs only when undone and RedoSyncEdit only when redone; both use the
         * default constructor, which is syncable in the current epoch.
         */
        @Override
        public void undo() {
            syncProjectState(project, undoMagicNum);
            super.undo();
        }
    }

    public static class RedoSyncEdit extends ProjectUndoEdit {

        @Override
        public void redo() {
            syncProjectState(project, redoMagicNum);
            super.redo();
        }
    }
}
