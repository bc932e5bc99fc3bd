/*
 * Opens the editor for the node selected in the task manager, passing false to openEditor, and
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
 * Action to invoke the task editor.
 *
 */
public class EditTaskAction extends StatefulAction {

    private static EditTaskAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized EditTaskAction getInstance() {
        return instance == null ? (instance = new EditTaskAction()) : instance;
    }

    /**
     * Last task passed to setTask. performAction works from the tree selection and does not read
     * this field.
     */
    private AdcTask task;

    protected EditTaskAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_MI"), new ImageIcon(Resources.loadImageResource("apps/images/task_mgr/window.png")));
        setEnabled(false);
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
        putValue(Action.SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_DESC"));
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "EDIT_TASK_BTN"));
        task = null;
    }


    @Override
    public void performAction(ActionEvent evt) {
        EditorTreeNode node = (EditorTreeNode)TaskManagerWindow.getInstance().getSelectedNode();
        // Passes false where EditTaskNewWindowAction passes true; otherwise the two actions behave
        // the same.
        node.openEditor(false);
    }

    /**
     * A null task disables the action, and any non-null task enables it.
     */
    public void setTask(AdcTask task) {
        this.task = task;
        this.setEnabled(task != null);
    }
}
