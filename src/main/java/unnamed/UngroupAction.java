/*
 * Page editor action that dissolves the groups of the selected objects.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class UngroupAction extends StatefulAction
{
	public UngroupAction()
	{
		super("Ungroup");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().ungroup();
	}
}
