/*
 * Tree node for a single AdcTask whose right-click menu gathers the task actions: new, edit, a
 * tree-node action, the window's create action, print, edit in a new window, project context and
 * properties. Separators split print from edit in a new window, and that from the context and
 * properties group.
 */
package unnamed;

import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.ProjectContextAction;
import com.renlalio.common.model.project.AdcTask;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class TaskNode extends TaskTreeNode
{
	//----------------------------------------------------------------------------
	// Constructor
	//

	TaskNode(AdcTask task)
	{
		super(task);
	}

	//----------------------------------------------------------------------------
	// TaskNode Overrides
	//

	/**
	 *	Creates the popup menu that is displayed by the task node.
	 */
	@Override
	public JPopupMenu createPopupMenu(JTree tree)
	{
		// A fresh menu is built on every call; the TreeNodeAction and ProjectContextAction added
		// here are new each time, with the TreeNodeAction bound to the tree passed in.
		JPopupMenu pm = new JPopupMenu();

		// <new task>
		pm.add(NewTaskAction.getInstance());

		// <edit task>
		pm.add(EditTaskAction.getInstance());

		pm.add(new EditorTreeNode.TreeNodeAction(tree, "Task", true));

		// Taken from the TaskManagerWindow instance, the same window that ExpandCollapseAllAction
		// expands and collapses.
		pm.add(TaskManagerWindow.getInstance().getCreateAction());

		// <print>
		pm.add(PrintTaskAction.getInstance());
		pm.addSeparator();

		// <edit task in new window>
		pm.add(EditTaskNewWindowAction.getInstance());
		pm.addSeparator();

		ProjectContextAction wcAction = new ProjectContextAction(ProjectContext.instance());
		pm.add(wcAction);

		// <properties>
		pm.add(TaskPropertiesAction.getInstance());
		return pm;
	}
}
