/*
 * What saving one task's program needs: the task and the file its ladder program goes to, a
 * <task name>.rll file in the project's task directory. A task without a name is filed under its
 * number.
 */
package unnamed;

import com.renlalio.common.model.project.AdcTask;

import java.io.File;

public class TaskSaveInfo {

    private final AdcTask task;
    private final File outputFile;

    public TaskSaveInfo(AdcTask task, File dir, Object number) {
        this.task = task;
        String name = task.getTaskName() == null || task.getTaskName().isEmpty() ? String.valueOf(number) : task.getTaskName();
        this.outputFile = new File(dir, name + ".rll");
    }

    public AdcTask getTask() {
        return task;
    }

    public File getOutputFile() {
        return outputFile;
    }
}
