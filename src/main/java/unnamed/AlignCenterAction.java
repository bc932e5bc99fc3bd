/*
 * Page editor action that centres the selected objects horizontally on their joint bounds; a single object is centred on the page.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignCenterAction extends StatefulAction
{
	public AlignCenterAction()
	{
		super("Align Center");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.CENTER);
	}
}
