/*
 * Undoable addition of a new task to the project's task list. Redo puts the task at its position
 * in the list (the end when the list is shorter), gives it a task number the first time, makes it
 * the current task and posts a program added event; undo takes it out again, makes the task that
 * was current before current again and posts a program closed event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.common.model.project.AdcTask;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceMessages;

@SuppressWarnings("serial")
public class TaskIndexEdit extends TaskEdit
{
    private AdcTask previousTask;

    /**
     * @param currentIndex the index of the task that is current before the edit
     * @param position where the task goes in the project's task list
     */
    public TaskIndexEdit(AdcTask task, int currentIndex, int position)
    {
        super(task, task.getScanOption(), position);
        Vector<AdcTask> tasks = getTasks();
        previousTask = (currentIndex >= 0 && currentIndex < tasks.size()) ? tasks.get(currentIndex) : ProjectContext.getTask();
    }

    @Override
    public void redo()
    {
        if (isAttached() || ProjectContext.getProject() == null)
        {
            throw new CannotRedoException();
        }
        Vector<AdcTask> tasks = getTasks();
        task.allocateNewTaskNumber();
        tasks.add(Math.min(Math.max(taskIndex, 0), tasks.size()), task);
        ProjectContext.assignTask(task);
        ViewEventBus.post(new ProgramEvent(task, ProgramEvent.ProgramChange.ADDED));
        super.redo();
    }

    @Override
    public void undo()
    {
        getTasks().remove(task);
        ProjectContext.assignTask(previousTask != null && getTasks().contains(previousTask) ? previousTask
                : (getTasks().isEmpty() ? null : getTasks().get(0)));
        ViewEventBus.post(new ProgramEvent(task, ProgramEvent.ProgramChange.CLOSED));
        super.undo();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "NEW_TASK", task.getTaskName());
    }
}
