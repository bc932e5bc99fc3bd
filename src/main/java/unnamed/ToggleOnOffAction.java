/*
 * Toggle action of the page editor toolbar that shows the objects in their on state, or in their off state. The toggle button's state is kept in
 * AppSettings, so the editor opens in the state chosen last.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

@SuppressWarnings("serial")
public class ToggleOnOffAction extends StatefulAction
{
	private static ToggleOnOffAction instance = null;

	public static synchronized ToggleOnOffAction getToggleOnOffAction()
	{
		if (instance == null)
		{
			instance = new ToggleOnOffAction();
		}
		return instance;
	}

	private ToggleOnOffAction()
	{
		super("On/Off");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		boolean selected = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !AppSettings.isHmiEditorToggleOn();
		AppSettings.setHmiEditorToggleOn(selected);
		HtmlEditorFrame.getInstance().refreshActivePage();
	}
}
