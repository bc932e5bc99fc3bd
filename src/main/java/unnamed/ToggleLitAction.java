/*
 * Toggle action of the page editor toolbar that shows the objects in their lit state, or unlit. The toggle button's state is kept in
 * AppSettings, so the editor opens in the state chosen last.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AppSettings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

@SuppressWarnings("serial")
public class ToggleLitAction extends StatefulAction
{
	private static ToggleLitAction instance = null;

	public static synchronized ToggleLitAction getToggleLitAction()
	{
		if (instance == null)
		{
			instance = new ToggleLitAction();
		}
		return instance;
	}

	private ToggleLitAction()
	{
		super("Lit/Unlit");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		boolean selected = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !AppSettings.isHmiEditorToggleLit();
		AppSettings.setHmiEditorToggleLit(selected);
		HtmlEditorFrame.getInstance().refreshActivePage();
	}
}
