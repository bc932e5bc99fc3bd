/*
 * View options of the task manager tree, kept in the application settings. Show Task Numbers puts
 * each task's number in front of its name.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.Window;
import java.awt.event.ActionEvent;

public final class TaskViewOptions {

    private static final String SHOW_TASK_NUMBERS = "TaskTree.ShowTaskNumbers";

    private static StatefulAction showTaskNumbers;

    private TaskViewOptions() {
    }

    /**
     * The toggle of task numbers, selected as last chosen (off at first).
     */
    public static synchronized StatefulAction getShowTaskNumbers() {
        if (showTaskNumbers == null) {
            showTaskNumbers = new StatefulAction("Show Task Numbers") {
                @Override
                public void performAction(ActionEvent e) {
                    boolean selected = !getSelected();
                    setSelected(selected);
                    AppSettings.setBoolean(SHOW_TASK_NUMBERS, selected);
                    for (Window window : Window.getWindows()) {
                        window.repaint();
                    }
                }
            };
            showTaskNumbers.setSelected(AppSettings.getBoolean(SHOW_TASK_NUMBERS, false));
        }
        return showTaskNumbers;
    }
}
