/*
 * Creates a folder in the task tree from a name typed into a dialog, and keeps its enabled state
 * in step with the tree selection. A static selection listener, installed on a JTree, records the
 * root of the lead path and the selected node, then asks the shared instance to update its enabled
 * state; shouldBeEnabled reads those statics. On OK the name is checked for duplicates and format.
 * createFolder then either records an undoable PathEdit under the selected folder or, inside the
 * Task Library branch, adds the folder to the matching task group, saves that group and posts a
 * GroupEvent.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.formline.FormLineType;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.undoedits.PathEdit;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.NameInputDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.AbstractTreeNode;
import unnamed.Resources;
import unnamed.TaskManagerWindow;
import unnamed.TaskTreeNode;

/**
 * Action to invoke the new task folder dialog.
 * @see com.renlalio.apps.ui.NameInputDialog
 */
public class NewTaskFolderAction extends StatefulAction {

    /**
     * Shared instance. selectionListener calls updateEnabled on it, so getInstance must have run
     * before the first selection change reaches the listener.
     */
    private static NewTaskFolderAction instance = null;
    /**
     * First node of the lead selection path, or null when nothing is selected.
     */
    private static EditorTreeNode leadFolder = null;
    /**
     * Lead selected node when it is an EditorTreeNode; otherwise null.
     */
    private static EditorTreeNode selectedFolder = null;

    /**
     * Trimmed name from the last createFolder call. The edits themselves receive the untrimmed
     * entry.
     */
    private String folderName;

    public static NewTaskFolderAction getInstance() {
        return instance == null
                ? (instance = new NewTaskFolderAction())
                : instance;
    }

