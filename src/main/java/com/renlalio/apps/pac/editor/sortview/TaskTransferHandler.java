/*
 * Drag and drop, cut, copy and paste of tasks in the task manager tree. A project task travels in
 * the task flavor and a library task in the library task flavor. Moving (a drag or a cut and
 * paste) a project task into a project folder moves its node there, in the place it is dropped;
 * copying it, or bringing in a library task, makes a new project task with the same program under
 * a free name. "Make Library Task in" copies a project task into a library group. Every change to
 * the project is undoable.
 */
package com.renlalio.apps.pac.editor.sortview;

import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.editor.GridTransferHandler;
import com.renlalio.apps.pac.undoedits.PathEdit;
import com.renlalio.apps.pac.undoedits.TaskIndexEdit;
import com.renlalio.apps.pac.undoedits.TaskMoveEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.RenumberEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.datatransfer.TreeDropResolver;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import unnamed.TaskRenumberUtil;

@SuppressWarnings("serial")
public class TaskTransferHandler extends GridTransferHandler implements TreeDropResolver {

    private Point lastPoint;

    /**
     * Keeps the pointer's place, from which a drag without a drop location starts.
     */
    public void updateDropLocation(Point point) {
        lastPoint = point;
    }

    @Override
    protected List<FlavorType> getSupportedFlavors() {
        return Arrays.asList(FlavorType.TASK, FlavorType.LIBTASK);
    }

    @Override
    protected DropPosition getDnDLocation(JComponent c, TransferHandler.DropLocation dndLoc) {
        if (dndLoc == null && lastPoint != null && c instanceof JTree && ((JTree) c).getSelectionCount() == 0) {
            TreePath path = ((JTree) c).getPathForLocation(lastPoint.x, lastPoint.y);
            return new TreeDropLocation(lastPoint, new TreePath[] { path }, -1, false);
        }
        return resolveDropLocation(c, dndLoc);
    }

    @Override
    protected Transferable createExportTransferable(JComponent source, DropPosition pos) {
        EditorTreeNode node = nodeAt(pos);
        FlavorType flavor = node == null ? null : node.getDataTransferType();
        if (flavor == null || !(node.getUserObject() instanceof AdcTask)) {
            return null;
        }
        return new SerializedTransferable(node.getUserObject(), flavor);
    }

    @Override
    protected void notifyExportDone(JComponent source, Transferable data, DropPosition pos, TransferAction action) {
        // A moved task is relocated by the import, so nothing is left to remove here.
    }

    @Override
    protected boolean importObject(JComponent destination, Object value, DropPosition pos, DropPosition initial, boolean clear) {
        if (!(destination instanceof JTree) || !(value instanceof AdcTask)) {
            return false;
        }
        EditorTreeNode target = nodeAt(initial);
        if (target == null) {
            return false;
        }
        int index = initial instanceof TreeDropLocation ? ((TreeDropLocation) initial).getIndex() : -1;
        EditorTreeNode folder = target;
        if (target.getUserObject() instanceof AdcTask) {
            folder = (EditorTreeNode) target.getParent();
            index = folder.getIndex(target) + 1;
        }
        AdcTask task = (AdcTask) value;
        AdcProject project = ProjectContext.getProject();
        AdcTask original = project.findTask(task.getTaskName());
        if (clear && !(task instanceof TaskLibrary.LibraryTask) && original != null) {
            return moveTo(original, folder, index);
        }
        return copyTo((JTree) destination, task, folder) != null;
    }

