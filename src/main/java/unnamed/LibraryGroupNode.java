/*
 * Library group node built from a task group: its folders and library tasks are placed below it
 * in the order of the group's task file system, each under the folders its path names.
 */
package unnamed;

import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.TaskLibrary;

import java.util.Enumeration;

public class LibraryGroupNode extends TaskGroupNode
{
	public LibraryGroupNode(TaskLibrary.TaskGroup group)
	{
		super(group);
		String prefix = "~Project~Task Library~" + group.getName() + "~";
		for (AdcTaskFileSystem.TaskPath path : group.getTaskPaths().getPaths())
		{
			if (path.getPath() == null || !path.getPath().startsWith(prefix))
				continue;
			EditorTreeNode parent = folderAt(path.getPath().substring(prefix.length()));
			if (path.isFolder())
				parent.add(new TaskLibraryNode(path.getNodeName(), false, false, false));
			else
				group.getLibraryTasks().stream().filter(t -> t.getTaskName().equals(path.getNodeName())).findFirst()
						.ifPresent(task -> parent.add(new LibraryTaskNode(task)));
		}
	}

	/**
	 * The folder below this node named by a "~"-separated relative path, made where missing.
	 */
	private EditorTreeNode folderAt(String relativePath)
	{
		EditorTreeNode node = this;
		for (String segment : relativePath.split("~"))
		{
			if (segment.isEmpty())
				continue;
			EditorTreeNode next = null;
			for (Enumeration<?> e = node.children(); e.hasMoreElements();)
			{
				Object child = e.nextElement();
				if (child instanceof TaskLibraryNode && child.toString().equals(segment))
					next = (EditorTreeNode) child;
			}
			if (next == null)
			{
				next = new TaskLibraryNode(segment, false, false, false);
				node.add(next);
			}
			node = next;
		}
		return node;
	}
}
