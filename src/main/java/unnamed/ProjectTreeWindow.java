/*
 * Dockable frame with a tree of the open project: its tasks, in project order, under the project's
 * name. The tree is built when a project opens and emptied when it closes; double-clicking a task
 * makes it the current task.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ProjectTreeWindow extends ProjectDockableFrame implements ViewListener {

	private static ProjectTreeWindow instance;

	private final JTree tree = new JTree(new DefaultMutableTreeNode());

	public static synchronized ProjectTreeWindow getInstance() {
		if (instance == null) {
			instance = new ProjectTreeWindow();
		}
		return instance;
	}

	private ProjectTreeWindow() {
		super("Project Tree", "Project Tree", "Project");
		setInitMode(STATE_FRAMEDOCKED);
		setInitSide(DOCK_SIDE_WEST);
		setPreferredSize(new Dimension(170, 300));
		setMinimumSize(new Dimension(100, 100));
		tree.setRootVisible(true);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null) {
					Object item = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					if (item instanceof TaskItem) {
						ProjectContext.assignTask(((TaskItem) item).task);
					}
				}
			}
		});
		ViewEventBus.register(ProjectStateEvent.class, this);
	}

	@Override
	protected void fillContent() {
		getContentPane().add(new JScrollPane(tree));
		rebuild(ProjectContext.getProject());
	}

	@Override
	public void viewChanged(ViewEvent<?> event) {
		if (event.getCurrent() == ProjectStateEvent.ProjectState.OPENED) {
			rebuild(ProjectContext.getProject());
		} else if (event.getCurrent() == ProjectStateEvent.ProjectState.CLOSED) {
			rebuild(null);
		}
	}

	private void rebuild(AdcProject project) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(project == null ? "No project" : project.getProjectName());
		if (project != null) {
			DefaultMutableTreeNode tasks = new DefaultMutableTreeNode("Tasks");
			for (AdcTask task : project.getTasks()) {
				tasks.add(new DefaultMutableTreeNode(new TaskItem(task), false));
			}
			root.add(tasks);
		}
		tree.setModel(new DefaultTreeModel(root));
		tree.expandRow(1);
	}

	/** A task as the tree shows it: by name. */
	private static class TaskItem {
		private final AdcTask task;

		TaskItem(AdcTask task) {
			this.task = task;
		}

		@Override
		public String toString() {
			return task.getTaskName();
		}
	}
}
