/*
 * Context menu entry of the page editor that locks the selected objects, so they can no longer be
 * moved, resized or rotated, or unlocks them when all of them are locked already.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.util.List;

@SuppressWarnings("serial")
public class GadgetMenuAction extends StatefulAction
{
	private final boolean unlock;

	public GadgetMenuAction()
	{
		super("Lock");
		List<GadgetComponent> selected = HTMLEditorController.getInstance().getContent().getSelectedGadgets();
		unlock = !selected.isEmpty() && selected.stream().allMatch(g -> g.getGadgetData().isLocked());
		setName(unlock ? "Unlock" : "Lock");
		setEnabled(!selected.isEmpty());
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorController.getInstance().setLocked(!unlock);
	}
}
