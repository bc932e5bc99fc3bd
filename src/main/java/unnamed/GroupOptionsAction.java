/*
 * Page editor action that chooses the color groups are outlined in when one of their objects is
 * selected.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;

public class GroupOptionsAction extends StatefulAction
{
	public GroupOptionsAction()
	{
		super("Group Options...");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		Color color = JColorChooser.showDialog(AdcSwingUtil.activeWindow(), "Group Outline Color", HTMLEditorContent.groupHighlight);
		if (color != null)
		{
			HTMLEditorContent.groupHighlight = color;
			HtmlEditorFrame.getInstance().refreshActivePage();
		}
	}
}
