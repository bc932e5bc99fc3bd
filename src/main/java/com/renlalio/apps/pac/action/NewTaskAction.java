/*
 * Creates a task from a name typed into a dialog, files it in the task-tree folder that is
 * currently selected, and records every change as one compound undo step. Callers set a scan
 * option and a reference task on the shared instance before it runs. performAction checks the
 * interrupt-routine limits for option 5 and then opens the name dialog, whose OK callback runs
 * createTask. createTask validates the name, builds the task, places it under the folder path,
 * derives its scan option and sequence, adds it to the task index and renumbers all tasks.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.formline.FormLineType;
import com.renlalio.apps.pac.undoedits.PathEdit;
import com.renlalio.apps.pac.undoedits.TaskIndexEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NameInputDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.RenumberEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import unnamed.AbstractTreeNode;
import unnamed.Resources;
import unnamed.TaskManagerWindow;
import unnamed.TaskRenumberUtil;

/**
 * Action to create a new task.
 *
 */
public class NewTaskAction extends TaskClipboardAction {

    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static NewTaskAction instance = null;

    /**
     * Scan option chosen through setScanOption. When it is null, createTask takes the option from
     * task, or uses 0 when task is also null.
     */
    private Integer     scanOption;
    /**
     * Reference task set through setTask. It is read only when scanOption is null, to supply the
     * scan option.
     */
    private AdcTask     task;

    /**
     * Synchronized, so two threads cannot both see null and build two instances.
     */
    public static synchronized NewTaskAction getInstance() {
        return instance == null
                ? (instance = new NewTaskAction())
                : instance;
    }

    protected NewTaskAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_MI"));
        setIcon(new ImageIcon(Resources.loadImageResource("apps/images/new_task.png")));
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_MI"));
        putValue(Action.SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_TIP"));
        // Registers a StatefulAction.StateChangeListener with DeviceRegistry, and the action
        // starts out disabled.
        DeviceRegistry.register(new StatefulAction.StateChangeListener());
        this.setEnabled(false);
    }

    /**
     * Prompts for a task name and creates the task.
     */
    @Override
    public void performAction(ActionEvent evt) {
        AdcProject project = ProjectContext.getProject();
        // scan option 5 is the interrupt service routine option
        if (scanOption != null && scanOption == 5) {
            // Only a BrickCpuModule CPU passes. Any other CPU module shows a warning and returns
            // before the name dialog opens.
            if (project != null && !(project.getPlcConfig().getCpuModule() instanceof BrickCpuModule)) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "Interrupt Service Routines are " +
                        "not supported by the current CPU.", "ISR Unsupported");
                return;
            }
            // With four option-5 tasks already in the project, a fifth is refused; with three, the
            // dialog still opens.
            if (project.getTasksOrdered(5).size() >= 4) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "A maximum of "
                        + "4 interrupt service routines are allowed on the project.",
                        "ISR Task Limit Reached");
                return;
            }
        }
        FormLineType type = new FormLineType(FormLineType.TEXT);
        NameInputDialog dlg = new NameInputDialog(AdcSwingUtil.mainFrame(), Resources.getText("apps/uilabels/AdcActionMessages", "ENTER_TASK_NAME"), Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK"), type);
        // On a validation failure the callback shows the message in a warning and rethrows the
        // same exception to the dialog code that called it.
        dlg.setOnOk(() -> {
            try {
                createTask(dlg.getName());
            } catch (IllegalArgumentException e) {
                Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), e.getMessage(), Resources.getText("apps/uilabels/AdcActions", "ERROR"));
                throw e;
            }
        } );
        dlg.setVisible(true);
    }

    /**
     * Creates a new task with the given name.
     */
    private AdcTask createTask(String taskName) {
        AdcProject project = ProjectContext.getProject();
        // The duplicate check runs before the format check, so a name that is both taken and
        // malformed reports only that it exists.
        if (project.validateTaskName(taskName) == false) {
            throw new IllegalArgumentException(Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_EXISTS", taskName));
        }

        if (NameValidator.isValidTaskName(taskName) == false) {
            throw new IllegalArgumentException(Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_NAME_INVALID", taskName));
        }

        AdcTask newTask;

        // Only an explicit option 5 creates an interrupt task. A null or any other value creates
        // an ordinary task.
        if (scanOption != null && scanOption == 5)
            newTask = ProjectContext.createInterruptTask(taskName);
        else 
	        newTask = ProjectContext.createTask(taskName);

        Integer targetScanOption = scanOption;
        // Example: scanOption null and task with scan option 2 gives 2. If task is also null, the
        // result is 0.
        if (targetScanOption == null)
            targetScanOption = (task != null) ? task.getScanOption() : 0;

        // Everything recorded until endCompound forms one group, so a single undo reverses the
        // placement, the index entry and the renumbering together.
        UndoManager.beginGroup();

        // get the current task folder
        TreeNode[] path = TaskManagerWindow.getInstance().getSelectedNodes();

        // A selected leaf is dropped, so the path names its containing folder. For example, root,
        // folder, task becomes root, folder.
        if (path[path.length - 1].isLeaf()) {
            path = Arrays.copyOfRange(path, 0, path.length - 1);
        }

        String targetPath = AbstractTreeNode.toPathString(path, false);
        PathEdit pathEdit = new PathEdit(targetPath, newTask);
        // Each edit is recorded only when its performEdit returns true.
        if (pathEdit.performEdit()) {
            UndoManager.addEdit(pathEdit);
        }
        // fix up the updated scanOption and seq
        String targetOptionPath = AdcProject.getFolderPathForScanOption(targetScanOption);
        // seq is the position of the new task's TaskPath (target folder, task name, not a folder)
        // among the file children of the root folder for the target scan option. It is read after
        // the path edit, so the task is already listed there.
        int seq = project.getFileSystemForScanOption(targetScanOption).getFileChildren(
                new AdcTaskFileSystem.TaskPath(targetOptionPath, "", true)).indexOf(
                new AdcTaskFileSystem.TaskPath(targetPath, taskName, false));
        newTask.setScanOptionAndSeq(targetScanOption, seq);

        // Add the task to the task index
        TaskIndexEdit indexEdit = new TaskIndexEdit(newTask, ProjectContext.getTaskIndex(), 0);
        if (indexEdit.performEdit()) {
            UndoManager.addEdit(indexEdit);
        }

        // Renumbering covers all project tasks and comes last, after the new task has its scan
        // option and sequence.
        RenumberEdit renumberEdit = TaskRenumberUtil.renumberTasks(project.getTasks());
        if (renumberEdit.performEdit()) {
            UndoManager.addEdit(renumberEdit);
        }
        UndoManager.endGroup();
        return newTask;
    }

    public void setScanOption(Integer scanOption) {
        this.scanOption = scanOption;
    }

    public void setTask(AdcTask task) {
        this.task = task;
        // Called on each task manager selection, which shouldBeEnabled reads.
        updateEnabled();
    }

    @Override
    public boolean shouldBeEnabled() {
        // Enabled only when the base conditions hold and the task manager's current selection
        // cannot be deleted.
        return super.shouldBeEnabled() && !(TaskManagerWindow.getInstance().canDeleteSelection());
    }
}
