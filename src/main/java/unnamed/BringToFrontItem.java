/*
 * Layering menu item of the page editor that moves the selected objects in front of all others. It
 * knows the z-order index of the object the menu was opened for (0 is the front) and the highest
 * index on the page (the back); the item is enabled only when that object can move that way.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;

import java.awt.Container;

import javax.swing.JMenuItem;

public class BringToFrontItem extends JMenuItem
{
	private int selected;
	private int top;

	public BringToFrontItem(int selected, int top)
	{
		super("Bring to Front");
		setLayerRange(selected, top);
		addActionListener(e -> moveSelection(0));
	}

	public void setLayerRange(int selected, int top)
	{
		this.selected = selected;
		this.top = top;
		setEnabled(selected > 0);
	}

	private static void moveSelection(int newLayer)
	{
		HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
		Container page = (Container) content.getActivePage();
		for (GadgetComponent gadget : content.getSelectedGadgets())
		{
			if (gadget.getParent() == page)
			{
				page.setComponentZOrder(gadget, newLayer);
				gadget.getGadgetData().setZOrder(newLayer);
			}
		}
		HtmlEditorFrame.getInstance().refreshActivePage();
	}
}
