/*
 * Dockable window that holds the project's task tree panel and its toolbar, created lazily as one
 * shared instance that loads the task library when first built. It reacts to ViewEventBus events.
 * A project opening builds a fresh panel and selects the earliest task, and a project closing
 * destroys the panel. Range, program and group events are forwarded to the panel as selection,
 * refresh, add, delete, move and rename calls. Other code reads selection, names, indices and
 * nodes through thin delegating methods, most of which need a panel to exist, that is, an open
 * project.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.ProjectDockableFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.RangeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;

import java.awt.Dimension;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TaskManagerWindow extends ProjectDockableFrame implements ViewListener
{
	//--------------------------------------------------------------------
	// Singleton
	//--------------------------------------------------------------------

	/** The single instance of this class */
	private static TaskManagerWindow instance;

	/**
	 * Retrieves the singleton instance of this class.
	 *
	 * @return
	 *     the single instance
	 */
	public synchronized static TaskManagerWindow getInstance()
	{
		// The library loads only once, right after the first instance is built, and the
		// synchronized method keeps concurrent callers from creating two windows.
		if (instance == null)
		{
			instance = new TaskManagerWindow();
			TaskTreePanel.loadTaskLibrary();
		}
		return instance;
	}

	/**
	 * Constructor - we use a private constructor to implement the singleton pattern.
	 */
	private TaskManagerWindow()
	{
		super("Task Management", "Task Management", "Tasks");

		setInitMode(STATE_FRAMEDOCKED);
		setInitSide(DOCK_SIDE_WEST);
		setPreferredSize(new Dimension(170, 170));
		setMinimumSize(new Dimension(100, 150));

		// - register for range, project state and program notifications
		ViewEventBus.register(RangeEvent.class, this);
		ViewEventBus.register(ProjectStateEvent.class, this);
		ViewEventBus.register(ProgramEvent.class, this);
	}

	//-----------------------------------------------------------------------
	// Factory Methods
	//-----------------------------------------------------------------------

	public static StatefulAction getManagerAction()
	{
		return TaskManagerAction.getInstance();
	}

	public static StatefulAction getAction()
	{
		return getManagerAction();
	}

	//-----------------------------------------------------------------------
	// Interface ViewListener
	//-----------------------------------------------------------------------

	/**
	 * Receives notifications from other components.
	 *
	 * @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent)
	 */
	@Override
	public void viewChanged(final ViewEvent<?> event)
	{
		@SuppressWarnings("unchecked")
		final Enum id = event.getCurrent();

		if (event instanceof RangeEvent)
		{
			// A RangeEvent whose payload is an AdcTask moves the panel's selection, and it is
			// ignored while no panel exists.
			final Object o = event.getPayload();
			if (taskPanel != null && o instanceof AdcTask)
			{
				taskPanel.syncSelection((AdcTask) o);
			}
		}
		else if (event instanceof ProjectStateEvent)
		{
			switch ((ProjectStateEvent.ProjectState) id)
			{
				case OPENED:
					// The panel must be rebuilt before reloadTasks, which selects on it.
					openManager();
					reloadTasks();
					break;
				case CLOSED:
					closeContent();
					break;
			}
		}
		else if (event instanceof ProgramEvent)
		{
			switch ((ProgramEvent.ProgramChange) id)
			{
				case RENAMED:
					taskPanel.refreshTask((AdcTask) event.getPayload());
					break;
			}
		}
		else if (event instanceof GroupEvent)
		{
			// Payload layouts differ by change: ADDED reads the task at [0], a path at [2] and an
			// index at [3]; DELETED reads a path at [0]; MOVED reads paths at [1] and [2] and an
			// index at [3]; RENAMED reads paths at [0] and [1].
			final Object[] payload = (Object[]) event.getPayload();

			switch ((GroupEvent.GroupChange) id)
			{
				case ADDED:
					taskPanel.addPath(((TaskPath) payload[2]),
							((Integer) payload[3]),
							(AdcTask) payload[0]);
					break;
				case DELETED:
					taskPanel.removePath(((TaskPath) payload[0]));
					break;
				case MOVED:
					taskPanel.movePath(((TaskPath) payload[1]),
							((TaskPath) payload[2]),
							((Integer) payload[3]));
					break;
				case RENAMED:
					taskPanel.renamePath(((TaskPath) payload[0]),
							((TaskPath) payload[1]));
					break;
			}
		}
	}

	/**
	 * Selects the earliest task in the task panel.
	 */
	public void reloadTasks()
	{
		taskPanel.selectEarliestTask();
	}

	//--------------------------------------------------------------------
	// Overridden Methods
	//--------------------------------------------------------------------

	/**
	 * Construct the GUI: the task panel and its toolbar, if a project is open.
	 */
	@Override
	protected void buildContent()
	{
		// Content is built only while a project is open; otherwise the pane stays empty.
		if (ProjectContext.getProject() != null)
		{

			// - create the panel
			taskPanel = new TaskTreePanel();

			// - add the toolbar
			setToolbar(new TaskManagerToolbar(taskPanel.getDeleteAction()));

			// - add the task panel to the window
			getContentPane().add(taskPanel);

			// - repaint the pane
			revalidate();
			repaint();
		}
	}

	/**
	 * Creates and initializes the task manager.
	 */
	protected void openManager()
	{

		// - check for existing task panel
		if (getContentPane().getComponentCount() != 0)
		{
			// - close the task manager
			closeContent();
		}

		// - create the panel
		taskPanel = new TaskTreePanel();

		// - add the toolbar
		setToolbar(new TaskManagerToolbar(taskPanel.getDeleteAction()));

		// - add the task panel to the window
		getContentPane().add(taskPanel);

		// - repaint the pane
		revalidate();
		// openManager first closes any existing content, so a second project opening replaces the
		// panel and toolbar instead of adding a duplicate.
		repaint();
	}

	/**
	 * Close the task manager by destroying the panes.
	 */
	@Override
	protected void closeContent()
	{
		super.closeContent();

		// - remove menu
		setJMenuBar(null);

		// - null out the panel
		if (taskPanel != null)
		{
			taskPanel.destroy();
			// Clearing the field makes later RangeEvents and getSelectedNode treat the window as
			// having no panel.
			taskPanel = null;
		}

		// - repaint the window
		revalidate();
		repaint();
	}

	/**
	 * Check for a like named node.
	 */
	public boolean isTaskNameTaken(String in_name)
	{
		return !taskPanel.isNameAvailable(in_name);
	}

	/**
	 * True when no folder in the selected folder already has the name.
	 */
	public boolean validateFolderName(String in_name)
	{
		return taskPanel != null && taskPanel.isNameAvailable(in_name);
	}

	public boolean canRename(TaskPath source, TaskPath target)
	{
		return !taskPanel.hasNameConflict(source, target);
	}

	public boolean canMove(TaskPath path1, TaskPath path2, boolean isFolder)
	{
		return !taskPanel.hasSiblingConflict(path1, path2, isFolder);
	}

	public javax.swing.tree.TreeNode[] getSelectedNodes()
	{
		return taskPanel.getSelectionNodes();
	}

	public javax.swing.tree.TreeNode getSelectedNode()
	{
		if (taskPanel != null)
		{
			javax.swing.tree.TreeNode[] nodes = taskPanel.getSelectionNodes();

			if (nodes != null && nodes.length > 0)
			{
				// With several nodes selected, the last entry of the panel's selection array is
				// returned; with none, or with no panel, the result is null.
				return nodes[nodes.length - 1];
			}

		}
		return null;
	}

	public boolean canDeleteSelection()
	{
		TreeNode node = getSelectedNode();

		if (node != null)
		{

			// Deletion is allowed when nothing is selected, when the node is a library, library
			// task or group node, or when it is at top level and not a TaskMenuNode. A top-level
			// TaskMenuNode therefore returns false, while a LibraryTaskNode at any depth returns
			// true.
			boolean isRootSelected = (node.getParent() == null) || ((DefaultMutableTreeNode) node.getParent()).isRoot();

			boolean isLibOrGroup =
					(node instanceof LibraryTaskNode) ||
							(node instanceof TaskLibraryNode) ||
							(node instanceof TaskGroupNode);

			if (!(isRootSelected && !(node instanceof TaskMenuNode)) && !isLibOrGroup)
			{
				return false;
			}
		}

		return true;
	}

	public int getTaskCount()
	{
		return taskPanel.getInsertIndex();
	}

	/**
	 * Return the task's index
	 */
	public int getTaskIndex(TaskPath in_taskPath)
	{
		return taskPanel.indexOfPath(in_taskPath);
	}

	public int indexOfTask(AdcTask in_task)
	{
		return taskPanel.indexOfTask(in_task);
	}

	public TreeNode findNode(TaskPath in_taskPath)
	{
		// The TaskPath is split into its parent path, node name and folder flag for the panel's
		// lookup.
		return taskPanel.findNode(in_taskPath.getPath(), in_taskPath.getNodeName(), in_taskPath.isFolder());
	}

	/**
	 * Fully expand the tree.
	 */
	public void expandAll()
	{
		taskPanel.expandAll();
	}

	/**
	 * Fully collapse the tree.
	 */
	public void collapseAll()
	{
		taskPanel.collapseAll();
	}

	public StatefulAction getCreateAction()
	{
		return taskPanel.getDeleteAction();
	}

	//--------------------------------------------------------------------
	// Non-Public Members
	//--------------------------------------------------------------------

	/** The base panel for the window */
	private TaskTreePanel taskPanel;
}
