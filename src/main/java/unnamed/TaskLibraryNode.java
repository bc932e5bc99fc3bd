/*
 * Folder node of the task library: the "Task Library" root, whose children are the library
 * groups, and the folders inside a group. A folder inside a group lives in that group's own task
 * file system, so renaming or deleting it changes the group, which is then saved.
 */
package unnamed;

import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TaskLibraryNode extends AbstractTreeNode
{
	public TaskLibraryNode(String name, boolean structural, boolean fixedName, boolean fixedPlace)
	{
		super(name, structural, fixedName, fixedPlace);
	}

	/**
	 * Puts a child at the index, or last for a negative one, and has the tree show it.
	 */
	public void addChildNode(JTree tree, EditorTreeNode child, int index)
	{
		insert(child, index < 0 || index > getChildCount() ? getChildCount() : index);
		if (tree != null)
			refreshIn(tree);
	}

	@Override
	public JPopupMenu createPopupMenu(JTree tree)
	{
		if (!isEditable())
			return null;
		JPopupMenu pm = new JPopupMenu();
		pm.add(new EditorTreeNode.TreeNodeAction(tree, "Folder", true));
		return pm;
	}

	/**
	 * The library group this node lies in, found from its path.
	 */
	protected TaskLibrary.TaskGroup getTaskGroup()
	{
		String groupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(getProjectPath());
		int index = TaskLibrary.getInstance().getTaskGroupIndex(groupName);
		return index < 0 ? null : TaskLibrary.getInstance().getTaskGroups().get(index);
	}

	@Override
	public void renameTask(JTree tree, EditorTreeNode.NameAndComment nameAndComment)
	{
		nameAndComment.normalize();
		TaskLibrary.TaskGroup group = getTaskGroup();
		if (!isEditable() || group == null || !nameAndComment.isValid() || nameAndComment.getName().equals(toString()))
			return;
		AdcTaskFileSystem.TaskPath oldPath = getTaskPath();
		group.getTaskPaths().renamePath(oldPath, nameAndComment.getName());
		setUserObject(nameAndComment.getName());
		((DefaultTreeModel) tree.getModel()).nodeChanged(this);
		TaskLibrary.saveGroup(group);
	}

	@Override
	public void deleteTask(JTree tree, TreePath treePath)
	{
		TaskLibrary.TaskGroup group = getTaskGroup();
		if (!isDeletable() || group == null)
			return;
		AdcTaskFileSystem.TaskPath path = getTaskPath();
		group.getTaskPaths().removePath(path);
		TaskLibrary.saveGroup(group);
		ViewEventBus.post(new GroupEvent(new Object[] { path }, GroupEvent.GroupChange.DELETED));
	}
}
