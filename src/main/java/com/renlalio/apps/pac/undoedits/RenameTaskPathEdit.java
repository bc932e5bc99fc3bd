/*
 * Undoable rename of a task path in the project's task file system. It keeps copies of the path
 * under its old and new names, so either direction can name the node to rename. Each direction
 * renames, posts a RENAMED group event listing the path before and after, and then lets the base
 * class restore the project's dirty state and magic number.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import unnamed.Resources;

public class RenameTaskPathEdit extends ProjectUndoEdit {
    protected AdcTaskFileSystem taskFileSystem;
    protected TaskPath currentPath;
    protected TaskPath otherPath;
    protected String originalName;
    protected String newName;

    public RenameTaskPathEdit(TaskPath path, String newName) {
        // Picks the task file system keyed by the scan option derived from the path itself; the
        // lookup happens once, when the edit is built.
        this.taskFileSystem = ProjectContext.getProject().getProjectTaskPaths()
                .get(AdcProject.getScanOptionFromProjectPath(path.getPath()));
        // New TaskPath objects are built, so later changes to the caller's path object do not
        // alter what undo and redo rename.
        this.currentPath = new TaskPath(path.getPath(), path.getNodeName(), path.isFolder());
        this.otherPath = new TaskPath(path.getPath(), newName, path.isFolder());
        this.originalName = path.getNodeName();
        this.newName = newName;
    }

    @Override
    public void undo() {
        taskFileSystem.renamePath(otherPath, this.originalName);
        // The event lists the path being renamed away first and the path it becomes second.
        Object[] paths = new Object[] {this.otherPath, this.currentPath};
        ViewEventBus.post(new GroupEvent(paths, GroupEvent.GroupChange.RENAMED));
        super.undo();
    }

    @Override
    public void redo() {
        taskFileSystem.renamePath(currentPath, this.newName);
        Object[] paths = new Object[] {this.currentPath, this.otherPath};
        ViewEventBus.post(new GroupEvent(paths, GroupEvent.GroupChange.RENAMED));
        super.redo();
    }

    @Override
    public String getPresentationName() {
        // The generic and undo names show the original node name; the redo name shows the new one.
        return Resources.getText("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", currentPath.getNodeName());
    }

    @Override
    public String getRedoPresentationName() {
        return Resources.getText("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", otherPath.getNodeName());
    }

    @Override
    public String getUndoPresentationName() {
        return Resources.getText("apps/uilabels/AdcUndoEdits", "RENAME_TASK_PATH", currentPath.getNodeName());
    }
}
