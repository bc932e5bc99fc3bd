/*
 * Page editor action that lines the left edges of the selected objects up.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignLeftAction extends StatefulAction
{
	public AlignLeftAction()
	{
		super("Align Left");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.LEFT);
	}
}
