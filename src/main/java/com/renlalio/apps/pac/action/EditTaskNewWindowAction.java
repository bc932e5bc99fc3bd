/*
 * Opens the editor for the node selected in the task manager, passing true to openEditor, and
 * enables itself only while a task is set through setTask.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.Resources;
import unnamed.TaskManagerWindow;

/**
 * Action to open a new task editor window.
 *
 */
public class EditTaskNewWindowAction extends StatefulAction {

    private static EditTaskNewWindowAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized EditTaskNewWindowAction getInstance() {
        return instance == null ? (instance = new EditTaskNewWindowAction()) : instance;
    }

    /**
     * Last task passed to setTask. performAction works from the tree selection and does not read
     * this field.
     */
    private AdcTask task;

    protected EditTaskNewWindowAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_MI"), new ImageIcon(Resources.loadImageResource("apps/images/task_mgr/windows.png")));
        setEnabled(false);
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_DESC"));
        putValue(Action.SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_NEW_WIN_BTN"));
        task = null;
    }

    @Override
    public void performAction(ActionEvent evt) {
        EditorTreeNode node = (EditorTreeNode)TaskManagerWindow.getInstance().getSelectedNode();
        // true is the only difference from EditTaskAction, which passes false to the same call.
        node.openEditor(true);
    }

    /**
     * A null task disables the action, and any non-null task enables it.
     */
    public void setTask(AdcTask task) {
        this.task = task;
        this.setEnabled(task != null);
    }
}
