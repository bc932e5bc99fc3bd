/*
 * Receives the status events of a module update task: the stage of the whole update, and the
 * outcome for each module file.
 */
package unnamed;

public interface TaskStatusListener {

    public void onTaskStatus(Object source, StatusEvent event);
}
