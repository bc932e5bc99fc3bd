/*
 * Builds the task manager's toolbar: buttons for creating folders and tasks, editing, deleting and
 * editing in a new window, followed by a separator, three view toggles and finally an overflow
 * menu.
 */
package unnamed;

import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.desktop.GrayToolbar;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.ActionToggleButton2;
import com.renlalio.apps.ui.StatefulAction;

public class TaskManagerToolbar extends GrayToolbar
{
	public TaskManagerToolbar(StatefulAction in_deleteAction)
	{
		// - call constructor
		super("Task Manager Toolbar");

		// - add action buttons
		add(new ActionToggleButton(NewTaskFolderAction.getInstance()));
		add(new ActionToggleButton(NewTaskAction.getInstance()));
		add(new ActionToggleButton(EditTaskAction.getInstance()));
		// The delete button uses the action passed in, which TaskManagerWindow takes from its
		// current TaskTreePanel, so each new panel gets a toolbar bound to it.
		add(new ActionToggleButton(in_deleteAction));
		add(new ActionToggleButton(EditTaskNewWindowAction.getInstance()));

		// - add a separator
		addSeparator();

		// - add action buttons
		add(new ActionToggleButton2(TaskTreeToggleAction.getInstance()));
		add(new ActionToggleButton2(TaskTreeDisplayAction.getInstance()));
		add(new ActionToggleButton2(ExpandCollapseAllAction.getInstance()));

		addOverflowMenu();
	}
}