    /**
     * Moves a project task's node into a project folder.
     */
    public boolean moveTo(AdcTask task, EditorTreeNode folder, int index) {
        AdcProject project = ProjectContext.getProject();
        TaskPath oldPath = project.getPathForTaskName(task.getTaskName());
        TaskPath folderPath = folder.getTaskPath();
        TaskPath newPath = new TaskPath(folderPath.toString(), task.getTaskName(), false);
        if (oldPath == null || !newPath.isProjectPath()
                || AdcProject.getScanOptionFromProjectPath(newPath.getPath()) != AdcProject.getScanOptionFromProjectPath(oldPath.getPath())) {
            return false;
        }
        int fromIndex = Math.max(0, project.getFileSystemForScanOption(task.getScanOption()).indexOf(oldPath));
        return UndoManager.addEdit(new TaskMoveEdit(task, oldPath, newPath, fromIndex, index < 0 ? Integer.MAX_VALUE : index));
    }

    /**
     * Makes a new project task with the program of the given one in a project folder, under the
     * given task's name or, when that is taken, the first free name with a number after it.
     *
     * @return the new task, or null when the folder is no project folder
     */
    public AdcTask copyTo(JTree tree, AdcTask source, EditorTreeNode folder) {
        AdcProject project = ProjectContext.getProject();
        String targetPath = folder.getTaskPath().toString();
        int scanOption = AdcProject.getScanOptionFromProjectPath(targetPath);
        if (scanOption < 0 || scanOption == 5) {
            return null;
        }
        String name = source.getTaskName();
        for (int i = 1; !project.validateTaskName(name); i++) {
            name = source.getTaskName() + "_" + i;
        }
        AdcTask task = ProjectContext.createTask(name);
        task.setProgram(Copyable.deepCopy(source.getProgram()));
        task.setComment(source.getComment());

        UndoManager.beginGroup();
        PathEdit pathEdit = new PathEdit(targetPath, task);
        if (pathEdit.performEdit()) {
            UndoManager.addEdit(pathEdit);
        }
        int seq = project.getFileSystemForScanOption(scanOption).getFileChildren(
                new TaskPath(AdcProject.getFolderPathForScanOption(scanOption), "", true)).indexOf(
                new TaskPath(targetPath, name, false));
        task.setScanOptionAndSeq(scanOption, seq);
        TaskIndexEdit indexEdit = new TaskIndexEdit(task, ProjectContext.getTaskIndex(), 0);
        if (indexEdit.performEdit()) {
            UndoManager.addEdit(indexEdit);
        }
        RenumberEdit<AdcTask> renumberEdit = TaskRenumberUtil.renumberTasks(project.getTasks());
        if (renumberEdit.performEdit()) {
            UndoManager.addEdit(renumberEdit);
        }
        UndoManager.endGroup();
        return task;
    }

    /**
     * Brings a library task into a project folder as a new project task.
     *
     * @throws IllegalArgumentException when the folder takes no tasks
     */
    public void importTask(JTree tree, EditorTreeNode libraryTask, EditorTreeNode folder) {
        if (copyTo(tree, (AdcTask) libraryTask.getUserObject(), folder) == null) {
            throw new IllegalArgumentException(new Exception("Library tasks can only be placed in task folders."));
        }
    }

    /**
     * Copies a project task into the library group of the given node and saves the group.
     */
    public void moveTask(JTree tree, EditorTreeNode taskNode, EditorTreeNode groupNode) {
        String groupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(groupNode.getTaskPath().toString());
        TaskLibrary library = TaskLibrary.getInstance();
        int groupIndex = library.getTaskGroupIndex(groupName);
        if (groupIndex < 0) {
            groupIndex = library.getTaskGroupIndex(groupNode.toString());
        }
        if (groupIndex < 0) {
            return;
        }
        TaskLibrary.TaskGroup group = library.getTaskGroups().get(groupIndex);
        group.add(new TaskLibrary.LibraryTask((AdcTask) taskNode.getUserObject()));
        TaskLibrary.saveGroup(group);
    }

    private static EditorTreeNode nodeAt(DropPosition pos) {
        TreePath path = pos instanceof TreeDropLocation ? ((TreeDropLocation) pos).getPath() : null;
        Object last = path == null ? null : path.getLastPathComponent();
        return last instanceof EditorTreeNode ? (EditorTreeNode) last : null;
    }
}
