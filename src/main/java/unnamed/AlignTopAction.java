/*
 * Page editor action that lines the top edges of the selected objects up.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignTopAction extends StatefulAction
{
	public AlignTopAction()
	{
		super("Align Top");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.TOP);
	}
}
