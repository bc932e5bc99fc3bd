/*
 * Undoable move of a task's node in the project's task tree, such as into the folder of another
 * scan option. Redo takes the node from its old path and adds it under the new parent at the
 * target position; undo takes it back to its old position. Each direction posts a group moved
 * event with the path before and after.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceMessages;

@SuppressWarnings("serial")
public class TaskMoveEdit extends ProjectUndoEdit
{
    private AdcTask task;
    private TaskPath oldPath;
    private TaskPath newPath;
    private int fromIndex;
    private int toIndex;

    /**
     * @param fromIndex the node's position before the move
     * @param toIndex the node's position among the children of its new parent
     */
    public TaskMoveEdit(AdcTask task, TaskPath oldPath, TaskPath newPath, int fromIndex, int toIndex)
    {
        this.task = task;
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void redo()
    {
        if (oldPath == null || newPath == null)
        {
            throw new CannotRedoException();
        }
        move(oldPath, newPath, toIndex);
        super.redo();
    }

    @Override
    public void undo()
    {
        move(newPath, oldPath, fromIndex);
        super.undo();
    }

    private void move(TaskPath from, TaskPath to, int index)
    {
        AdcProject project = ProjectContext.getProject();
        project.removeProjectPath(from);
        AdcTaskFileSystem fileSystem = project.getProjectTaskPaths().get(AdcProject.getScanOptionFromProjectPath(to.getPath()));
        // A position past the parent's children appends the node.
        int position = Math.max(0, fileSystem == null ? index : Math.min(index, fileSystem.childCountOneDepth(to.getParentAsPath())));
        project.addProjectPath(to, position);
        ViewEventBus.post(new GroupEvent(new Object[] {task, from, to, position}, GroupEvent.GroupChange.MOVED));
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "MOVE_TASK", task.getTaskName());
    }
}
