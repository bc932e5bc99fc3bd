/*
 * Undoable removal of a task path from the project. The path's position in the task manager window
 * is recorded at construction. Redo removes the path and posts a group deletion event; undo adds
 * it back at the recorded position and posts a group added event. The presentation names include
 * the path's node name.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;

import unnamed.ResourceMessages;
import unnamed.TaskManagerWindow;

public class TaskPathDeleteEdit extends ProjectUndoEdit
{
    /**
     * Null when built with the one-argument constructor; it is only passed along in the undo
     * event.
     */
    protected AdcTask task;
    protected AdcTaskFileSystem.TaskPath taskPath;
    protected int pathIndex;

    public TaskPathDeleteEdit(AdcTaskFileSystem.TaskPath taskPath)
    {
        this.taskPath = taskPath;
        this.task = null;

        // Remember the position of the path for undo.
        pathIndex = TaskManagerWindow.getInstance().getTaskIndex(taskPath);
    }
    
    public TaskPathDeleteEdit(AdcTaskFileSystem.TaskPath taskPath, AdcTask task)
    {
        this.taskPath = taskPath;
        this.task = task;

        // Remember the position of the path for undo.
        pathIndex = TaskManagerWindow.getInstance().getTaskIndex(taskPath);
    }
    
    @Override
    public void undo()
    {
        AdcProject project = ProjectContext.getProject();
        project.addProjectPath(taskPath, pathIndex);
        // The event arguments are the task, an empty entry, the path and its index, whereas redo's
        // event carries only the path.
        Object[] args = new Object[]{task, null, taskPath, pathIndex};
        ViewEventBus.post(new ViewEvents.GroupEvent(args, ViewEvents.GroupEvent.GroupChange.ADDED));
        super.undo();
    }

    @Override
    public void redo()
    {
        AdcProject project = ProjectContext.getProject();
        project.removeProjectPath(taskPath);
        Object[] args = new Object[]{taskPath};
        ViewEventBus.post(new ViewEvents.GroupEvent(args, ViewEvents.GroupEvent.GroupChange.DELETED));
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", taskPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK_PATH", taskPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName()
    {
        // Undo is presented as creating the path again, while redo keeps the deletion name.
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "NEW_TASK_PATH", taskPath.getNodeName());
    }
}
