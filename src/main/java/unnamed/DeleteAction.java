/*
 * Page editor action that deletes the selected objects, or else the page or page group selected in the tree.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DeleteAction extends StatefulAction
{
	public DeleteAction()
	{
		super("Delete");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().delete();
	}
}
