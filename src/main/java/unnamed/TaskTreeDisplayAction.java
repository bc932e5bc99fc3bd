/*
 * Task manager toolbar toggle of the tree's display: pressed while every task shows its number in
 * front of its name. It performs the Show Task Numbers option of TaskViewOptions and follows that
 * option's selected state however it is changed.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

public class TaskTreeDisplayAction extends StatefulAction
{
	private static TaskTreeDisplayAction instance = null;

	public static synchronized TaskTreeDisplayAction getInstance()
	{
		if (instance == null)
		{
			instance = new TaskTreeDisplayAction();
		}
		return instance;
	}

	private TaskTreeDisplayAction()
	{
		super("Show Task Numbers");
		setDescription("Show task numbers in the task tree");
		StatefulAction option = TaskViewOptions.getShowTaskNumbers();
		setSelected(option.getSelected());
		option.addPropertyChangeListener(e -> {
			if ("selected".equals(e.getPropertyName()))
			{
				setSelected(Boolean.TRUE.equals(e.getNewValue()));
			}
		});
	}

	@Override
	public void performAction(ActionEvent e)
	{
		TaskViewOptions.getShowTaskNumbers().execute(e);
	}
}
