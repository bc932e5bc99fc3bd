/*
 * Page editor action that adds an empty page to the page group selected in the tree, or to the
 * group of the active page; without any group it adds a group instead.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.hmi.HMI;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AddPageToGroupAction extends StatefulAction
{
	private static AddPageToGroupAction instance = null;

	public static synchronized AddPageToGroupAction getAddPageToGroupAction()
	{
		if (instance == null)
		{
			instance = new AddPageToGroupAction();
		}
		return instance;
	}

	private AddPageToGroupAction()
	{
		super("Add Page");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController controller = HTMLEditorController.getInstance();
		HMI group = controller.getContent().getSelectedGroup();
		if (group != null)
		{
			controller.addPage(group);
		}
		else
		{
			controller.addPageGroup();
		}
	}
}
