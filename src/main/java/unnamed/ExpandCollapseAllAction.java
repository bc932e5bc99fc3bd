/*
 * Toolbar action that alternately expands and collapses every task in the task manager window,
 * kept as one lazily created shared instance.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.ui.StatefulAction;

public class ExpandCollapseAllAction extends StatefulAction
{
	private static ExpandCollapseAllAction instance = null;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized ExpandCollapseAllAction getInstance()
	{
		if (instance == null)
		{
			instance = new ExpandCollapseAllAction();
		}
		return instance;
	}

	/**
	 * True means the next performAction expands; it flips after each call, so clicks go expand,
	 * collapse, expand.
	 */
	private boolean expanded = true;

	//----------------------------------------------------------------------------
	// Class Constructors
	//

	private ExpandCollapseAllAction()
	{
		super("Expand/Collapse All Tasks", new ImageIcon(Resources.loadImageResource("apps/images/expand_collapse_all.png")));
		this.putValue("SHORTNAME", "ExpandAll");
		this.putValue(Action.SHORT_DESCRIPTION, "Expand/Collapse All Tasks");

		this.setSessionRequired(true);

		this.setSelected(false);
	}

	//----------------------------------------------------------------------------
	// Action Methods
	//

	@Override
	public void performAction(ActionEvent e)
	{
		// The selected flag starts false and also flips on each call, so it is true right after an
		// expand.
		this.setSelected(!this.getSelected());

		TaskManagerWindow tmw = TaskManagerWindow.getInstance();

		if(expanded)
		{
			tmw.expandAll();
		}
		else
		{
			tmw.collapseAll();
		}

		expanded = !expanded;

	}
}
