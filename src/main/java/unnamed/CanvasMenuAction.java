/*
 * Context menu entry of the page editor canvas that opens the editor configuration: grid, rulers,
 * boundaries, colours and snapping.
 */
package unnamed;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CanvasMenuAction extends StatefulAction
{
	public CanvasMenuAction()
	{
		super("Canvas Options...");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		ConfigurationAction.showConfigurationDialog();
	}
}
