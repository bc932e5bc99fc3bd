/*
 * Page editor action that pastes the page copied last into the selected page group, or else the
 * objects of the clipboard onto the active page: at the point of the canvas the context menu was
 * opened at, or one grid step from the copied objects.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Point;
import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class PasteAction extends StatefulAction
{
	/** Point of the canvas in scaled pixels, null for none. */
	private final Point canvasPoint;

	public PasteAction()
	{
		this(null);
	}

	public PasteAction(Point canvasPoint)
	{
		super("Paste");
		this.canvasPoint = canvasPoint;
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().paste(canvasPoint);
	}
}
