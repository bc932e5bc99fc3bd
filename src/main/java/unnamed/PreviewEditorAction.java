/*
 * Toggle action of the page editor toolbar that shows the active page as the HMI shows it, without
 * grid, handles or editing, or returns to editing.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

@SuppressWarnings("serial")
public class PreviewEditorAction extends StatefulAction
{
	private static PreviewEditorAction instance = null;

	public static synchronized PreviewEditorAction getPreviewEditorAction()
	{
		if (instance == null)
		{
			instance = new PreviewEditorAction();
		}
		return instance;
	}

	private PreviewEditorAction()
	{
		super("Preview");
	}

	@Override
	public void performAction(ActionEvent e)
	{
		boolean selected = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).isSelected()
				: !HtmlEditorFrame.getInstance().getContent().isPreviewMode();
		HtmlEditorFrame.getInstance().getContent().setPreviewMode(selected);
	}
}
