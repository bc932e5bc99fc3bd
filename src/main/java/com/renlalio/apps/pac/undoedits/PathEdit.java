/*
 * Undoable addition of a node to the project's task tree: a new task, or a new folder, under the
 * folder given as a path string (each level ending with "~"). The node becomes the folder's last
 * child. Redo adds the path and posts a group added event; undo removes it and posts a group
 * deleted event. Adding the task itself to the project is the task index edit's part.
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
public class PathEdit extends ProjectUndoEdit
{
    private AdcTask task;
    private TaskPath taskPath;
    private int childIndex;

    /**
     * A task node named after the task.
     */
    public PathEdit(String parentPath, AdcTask task)
    {
        this(new TaskPath(parentPath, task.getTaskName(), false), task);
    }

    /**
     * A folder node.
     */
    public PathEdit(String parentPath, String folderName)
    {
        this(new TaskPath(parentPath, folderName.trim(), true), null);
    }

    private PathEdit(TaskPath taskPath, AdcTask task)
    {
        this.taskPath = taskPath;
        this.task = task;
        AdcTaskFileSystem fileSystem = getFileSystem();
        childIndex = (fileSystem != null) ? fileSystem.childCountOneDepth(taskPath.getParentAsPath()) : 0;
    }

    private AdcTaskFileSystem getFileSystem()
    {
        AdcProject project = ProjectContext.getProject();
        return project == null ? null
                : project.getProjectTaskPaths().get(AdcProject.getScanOptionFromProjectPath(taskPath.getPath()));
    }

    @Override
    public void redo()
    {
        if (getFileSystem() == null)
        {
            throw new CannotRedoException();
        }
        ProjectContext.getProject().addProjectPath(taskPath, childIndex);
        ViewEventBus.post(new GroupEvent(new Object[] {task, null, taskPath, childIndex}, GroupEvent.GroupChange.ADDED));
        super.redo();
    }

    @Override
    public void undo()
    {
        ProjectContext.getProject().removeProjectPath(taskPath);
        ViewEventBus.post(new GroupEvent(new Object[] {taskPath}, GroupEvent.GroupChange.DELETED));
        super.undo();
    }

    public TaskPath getTaskPath()
    {
        return taskPath;
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH", taskPath.getNodeName());
    }
}
