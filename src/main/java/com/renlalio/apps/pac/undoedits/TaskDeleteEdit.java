/*
 * Undoable deletion of a task from the project. Redo removes the task, runs the second instruction
 * action on its rungs, makes the first remaining task current and renumbers the tasks that share
 * its scan option. Undo reinserts the task at its saved index and runs the matching first
 * instruction action. Both directions notify tag listeners and post a program event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import unnamed.ErrorLogger;
import unnamed.ResourceMessages;
import unnamed.RllEditUtils;
import unnamed.TagDatabase;

public class TaskDeleteEdit extends TaskEdit
{
    public TaskDeleteEdit(AdcTask task, int scanCycle, int position)
    {
        super(task, scanCycle, position);
    }

    @Override
    public void undo()
    {
        // Undo runs only when the task is not attached; otherwise it fails with
        // CannotUndoException.
        if (!isAttached())
        {
            Vector<AdcTask> tv = getTasks();
            tv.ensureCapacity(tv.size() + 1);
            // An empty list always gets position 0, and an index past the end appends, e.g. with 3
            // tasks an index of 5 appends at 3 while an index of 1 inserts at position 1.
            int offset = (tv.size() > 0) ? taskIndex : 0;
            try
            {
                if (offset >= tv.size())
                {
                    tv.add(task);
                }
                else
                {
                    tv.add(offset, task);
                }
                ProjectContext.assignTask(task);
                RllEditUtils.applyFirstInstructionAction(task.getProgram().getRungs());
                TagDatabase tagDB = TagDatabase.getInstance();
                tagDB.fireListenersUpdate();
                ViewEventBus.post(new ViewEvents.ProgramEvent(task, ViewEvents.ProgramEvent.ProgramChange.RESTORED));

                AdcProject project = ProjectContext.getProject();
                // Sequence numbers are reassigned for all tasks sharing the task's scan option,
                // including the restored one.
                project.setSequenceNumbers(project.getTasksOrdered(task.getScanOption()));

                super.undo();
            }
            catch (Exception ex)
            {
                // Any failure while restoring is logged and then reported as a
                // CannotUndoException.
                ErrorLogger.log(ex);
                throw new CannotUndoException();
            }
        }
        else
        {
            throw new CannotUndoException();
        }
    }

    @Override
    public void redo()
    {
        AdcProject project = ProjectContext.getProject();
        AdcTask nextTask = null;

        boolean removed = project.removeTask(task);
        // When removeTask returns false, none of the steps below run and CannotRedoException is
        // raised.
        if (removed == true)
        {
            // The deleted task is made current while its rungs are processed; the current task is
            // then switched to the first entry of getTasks, or to null when that list is empty.
            ProjectContext.assignTask(task);
            RllEditUtils.applySecondInstructionAction(task.getProgram().getRungs());          
            TagDatabase tagDB = TagDatabase.getInstance();
            tagDB.fireListenersUpdate();
            Vector<AdcTask> tv = getTasks();
            if (tv.size() > 0)
            {
                nextTask = tv.get(0);  // select first task in list, the next logical choice
            }
            ProjectContext.assignTask(nextTask);

            AdcProject projectNow = ProjectContext.getProject();
            projectNow.setSequenceNumbers(projectNow.getTasksOrdered(task.getScanOption()));

            ViewEventBus.post(new ViewEvents.ProgramEvent(task, ViewEvents.ProgramEvent.ProgramChange.CLOSED));
            super.redo();
        }
        else
        {
            throw new CannotRedoException();
        }
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DELETE_TASK", task.getTaskName());
    }
}
