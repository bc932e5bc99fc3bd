/*
 * Undoable change of task properties such as its name, author, comment, colours or scan option,
 * given as a map from property name to new value. Redo writes the new values through the task's
 * setters and undo the old ones, a new name renaming the task's tree node too; a program event
 * tells the views (RENAMED when the name changes, EDITED otherwise).
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.common.model.project.AdcTask;

import java.util.Map;

import unnamed.ResourceMessages;

@SuppressWarnings("serial")
public class TaskPropertyEdit extends PropertyChangeEdit
{
    public TaskPropertyEdit(AdcTask task, Map<String, ? extends Object> changes)
    {
        super(task, changes);
    }

    public AdcTask getTask()
    {
        return (AdcTask) target;
    }

    /**
     * A new name also renames the task's node in the project's task tree, which finds the task by
     * its name.
     */
    @Override
    public void redo()
    {
        renamePath(oldValues, newValues);
        super.redo();
    }

    @Override
    public void undo()
    {
        renamePath(newValues, oldValues);
        super.undo();
    }

    private void renamePath(Map<String, Object> from, Map<String, Object> to)
    {
        if (to.containsKey("TaskName") && ProjectContext.getProject() != null)
        {
            ProjectContext.getProject().renameTaskPath((String) from.get("TaskName"), (String) to.get("TaskName"));
        }
    }

    @Override
    protected void changed()
    {
        ViewEventBus.post(new ProgramEvent(target,
                newValues.containsKey("TaskName") ? ProgramEvent.ProgramChange.RENAMED : ProgramEvent.ProgramChange.EDITED));
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "EDIT_TASK", getTask().getTaskName());
    }
}
