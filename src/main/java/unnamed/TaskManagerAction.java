/*
 * Menu action that brings up the Task Manager window of the open project.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class TaskManagerAction extends StatefulAction {

    private static TaskManagerAction instance;

    public static synchronized TaskManagerAction getInstance() {
        if (instance == null) {
            instance = new TaskManagerAction();
        }
        return instance;
    }

    private TaskManagerAction() {
        super("Task Manager", new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_editor.png")));
        putValue(Action.SHORT_DESCRIPTION, "Task Manager");
    }

    @Override
    public void performAction(ActionEvent e) {
        TaskManagerWindow.getInstance().bringToFront();
    }
}
