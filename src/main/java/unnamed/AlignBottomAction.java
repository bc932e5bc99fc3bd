/*
 * Page editor action that lines the bottom edges of the selected objects up.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class AlignBottomAction extends StatefulAction
{
	public AlignBottomAction()
	{
		super("Align Bottom");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().align(HTMLEditorController.Alignment.BOTTOM);
	}
}
