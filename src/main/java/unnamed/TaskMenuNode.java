/*
 * Leaf tree node labelled by its id, whose popup menu offers a new task and paste.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.PasteAction2;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class TaskMenuNode extends AbstractTreeNode
{
	//----------------------------------------------------------------------------
	// Constructor
	//

	TaskMenuNode(String id)
	{
		super(id, false, true, true);
	}

	//----------------------------------------------------------------------------
	// Public/Private Methods
	//

	/**
	 *	Creates the popup menu that is displayed by this node.
	 */
	@Override
	public JPopupMenu createPopupMenu(JTree tree)
	{
		// The scan option is set on the new-task action every time this menu is built, before the
		// action is added.
		JPopupMenu pm = new JPopupMenu();
		
		// <new task>
		NewTaskAction newTask = NewTaskAction.getInstance();
		newTask.setScanOption(5);
		pm.add(newTask);
		pm.addSeparator();

		// <paste>
		pm.add(PasteAction2.getPasteAction());
		
		return pm;
	}
}
