/*
 * Folder node of the task manager tree. Its user object is its name, and its place in the task
 * file system is the names of the nodes from the root down to it, each led by "~" and the last
 * followed by one ("~Project~Tasks~Run Every Scan~Pumps~"). The structural nodes (the hidden
 * Project root, Tasks, the run modes, the interrupt and library roots) keep their name and place;
 * a folder the user made can be renamed, dragged, and deleted while it is empty, each change going
 * through an undoable path edit of the project.
 */
package unnamed;

import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.undoedits.RenameTaskPathEdit;
import com.renlalio.apps.pac.undoedits.TaskPathDeleteEdit;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AbstractTreeNode extends EditorTreeNode
{
	private final boolean structural;
	private final boolean fixedName;
	private final boolean fixedPlace;

	/**
	 * @param structural a top node of the tree
	 * @param fixedName  the node cannot be renamed
	 * @param fixedPlace the node cannot be moved or deleted
	 */
	public AbstractTreeNode(String name, boolean structural, boolean fixedName, boolean fixedPlace)
	{
		super(name, true);
		this.structural = structural;
		this.fixedName = fixedName;
		this.fixedPlace = fixedPlace;
	}

	/**
	 * The path of a chain of nodes from the root: each name led by "~", the whole followed by "~";
	 * with excludeLast the last node is left out, giving the path of its parent.
	 */
	public static String toPathString(TreeNode[] path, boolean excludeLast)
	{
		StringBuilder text = new StringBuilder("~");
		int end = excludeLast ? path.length - 1 : path.length;
		for (int i = 0; i < end; i++)
			text.append(path[i].toString()).append('~');
		return text.toString();
	}

	/**
	 * The folder's own path, which tells the run mode of the tasks inside it.
	 */
	public String getProjectPath()
	{
		return toPathString(getPath(), false);
	}

	/**
	 * A folder, even an empty one, is no leaf: only a task is.
	 */
	@Override
	public boolean isLeaf()
	{
		return false;
	}

	@Override
	public boolean isEditable()
	{
		return !fixedName;
	}

	@Override
	public boolean isDeletable()
	{
		return !fixedPlace && getChildCount() == 0;
	}

	@Override
	public int getNodeType()
	{
		return structural ? 1 : 2;
	}

	@Override
	public AdcDataFlavor.FlavorType getDataTransferType()
	{
		return fixedPlace ? null : AdcDataFlavor.FlavorType.TASKFOLDER;
	}

	@Override
	public JPopupMenu createPopupMenu(JTree tree)
	{
		JPopupMenu pm = new JPopupMenu();
		pm.add(NewTaskAction.getInstance());
		pm.add(NewTaskFolderAction.getInstance());
		pm.addSeparator();
		pm.add(PasteAction2.getPasteAction());
		if (isEditable())
		{
			pm.addSeparator();
			pm.add(new EditorTreeNode.TreeNodeAction(tree, "Folder", true));
		}
		return pm;
	}

	@Override
	public void renameTask(JTree tree, EditorTreeNode.NameAndComment nameAndComment)
	{
		nameAndComment.normalize();
		if (!isEditable() || !nameAndComment.isValid() || nameAndComment.getName().equals(toString()))
			return;
		applyEdit(new RenameTaskPathEdit(getTaskPath(), nameAndComment.getName()));
	}

	@Override
	public void deleteTask(JTree tree, TreePath treePath)
	{
		if (isDeletable())
			applyEdit(new TaskPathDeleteEdit(getTaskPath()));
	}

	protected static void applyEdit(UndoAction edit)
	{
		if (edit.performEdit())
			UndoManager.addEdit(edit);
	}

	/**
	 * As the owning folder, asks the children; as a child, refuses the name of this folder for
	 * another folder beside it.
	 */
	@Override
	public boolean validateEdit(EditorTreeNode.NameAndComment nameAndComment, EditorTreeNode node)
	{
		if (node.getOwningFolder() == this)
			return super.validateEdit(nameAndComment, node);
		return node == this || !(node instanceof AbstractTreeNode) || !toString().equals(nameAndComment.getName());
	}
}
