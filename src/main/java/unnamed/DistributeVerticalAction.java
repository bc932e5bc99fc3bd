/*
 * Page editor action that spaces the selected objects evenly from top to bottom, the outermost two staying.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DistributeVerticalAction extends StatefulAction
{
	public DistributeVerticalAction()
	{
		super("Distribute Vertically");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().distribute(false);
	}
}
