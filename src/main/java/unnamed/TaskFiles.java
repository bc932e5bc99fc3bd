/*
 * The task files of a project as the task export writes them: one entry per task, numbered from
 * 1, saved like any task.
 */
package unnamed;

import com.renlalio.common.model.project.AdcTask;

import java.io.File;

public class TaskFiles {

    public static class TaskFileEntry extends TaskSaveInfo {

        public TaskFileEntry(AdcTask task, File dir, Integer number) {
            super(task, dir, number);
        }
    }
}
