/*
 * Page editor action that copies the selected objects to the clipboard, or else the page selected in the tree.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CopyAction extends StatefulAction
{
	public CopyAction()
	{
		super("Copy");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().copy();
	}
}
