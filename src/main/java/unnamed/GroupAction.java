/*
 * Page editor action that joins the selected objects into one group: they all get a group id no
 * object of the page has yet, so that selecting or dragging one of them takes the whole group.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.util.List;

public class GroupAction extends StatefulAction
{
	public GroupAction()
	{
		super("Group");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
		List<GadgetComponent> selected = content.getSelectedGadgets();
		if (selected.size() < 2)
			return;
		int groupId = content.getGadgetList().stream().mapToInt(g -> g.getGadgetData().getGadgetGroupId()).max().orElse(0) + 1;
		selected.forEach(g -> g.getGadgetData().setGadgetGroupId(groupId));
		HtmlEditorFrame.getInstance().refreshActivePage();
	}
}
