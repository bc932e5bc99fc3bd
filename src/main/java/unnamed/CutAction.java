/*
 * Page editor action that copies, then deletes, the selected objects, or else the page selected in the tree.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CutAction extends StatefulAction
{
	public CutAction()
	{
		super("Cut");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().cut();
	}
}
