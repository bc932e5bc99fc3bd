/*
 * Represents one project task as a leaf in the editor tree. The AdcTask passed to the constructor
 * is the node's user object, and every method casts it back to read or change the task. The node
 * builds its right-click menu from shared singleton actions plus actions bound to this node and
 * the tree, and it shows an HTML label. Renames and deletes become undoable edits on the project
 * taken from ProjectContext. Delete looks the task up again by the user object's name, so that
 * name must match a task in the current project.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteTaskAction;
import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.editor.sortview.TaskTransferHandler;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.OptionMenuItem;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.pac.undoedits.TaskDeleteEdit;
import com.renlalio.apps.pac.undoedits.TaskPathDeleteEdit;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import java.awt.event.ActionEvent;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TaskTreeNode extends EditorTreeNode {
    public TaskTreeNode(AdcTask adcTask) {
        super(adcTask);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        // Tasks never have children here, so the tree draws no expand handle for them.
        return true;
    }

    @Override
    public void runDefaultAction(ActionEvent e) {
        DeleteTaskAction.getInstance().actionPerformed(e);
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public JPopupMenu createContextMenu(final JTree tree) {
        // A new menu is built on every call, so enabled states and the library list reflect the
        // project at the moment the menu opens.
        JPopupMenu contextMenu = new JPopupMenu();
        contextMenu.add(NewTaskAction.getInstance());
        contextMenu.add(EditTaskAction.getInstance());
        contextMenu.add(new EditorTreeNode.CreateItemAction(tree, "Task", true));
        contextMenu.add(TaskManagerWindow.getInstance().getCreateAction());
        contextMenu.add(PrintTaskAction.getInstance());
        contextMenu.addSeparator();
        contextMenu.add(EditTaskNewWindowAction.getInstance());
        contextMenu.addSeparator();
        contextMenu.add(NewTaskFolderAction.getInstance());
        contextMenu.addSeparator();
        contextMenu.add(CutAction.getInstance());
        contextMenu.add(CopyAction.getInstance());
        contextMenu.add(PasteAction2.getPasteAction());
        contextMenu.addSeparator();

        JMenu makeLibraryTask = new JMenu("Make Library Task in");
        // The whole submenu is disabled, not just its items, when the current project may not be
        // changed.
        makeLibraryTask.setEnabled(ProjectContext.allowsProjectChange());

        boolean structuresEnabled = ProjectContext.getProject().isStructuresEnabled();

        // The library folder is found by its position among the root's children, not by name, so
        // reordering the root's top-level folders changes which folder fills this submenu.
        EditorTreeNode node = (EditorTreeNode)tree.getModel().getRoot();
        EditorTreeNode libraryNode;
        // the library folder is one position further down when the P1 brick feature is enabled
        if (FirmwareFeatures.Feature.P1_BRICK.isEnabled()) {
            libraryNode = (EditorTreeNode)(((EditorTreeNode)node.getFirstChild()).getNextSibling().getNextSibling());
        } else {
            libraryNode = (EditorTreeNode)((EditorTreeNode)node.getFirstChild()).getNextSibling();
        }
        // The children are copied into a list first, so the submenu holds one item per library
        // child that exists now; children added later appear only when the menu is rebuilt.
        IntStream.range(0, libraryNode.getChildCount())
            .mapToObj(i -> (EditorTreeNode)libraryNode.getChildAt(i))
            .collect(Collectors.toList())
            .forEach(node1 -> {
                // Each item moves this task node into the chosen library child through the tree's
                // transfer handler, which must be a TaskTransferHandler for the cast to succeed,
                // then refreshes that child so the moved task shows.
                makeLibraryTask.add(new StatefulAction(node1.toString()) {
                    @Override
                    public void performAction(ActionEvent e1) {
                        ((TaskTransferHandler)tree.getTransferHandler()).moveTask(tree, TaskTreeNode.this, node1);
                        node1.refresh();
                    }
                });
            });

        contextMenu.add(makeLibraryTask);

        StatefulAction createUDI = new StatefulAction("Create UDI Definition") {
            @Override
            public void performAction(ActionEvent e) {
                UdiManagerWindow.getInstance().showTask((AdcTask)TaskTreeNode.this.getUserObject());
            }
        };

        // When structures are off the item stays visible but disabled with an explanation; the
        // reason is null when it is enabled.
        createUDI.setEnabled(structuresEnabled);
        createUDI.setDisabledReason(structuresEnabled ? null : "Structures are disabled");

        contextMenu.add(createUDI);
        contextMenu.addSeparator();
        contextMenu.add(new OptionMenuItem(TaskViewOptions.getShowTaskNumbers()));
        contextMenu.add(TaskPropertiesAction.getInstance());

        return contextMenu;
    }

    @Override
    public String getDescription() {
        AdcTask task = (AdcTask)getUserObject();

        // The name is shown in bold, prefixed by the task number only while the show-task-numbers
        // option is selected; task 7 named Mix gives <html>7: <b>Mix</b></html>.
        return "<html>" +
               (TaskViewOptions.getShowTaskNumbers().getSelected() ? (task.getTaskNumber() + ": ") : "") +
               "<b>" + task.getTaskName() + "</b></html>";
    }

    @Override
    public void renameTask(JTree tree, EditorTreeNode.NameAndComment nameAndComment) {
        // An invalid name stops the rename after a warning and leaves the task unchanged; on
        // success only the name is applied, and the comment in nameAndComment is not used.
        if (!NameValidator.isValidName(nameAndComment.getName())) {
            Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
                                                   Resources.getText("apps/uilabels/AdcActionMessages",
                                                           "RENAME_TASK_NAME_INVALID", nameAndComment.getName()),
                                                   Resources.getText("apps/uilabels/AdcActions", "ERROR"));
            return;
        }

        ((AdcTask)getUserObject()).setTaskNameUndoable(nameAndComment.getName());
    }

    @Override
    public void setCheckedState(boolean state) {
        // The checked state is not kept on the node; it is handed to the main window's workspace
        // for this task.
        MainWindow.getInstance().getWorkspace().showFrame((AdcTask)getUserObject(), state);
    }

    @Override
    public EditorTreeNode.NameAndComment getNameAndComment() {
        AdcTask task = (AdcTask)getUserObject();
        return new EditorTreeNode.NameAndComment(task.getTaskName(), task.getComment());
    }

    @Override
    public boolean validateEdit(EditorTreeNode.NameAndComment nameAndComment, EditorTreeNode node) {
        String name = nameAndComment.getName();
        // Only edits of another node are checked: that node's new name is rejected when it equals
        // this task's name ignoring case, so PUMP fails if this task is pump; an edit of this node
        // itself always passes.
        if(node != this) {
            String oldtask = getNameAndComment().getName();
            if(name.equalsIgnoreCase(oldtask)) {
                JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(),
                        "Please enter a valid and unique task name.", "Invalid Task Name", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public int getNodeType() {
        return 3;
    }

    @Override
    public AdcDataFlavor.FlavorType getDataTransferType() {
        return AdcDataFlavor.FlavorType.TASK;
    }

    @Override
    public void deleteTask(JTree tree, TreePath treePath) {
        AdcProject project = ProjectContext.getProject();
        AdcTask task = project.findTask(((AdcTask)getUserObject()).getTaskName());
        AdcTaskFileSystem.TaskPath taskPath = project.getPathForTaskName(task.getTaskName());
        // Task removal and path removal share one compound edit, so a single undo restores both.
        UndoManager.beginGroup();
        // The path edit is created before the task edit runs, while the task is still in the
        // project.
        TaskPathDeleteEdit pathDeleteEdit = new TaskPathDeleteEdit(taskPath, task);
        // The list index is read before removal so undo can put the task back at its old position.
        UndoManager.addEdit(new TaskDeleteEdit(
                task, task.getScanOption(), project.getTasks().indexOf(task)));
        // The path edit is recorded only when performing it reports success; otherwise the
        // compound edit holds just the task deletion.
        if (pathDeleteEdit.performEdit()) {
            UndoManager.addEdit(pathDeleteEdit);
        }
        UndoManager.endGroup();
    }

    @Override
    public String toString() {
        AdcTask task = (AdcTask)getUserObject();
        return task.getTaskName();
    }
}
