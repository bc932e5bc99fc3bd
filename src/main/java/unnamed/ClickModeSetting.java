/*
 * The task tree's click mode, kept in the application settings: selected means a single click on
 * a task opens it (and the tree follows the task shown in the editor), unselected means a double
 * click opens it. Performing the action flips the mode; its listeners, such as the task tree
 * panels, are told afterwards.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

public class ClickModeSetting extends StatefulAction
{
	private static final String SINGLE_CLICK = "TaskTree.SingleClick";

	private static ClickModeSetting instance = null;

	public static synchronized ClickModeSetting getInstance()
	{
		if (instance == null)
		{
			instance = new ClickModeSetting();
		}
		return instance;
	}

	private ClickModeSetting()
	{
		super("Single Click Opens Task");
		setDescription("Open tasks with a single click");
		setSelected(AppSettings.getBoolean(SINGLE_CLICK, false));
	}

	@Override
	public void performAction(ActionEvent e)
	{
		boolean selected = !getSelected();
		setSelected(selected);
		AppSettings.setBoolean(SINGLE_CLICK, selected);
	}
}
