/*
 * Base for undoable edits that take a task out of the project or put it back. It keeps the task,
 * the scan cycle (scan option) it runs in and its index in the project's task list.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.util.Vector;

@SuppressWarnings("serial")
public abstract class TaskEdit extends ProjectUndoEdit
{
    protected AdcTask task;
    protected int scanCycle;
    protected int taskIndex;

    public TaskEdit(AdcTask task, int scanCycle, int position)
    {
        this.task = task;
        this.scanCycle = scanCycle;
        this.taskIndex = position;
    }

    public AdcTask getTask()
    {
        return task;
    }

    /**
     * The live task list of the current project, or an empty list when none is open.
     */
    protected Vector<AdcTask> getTasks()
    {
        AdcProject project = ProjectContext.getProject();
        return project != null ? project.getTasks() : new Vector<>();
    }

    /**
     * @return true while the task is in the current project's task list
     */
    protected boolean isAttached()
    {
        return getTasks().contains(task);
    }
}
