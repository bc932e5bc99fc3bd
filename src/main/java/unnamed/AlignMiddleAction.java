/*
 * Page editor action that centres the selected objects vertically on their joint bounds.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignMiddleAction extends StatefulAction
{
	public AlignMiddleAction()
	{
		super("Align Middle");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.MIDDLE);
	}
}