    /**
     * One listener is shared by every tree it is installed on, so the statics describe whichever
     * tree changed selection last.
     */
    private static TreeSelectionListener selectionListener = new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            TreePath path = e.getNewLeadSelectionPath();
            DefaultMutableTreeNode leadSelection = path != null
                    ? (DefaultMutableTreeNode) path.getLastPathComponent() : null;
            leadFolder = path != null ? (EditorTreeNode) path.getPath()[0] : null;
            // The instanceof test also rejects null. A lead that is not an EditorTreeNode leaves
            // selectedFolder null, which makes shouldBeEnabled return false.
            selectedFolder = (leadSelection != null && leadSelection instanceof EditorTreeNode)
                    ? (EditorTreeNode) leadSelection
                    : null;
            instance.updateEnabled();
        }
    };

    protected NewTaskFolderAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_MI"));
        setIcon(new ImageIcon(Resources.loadImageResource("apps/images/new_folder.gif")));
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_MI"));
        putValue(Action.SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcActions", "NEW_TASK_FOLDER_TIP"));
        setSessionRequired(false);
        setEnabled(false);

        bindProjectPermission();
    }

    /**
     * Must be called for a tree before selections in it can enable this action.
     */
    public static void installSelectionListener(JTree tree) {
        tree.addTreeSelectionListener(selectionListener);
    }

    @Override
    public void performAction(ActionEvent evt) {

        FormLineType type = new FormLineType(FormLineType.TEXT);
        NameInputDialog dlg = new NameInputDialog(AdcSwingUtil.mainFrame(), Resources.getText("apps/uilabels/AdcActionMessages", "ENTER_TASK_FOLDER_NAME"), Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER"), type);
        dlg.setOnOk(() -> {
           try {
               String proposedFolderName = dlg.getName();
               // Both checks throw into the catch below, which shows the message and rethrows. The
               // duplicate check is tested first.
               if (!TaskManagerWindow.getInstance().validateFolderName(proposedFolderName)) {
                   throw new IllegalArgumentException(Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER_NAME_EXISTS", proposedFolderName));
               }

               if (NameValidator.isValidFolderName(proposedFolderName) == false) {
                   throw new IllegalArgumentException(Resources.getText("apps/uilabels/AdcActionMessages", "NEW_TASK_FOLDER_NAME_INVALID", proposedFolderName));
               }
               createFolder(proposedFolderName);
           } catch (IllegalArgumentException e) {
               Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
                           e.getMessage(), Resources.getText("apps/uilabels/AdcActions", "ERROR"));
             throw e;
           }
        } );
        dlg.setVisible(true);
    }

    private void createFolder(String folderNameEntry) {
        // Null, empty and whitespace-only names are rejected; for example, three spaces trim to
        // length 0.
        if (folderNameEntry == null || folderNameEntry.trim().length() == 0) {
            throw new IllegalArgumentException("Folder name cannot be empty");
        }

        folderName = folderNameEntry.trim();
        AdcTaskFileSystem.TaskPath newFolder;
        TreeNode[] path = TaskManagerWindow.getInstance().getSelectedNodes();

        // The second node of the selection decides the branch. It is read before the leaf is
        // trimmed, so a task selected directly under the Task Library node still counts as inside
        // it.
        boolean targetTaskLibrary = path[1].toString().equals("Task Library");
        if (path[path.length - 1].isLeaf()) {
            path = Arrays.copyOfRange(path, 0, path.length - 1);
        }
        String targetPath = AbstractTreeNode.toPathString(path, false);

        if (!targetTaskLibrary) {
            // Only one PathEdit goes into this compound, and it is recorded only when performEdit
            // returns true.
            UndoManager.beginGroup();

            // add the folder under the selected folder
            PathEdit pathEdit = new PathEdit(targetPath, folderNameEntry);
            if (pathEdit.performEdit()) {
                UndoManager.addEdit(pathEdit);
            }
            UndoManager.endGroup();
        } else {
            newFolder = new AdcTaskFileSystem.TaskPath(targetPath, folderNameEntry, true);
            // The group name is derived from the library path and turned into an index, and that
            // index fetches the group from the group list.
            int groupIndex = TaskLibrary.getInstance()
                    .getTaskGroupIndex(TaskLibrary.TaskGroup.getGroupNameFromLibPath(targetPath));
            TaskLibrary.TaskGroup group = TaskLibrary.getInstance().getTaskGroups().get(groupIndex);
            // The folder is inserted at the task manager's current task count, and the same index
            // travels in the GroupEvent.
            int index = TaskManagerWindow.getInstance().getTaskCount();
            group.getTaskPaths().addPathRelativeToParent(newFolder, index);
            // Library folders are saved with their group directly and never go through
            // UndoManager, so undo does not reverse them.
            TaskLibrary.saveGroup(group);

            // The event carries null, null, the new TaskPath and its index, and is tagged ADDED.
            ViewEventBus.post(new ViewEvents.GroupEvent(new Object[]{null, null, newFolder, index}, ViewEvents.GroupEvent.GroupChange.ADDED));
        }
    }


    @Override
    public boolean shouldBeEnabled() {
        // True when a node is selected, its parent is not the lead path's first node, it does not
        // wrap an AdcInterruptTask, its depth is below 5, and the base conditions hold.
        return selectedFolder != null
            && selectedFolder.getParent() != leadFolder
            && !(selectedFolder.getUserObject() instanceof AdcInterruptTask)
            && getDepth(selectedFolder) < 5
            && super.shouldBeEnabled();
    }

    /**
     * Counts steps up to the child of the root, then subtracts one. A TaskTreeNode starts at -1,
     * so it measures like its parent folder. Example: a root child gives -1, a folder one level
     * below gives 0, and a task inside that folder gives 0.
     */
    public static int getDepth(EditorTreeNode node) {
        int depth = node instanceof TaskTreeNode ? -1 : 0;
        EditorTreeNode field = node;
        while(field != null && !isChildOfRoot(field)) {
            depth++;
            field = (EditorTreeNode) field.getParent();
        }
        return depth - 1;
    }

    /**
     * True only when node has a parent and that parent reports isRoot. The root itself and
     * detached nodes give false.
     */
    public static boolean isChildOfRoot(EditorTreeNode node) {
        return node != null
                && node.getParent() != null
                && ((EditorTreeNode) node.getParent()).isRoot();
    }
}
