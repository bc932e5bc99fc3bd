/*
 * Task manager toolbar toggle of the tree's click mode: pressed while a single click opens a task.
 * It performs ClickModeSetting, which keeps the mode and tells the task trees, and follows the
 * setting's selected state however it is changed.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

public class TaskTreeToggleAction extends StatefulAction
{
	private static TaskTreeToggleAction instance = null;

	public static synchronized TaskTreeToggleAction getInstance()
	{
		if (instance == null)
		{
			instance = new TaskTreeToggleAction();
		}
		return instance;
	}

	private TaskTreeToggleAction()
	{
		super("Single Click Mode");
		setDescription("Open tasks with a single click");
		ClickModeSetting setting = ClickModeSetting.getInstance();
		setSelected(setting.getSelected());
		setting.addPropertyChangeListener(e -> {
			if ("selected".equals(e.getPropertyName()))
			{
				setSelected(Boolean.TRUE.equals(e.getNewValue()));
			}
		});
	}

	@Override
	public void performAction(ActionEvent e)
	{
		ClickModeSetting.getInstance().execute(e);
	}
}
