/*
 * Page editor action that spaces the selected objects evenly from left to right, the outermost two staying.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DistributeHorizontalAction extends StatefulAction
{
	public DistributeHorizontalAction()
	{
		super("Distribute Horizontally");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().distribute(true);
	}
}
