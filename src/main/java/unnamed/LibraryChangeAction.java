/*
 * Announces a change of the task library. Performing it records the files the library's groups
 * are stored in, so the library is loaded from them again at the next start; its listeners, such
 * as the task tree panels, are told afterwards and redraw the library nodes.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.event.ActionEvent;

public class LibraryChangeAction extends StatefulAction
{
	private static LibraryChangeAction instance = null;

	public static synchronized LibraryChangeAction getInstance()
	{
		if (instance == null)
		{
			instance = new LibraryChangeAction();
		}
		return instance;
	}

	private LibraryChangeAction()
	{
		super("Task Library Changed");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// The same preference TaskTreePanel.loadTaskLibrary reads the stores from.
		AppSettings.getNode(AppSettings.Scope.export).put("TASK_LIBRARY_STORES", TaskLibrary.getInstance().getTaskLibraryStoreName());
	}
}
