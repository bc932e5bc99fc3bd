/*
 * Deletes the task selected in the task manager from the project, after a confirmation, as one
 * undoable step that also deletes its path, so that its node leaves the tree. The action is
 * enabled while a task is set through setTask and the project may be changed.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.Resources;
import unnamed.TaskTreeNode;

public class DeleteTaskAction extends StatefulAction {

    private static DeleteTaskAction instance = null;

    private AdcTask task;

    public static synchronized DeleteTaskAction getInstance() {
        if (instance == null) {
            instance = new DeleteTaskAction();
        }
        return instance;
    }

    protected DeleteTaskAction() {
        super("Delete Task", new ImageIcon(Resources.loadImageResource("apps/images/delete.png")));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
        putValue(Action.SHORT_DESCRIPTION, "Delete the selected task");
        setEnabled(false);
    }

    public void setTask(AdcTask task) {
        this.task = task;
        setEnabled(task != null);
    }

    @Override
    public void performAction(ActionEvent e) {
        AdcProject project = ProjectContext.getProject();
        if (task == null || project == null || !ProjectContext.allowsProjectChange())
            return;
        if (project.getTasks().indexOf(task) < 0)
            return;
        if (JOptionPane.showConfirmDialog(AdcSwingUtil.mainFrame(),
                "Delete task '" + task.getTaskName() + "'?", "Delete Task",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        new TaskTreeNode(task).deleteTask(null, null);
        setTask(null);
    }
}
