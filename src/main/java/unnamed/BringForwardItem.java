/*
 * Layering menu item of the page editor that moves the selected objects one layer to the front. The
 * layer is the z-order index of the object the menu was opened for (0 is the front); the item is
 * enabled only when that object can move that way.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;

import java.awt.Container;

import javax.swing.JMenuItem;

public class BringForwardItem extends JMenuItem
{
	private int layer;

	public BringForwardItem(int layer)
	{
		super("Bring Forward");
		setStatus(layer);
		addActionListener(e -> moveSelection(this.layer - 1));
	}

	public void setStatus(int layer)
	{
		this.layer = layer;
		setEnabled(layer > 0);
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
