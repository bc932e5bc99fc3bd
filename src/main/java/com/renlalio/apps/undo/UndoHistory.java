/*
 * The undo calls of the EtherNet/IP adapter settings, under their names: an edit here is an
 * UndoManager group.
 */
package com.renlalio.apps.undo;

public final class UndoHistory {

    private UndoHistory() {
    }

    public static void beginEdit(String name) {
        UndoManager.beginGroup(name);
    }

    public static void commitEdit() {
        UndoManager.endGroup();
    }

    public static void cancelEdit() {
        UndoManager.cancelGroup();
    }
}
