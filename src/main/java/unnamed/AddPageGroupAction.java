/*
 * Page editor action that adds a page group (an HMI of the project) with one empty page.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AddPageGroupAction extends StatefulAction
{
	private static AddPageGroupAction instance = null;

	public static synchronized AddPageGroupAction getAddPageGroupAction()
	{
		if (instance == null)
		{
			instance = new AddPageGroupAction();
		}
		return instance;
	}

	private AddPageGroupAction()
	{
		super("Add Page Group");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().addPageGroup();
	}
}
