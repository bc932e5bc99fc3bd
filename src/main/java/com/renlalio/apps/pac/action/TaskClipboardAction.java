/*
 * Base of the task tree's actions, with the tree's shared cut, copy and paste actions. These hand
 * the clipboard work to the tree's transfer handler, which moves tasks in the task flavor; cut and
 * copy are enabled while a tree registered through addSelectionListener has a selection.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.TransferHandler;

public abstract class TaskClipboardAction extends StatefulAction {

    private static final StatefulAction cutAction = clipboardAction("Cut", TransferHandler.getCutAction());
    private static final StatefulAction copyAction = clipboardAction("Copy", TransferHandler.getCopyAction());
    private static final StatefulAction pasteAction = clipboardAction("Paste", TransferHandler.getPasteAction());

    protected TaskClipboardAction(String name) {
        super(name);
    }

    protected TaskClipboardAction(String name, Icon icon) {
        super(name, icon);
    }

    private static StatefulAction clipboardAction(String name, final Action transfer) {
        return new StatefulAction(name) {
            @Override
            public void performAction(ActionEvent e) {
                if (e != null && e.getSource() instanceof JTree)
                    transfer.actionPerformed(e);
            }
        };
    }

    public static Action getCutAction() {
        return cutAction;
    }

    public static Action getCopyAction() {
        return copyAction;
    }

    public static Action getPasteAction() {
        return pasteAction;
    }

    /** Enables cut and copy while the tree has a selection. */
    public static void addSelectionListener(JTree tree) {
        tree.addTreeSelectionListener(e -> {
            boolean selected = tree.getSelectionCount() > 0;
            cutAction.setEnabled(selected);
            copyAction.setEnabled(selected);
        });
        cutAction.setEnabled(tree.getSelectionCount() > 0);
        copyAction.setEnabled(tree.getSelectionCount() > 0);
    }
}
