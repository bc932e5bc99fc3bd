/*
 * Page editor action that lines the right edges of the selected objects up; a single object goes to the page's right edge.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignRightAction extends StatefulAction
{
	public AlignRightAction()
	{
		super("Align Right");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.RIGHT);
	}
}
