/*
 * Builds a Swing tree of the project's tasks and keeps it in step with the project model. The
 * tasks are grouped by scan option, followed by optional interrupt routines and the task library
 * groups. The constructor builds the model from the project's stored task paths and tasks,
 * repairing invalid or missing paths first. It then wires up the renderer, editor, drag and drop,
 * selection tracking and key bindings. Group events from ViewEventBus add, remove, move or rename
 * nodes through findNode, which walks the tree one '~' separated path segment at a time. Expansion
 * state is split at the "Task Library" row: rows above it are saved in the project as absolute
 * indices, and rows from it down are saved in preferences relative to it. destroy undoes the
 * listener registrations made during construction.
 */
package unnamed;

import com.renlalio.apps.formline.FormLineType;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DeleteTaskAction;
import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskClipboardAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.editor.sortview.TaskTransferHandler;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent.ProgramChange;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.SourceEvent;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.NodeFactory;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Rows are located by visible index throughout, so anything that expands, collapses, inserts or
 * removes nodes changes the row numbers used by the expansion save and restore methods.
 */
public class TaskTreePanel extends JPanel {

	/**
	 * Folder icons
	 */
	private static ImageIcon folderClosedBlueIcon = new ImageIcon(Resources.loadImageResource(
			"apps/images/folderClosedBlue.gif"));
	private static ImageIcon folderOpenedBlueIcon = new ImageIcon(Resources.loadImageResource(
			"apps/images/folderOpenedBlue.gif"));
	private static ImageIcon folderClosedIcon = new ImageIcon(Resources.loadImageResource(
			"apps/images/folderClosed.gif"));
	private static ImageIcon folderOpenedIcon = new ImageIcon(Resources.loadImageResource(
			"apps/images/folderOpened.gif"));
	private static ImageIcon folderClosedRedIcon = new ImageIcon(Resources.loadImageResource("apps/images/folderClosedRed.png"));
	private static ImageIcon folderClosedRedSelectedIcon = new ImageIcon(Resources.loadImageResource("apps/images/folderClosedRed.png"));
	/**
	 * Created in buildTree. Field initializers such as deleteAction run before the constructor
	 * body, so code reachable from them must tolerate a null tree.
	 */
	private JTree tree;
	/**
	 * The listener instances are kept in fields so destroy can unregister exactly the objects that
	 * were registered.
	 */
	private PropertyChangeListener stateListener;
	private ActionExecutedListener libraryActionListener;
	private ActionExecutedListener settingsListener;
	private ViewListener viewListener;
	private ViewListener locationListener;
	private PropertyChangeListener propertyListener;
	/**
	 * Tree row expansion event dispatch to save state
	 */
	private ExpansionListener expansionListener;
	/**
	 * Created at the start of init, before restoreExpandedRows and the expansion listener, because
	 * both call saveState or restoreState on it.
	 */
	private ExpandedRowsStore stateStore;
	
	/**
	 * Clears the singleton TaskLibrary and reimports each group file named in the
	 * TASK_LIBRARY_STORES preference. Files that fail to import are collected and reported
	 * together in one modal dialog, while the rest are added. After initTaskLibrary, the store
	 * name string is written back only when it differs from the value that was read. A null read
	 * value never equals it, so the first run always stores it.
	 */
	static void loadTaskLibrary() {
		TaskLibrary taskLibrary = TaskLibrary.getInstance();
		taskLibrary.clear();
		// Restore from preferences
		Preferences settings = AppSettings.getNode(AppSettings.Scope.export);
		String 	taskLibStores = settings.get("TASK_LIBRARY_STORES", null);
		if(taskLibStores != null) {
			List<String> errors = new ArrayList<>();
			// The regex character class makes the pipe literal, so "a|b" splits into "a" and "b".
			// String.split also drops trailing empty entries.
			String[] taskStoreFilenames = taskLibStores.split("[|]");
			List<String> taskStores = Arrays.asList(taskStoreFilenames);
			taskStores.forEach( filename -> {
				File lib = new File(filename);
				// Missing files, directories and unreadable files are skipped without being
				// reported; only files whose import returns null are listed as errors.
				if(lib.exists()) {
					if(lib.isFile() && lib.canRead()) {
						// import
						TaskLibrary.TaskGroup group = new ExportFormats().importGroup(filename);
						if(group != null) {
							taskLibrary.add(group);
						}
						else {
							errors.add(filename);
						}
					}
				}
			});
			// joining with "\n\t" as prefix and separator and "\n\n" as suffix puts each failed
			// file name on its own indented line, followed by a blank line before the advice text.
			if(!errors.isEmpty()) {
				// report any errors retrieving task library store(s)
				JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(),
				"Cannot retrieve task library group from file(s):" +
				errors.stream().collect(Collectors.joining("\n\t", "\n\t", "\n\n")) +
				"Please use newer version of Software to load the task library.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		taskLibrary.initTaskLibrary();
		// store library stores info (could be empty) - anything changed?
		String taskStoreFilenames = taskLibrary.getTaskLibraryStoreName();
		if(!taskStoreFilenames.equals(taskLibStores)){
			settings.put("TASK_LIBRARY_STORES", taskStoreFilenames);
		}
	}
	
	/**
	 * Delete
	 */
	private StatefulAction deleteAction = new StatefulAction("Delete", DeleteAction.getInstance().getIcon()) {
		{
			// The state listener is stored in the outer propertyListener field so that destroy can
			// reach it later.
			setDescription("Delete Selection");
			propertyListener = new StatefulAction.StateChangeListener();
			DeviceRegistry.addListener(propertyListener);
			bindProjectPermission();
		}

		// Delegates to the selected node's runDefaultAction. This path is reached through the
		// Delete key binding and is meant to fire only while updateEnabled has found a deletable
		// selected node.
		@Override
		public void performAction(ActionEvent e) {
			((EditorTreeNode) tree.getLastSelectedPathComponent()).runDefaultAction(e);
		}

		// Enabled only when the base shouldBeEnabled check passes and the last selected node
		// reports isDeletable. The tree selection listener in init calls this after each selection
		// change.
		@Override
		public void updateEnabled() { // this gets called when tree node selection changes
			EditorTreeNode node = null;
			// No tree on editor start...
			if ( tree != null )
				node = (EditorTreeNode) tree.getLastSelectedPathComponent();
			setEnabled(shouldBeEnabled()
					&& node != null
					&& node.isDeletable());
		}
	};

	/**
	 * Read once at construction, then refreshed by settingsListener whenever the click mode
	 * setting action fires. It decides single or double click activation, location syncing and the
	 * popup delay.
	 */
	protected boolean singleClickMode = ClickModeSetting.getInstance().getSelected();

	/**
	 * buildTree must run before init because init configures the JTree and reads its model root.
	 * All listeners are attached after the tree exists.
	 */
	public TaskTreePanel() {
		buildTree();
		init();

		// On a "State" property change from DeviceRegistry, dragging is enabled for every state
		// except the value 2. Other property names are ignored.
		stateListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("State")) {
					tree.setDragEnabled(DeviceRegistry.getState() != 2);
				}
			}
		};
		DeviceRegistry.addListener(stateListener);

		// Pressing Enter activates the selected node with setCheckedState(false), the same call
		// TreeMouseAdapter uses for click activation.
		tree.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER && tree.getSelectionPath() != null) {
					EditorTreeNode node = (EditorTreeNode) tree.getSelectionPath().getLastPathComponent();
					node.setCheckedState(false);
				}
			}
		});

		// After a library change, every node is reported as changed in breadth first order so the
		// renderer redraws descriptions and icons. The structure itself is left alone, so
		// selection and expansion are kept.
		libraryActionListener = new ActionExecutedListener() {
			@Override
			public void actionExecuted(SourceEvent e) {
				// Refresh every node of the tree
				assert tree.getModel() instanceof DefaultTreeModel;
				// The instanceof check repeats the assertion so that the refresh is skipped,
				// rather than failing on the cast, when assertions are disabled.
				if (tree.getModel() instanceof DefaultTreeModel) {
					DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
					Enumeration<?> e1 = ((EditorTreeNode)model.getRoot()).breadthFirstEnumeration();
					while (e1.hasMoreElements()) {
						model.nodeChanged((TreeNode) e1.nextElement());
					}
				}
			}
		};

		settingsListener = new ActionExecutedListener() {
			@Override
			public void actionExecuted(SourceEvent e) {
				singleClickMode = ClickModeSetting.getInstance().getSelected();
			}
		};

		// Only in single click mode, and only for LOCATION program events whose payload is an
		// AdcTask, the matching task node is selected. Every other event is ignored.
		locationListener = new ViewListener() {
			@Override
			public void viewChanged(ViewEvent<?> event) {
				Object payload = event.getPayload();
				if (singleClickMode
						&& event.getCurrent() == ProgramChange.LOCATION
						&& payload instanceof AdcTask) {

					selectTask((AdcTask)payload);
				}
			}
		};

		// Group events carry an Object[] payload whose slots depend on the change. ADDED uses [0]
		// task, [2] path and [3] index; DELETED uses [0] path; MOVED uses [1] old path, [2] new
		// path and [3] index; RENAMED uses [0] old path and [1] new path.
		viewListener = new ViewListener() {
			@Override
			public void viewChanged(ViewEvent<?> evt) {

				if (evt.getCurrent()==GroupEvent.GroupChange.ADDED) {
					Object[] payload = (Object[])evt.getPayload();
					// payload[3] is unboxed to int; addPath later clamps it to the parent's child
					// range.
					addPath((TaskPath)payload[2], (int) payload[3], (AdcTask) payload[0]);
				}
				else if (evt.getCurrent()==GroupEvent.GroupChange.DELETED) {
					Object[] payload = (Object[])evt.getPayload();
					TaskPath removed = (TaskPath) payload[0];
					removePath(removed);
				}
				else if (evt.getCurrent()==GroupEvent.GroupChange.MOVED) {
					Object[] payload = (Object[])evt.getPayload();
					TaskPath tpOld = (TaskPath) payload[1];
					movePath(tpOld, (TaskPath) payload[2], (int) payload[3]);
				}
				else if (evt.getCurrent()==GroupEvent.GroupChange.RENAMED) {
					Object[] payload = (Object[])evt.getPayload();
					TaskPath tpOldPath = (TaskPath) payload[0];
					TaskPath tpNewPath = (TaskPath) payload[1];
					renamePath(tpOldPath, tpNewPath);
				}

				// Saving after the structural change records row indices as they are now, since
				// inserting or removing nodes shifts the rows below the change. Both halves of the
				// expansion state are rewritten for every group event, including change kinds not
				// handled above.
				saveExpandedRows();
				stateStore.saveState();
			}
		};

		// These registrations, together with the DeviceRegistry listener, are the ones removed in
		// destroy.
		LibraryChangeAction.getInstance().addActionExecutedListener(libraryActionListener);
		ClickModeSetting.getInstance().addActionExecutedListener(settingsListener);
		ViewEventBus.register(GroupEvent.class, viewListener);
		ViewEventBus.register(ProgramEvent.class, locationListener);
		
		NewTaskFolderAction.installSelectionListener(tree);
		TaskClipboardAction.addSelectionListener(tree);

		// The tree's default input map applies while it has focus. Ctrl+X, Ctrl+C and Ctrl+V go to
		// the shared clipboard actions, and Delete goes to this panel's deleteAction.
		final InputMap inputMap = tree.getInputMap();
		final ActionMap actionMap = tree.getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), "cut");
		actionMap.put("cut", TaskClipboardAction.getCutAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "copy");
		actionMap.put("copy", TaskClipboardAction.getCopyAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK), "paste");
		actionMap.put("paste", TaskClipboardAction.getPasteAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		actionMap.put("delete", deleteAction);
	}

	/**
	 * Removes the DeviceRegistry state listener, the two action listeners and both ViewEventBus
	 * listeners, then lets deleteAction release its own hooks through destruct.
	 */
	public void destroy() {
		DeviceRegistry.removeListener(propertyListener);
		DeviceRegistry.removeListener(stateListener);
		LibraryChangeAction.getInstance().removeActionExecutedListener(libraryActionListener);
		ClickModeSetting.getInstance().removeActionExecutedListener(settingsListener);
		ViewEventBus.unregisterFor(ProgramEvent.class, locationListener);
		ViewEventBus.unregisterFor(GroupEvent.class, viewListener);
		deleteAction.destruct();
	}
	
	StatefulAction getDeleteAction() {
		return deleteAction;
	}

	/**
	 * Sets sizes, single selection, renderer, cell editor, drag and drop and selection tracking,
	 * then refreshes the root and restores expansion. The expansion listener is created before the
	 * restore because both restore methods toggle its events. It is attached only afterwards, so
	 * the restore does not write partial state back.
	 */
	private void init() {
		stateStore = new ExpandedRowsStore();
		setMinimumSize(new Dimension(50,50));

		setPreferredSize(new Dimension(130, 240));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addMouseListener(new TreeMouseAdapter());
		// Draws each node's description rather than its toString. For non-leaf nodes it picks the
		// icon by node type: blue for the task library, red for the task menu and plain folders
		// otherwise. Leaves keep the default renderer icons.
		final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {

			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object oValue, boolean sel, boolean expanded, boolean leaf, int row,
					boolean hasFocus) {

				Component res = super.getTreeCellRendererComponent(tree,
						((EditorTreeNode)oValue).getDescription(), sel, expanded, leaf, row,
						hasFocus);
				if (!leaf) {
					if (oValue instanceof TaskLibraryNode)
						setIcon(expanded ? folderOpenedBlueIcon : folderClosedBlueIcon);
					else if (oValue instanceof TaskMenuNode)
						setIcon(expanded ? folderClosedRedSelectedIcon : folderClosedRedIcon);
					else
						setIcon(expanded ? folderOpenedIcon : folderClosedIcon);
				}

				return res;
			}
		};
		tree.setCellRenderer(renderer);
		tree.setCellEditor(new TaskTreeCellEditor(tree, renderer));

		//Enable DnD
		final TaskTransferHandler taskTransferHandler = new TaskTransferHandler();
		tree.setTransferHandler(taskTransferHandler);
		// Every mouse move passes the pointer to the transfer handler, so its drop location is up
		// to date when a drag starts.
		tree.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				taskTransferHandler.updateDropLocation(e.getPoint());
			}
		});
		//Setting drop mode
		tree.setDropMode(DropMode.ON_OR_INSERT);
		// Dragging starts enabled; stateListener switches it later whenever the device state
		// changes.
		tree.setDragEnabled(true);

		// Selection tracking for task menu
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			// Works out the scan option that NewTaskAction should use for a new task, then passes
			// the selected task, or null, to every task action. The order of checks matters: a
			// task's own option wins, then the task menu's fixed option 5, then a folder's project
			// path, then an Integer user object on a run-mode group node.
			@Override
			public void valueChanged(TreeSelectionEvent ev) {
				AdcTask t = null;
				// A null lead path means the selection was cleared; t then stays null and every
				// action receives null.
				TreePath tp = ev.getNewLeadSelectionPath();
				if ( tp != null ) {
					EditorTreeNode node = (EditorTreeNode) tp.getLastPathComponent();
					Object obj = node.getUserObject();
					if ( obj instanceof AdcTask ) {
						t = (AdcTask) obj;
						// Set scan option to the selected task scan option
						NewTaskAction.getInstance().setScanOption(t.getScanOption());
					} else if (node instanceof TaskMenuNode) {
						// For task menu nodes we are adding interrupt task
						NewTaskAction.getInstance().setScanOption(5);
					} else if ( node instanceof AbstractTreeNode ) {
						// For regular folder nodes use path to determine scan option
						int s = AdcProject.getScanOptionFromProjectPath(((AbstractTreeNode) node).getProjectPath());
						NewTaskAction.getInstance().setScanOption(s);
					} else if ( obj instanceof Integer ) {
						// In case we are clicking on the run-mode group node
						NewTaskAction.getInstance().setScanOption(((Integer) obj).intValue());
					}
				}
				// The scan option is kept from the previous selection when nothing or an unmatched
				// node type is selected, while the task itself is always reset.
				NewTaskAction.getInstance().setTask(t);
				EditTaskAction.getInstance().setTask(t);
				PrintTaskAction.getInstance().setTask(t);
				DeleteTaskAction.getInstance().setTask(t);
				TaskPropertiesAction.getInstance().setTask(t);
				EditTaskNewWindowAction.getInstance().setTask(t);
				// Called last so the delete state is computed against the selection that has just
				// changed.
				deleteAction.updateEnabled();
			}
		});
		
		((EditorTreeNode) tree.getModel().getRoot()).refreshIn(tree);
		
		// Restore expanded rows
		expansionListener = new ExpansionListener();
		// The project rows above the library are restored first. findTaskLibraryRow depends on how
		// many rows above the library are expanded, so restoring the library rows first would use
		// a stale offset.
		restoreExpandedRows();
		stateStore.restoreState();
		
		tree.addTreeExpansionListener(expansionListener);
	}

	/**
	 * The tree is placed inside a scroll pane in the centre of a BorderLayout, and its model is
	 * built from the current project at that moment.
	 */
	private void buildTree() {
		setLayout(new BorderLayout());
		tree = new JTree();
		add(new JScrollPane(tree));
		tree.setModel(buildTreeModel());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
	}

    /**
     * For one scan option, inserts a node under baseNode for each stored path in list order, and
     * removes each matched task from projectTasks. Tasks left over afterwards had no path; each is
     * appended as the last child and also registered as a new project path. The run-mode prefix is
     * cut from every path so the walk starts at baseNode.
     */
    private void addTreeNodes(int scanOption, TaskRunModeNode baseNode, Vector<TaskPath> paths,
            List<AdcTask> projectTasks) {
        String prefix = AdcProject.getFolderPathForScanOption(scanOption);
        // Length of the base node path to be skipped before building task tree
        int firstSegmentLen = prefix.length();
        AdcTask fatask = null;
		for (TaskPath fap : paths) {
			if (fap.isFile()) {
				// fatask only changes for file paths; for folder paths insertPathNode ignores the
				// task argument, so the stale value passed there has no effect.
				fatask = findTaskByName(projectTasks, fap.getNodeName());
			}
			insertPathNode(baseNode, fap.getPath().substring(firstSegmentLen), fap.getNodeName(), fap.isFolder(), fatask);
			// Remove processed tasks from this list. Any tasks that were found in the file structure
			// will be removed. Left over tasks with sequence number >= last processed sequence number
			// are not in the file system and need to be added but keeping the sequence of file system
			// for existing files.
			if (projectTasks != null && fap.isFile()) { 
				projectTasks.remove(fatask);
			}
		}
		// Append any tasks that were not in the file system
		while (projectTasks != null && !projectTasks.isEmpty()) {
			// The project path is registered at baseNode's current child count before the node is
			// added, so the stored index equals the index the new node gets.
			AdcTask aTask = projectTasks.get(0);
			TaskPath tp = new TaskPath(AdcProject.getFolderPathForScanOption(aTask.getScanOption()), 
					aTask.getTaskName(), false);
			ProjectContext.getProject().addProjectPath(tp, baseNode.getChildCount());
			baseNode.add(new TaskTreeNode(aTask));
			projectTasks.remove(aTask);
		}
    }
	
	/**
	 * Linear scan by exact task name that returns the first match. It returns null for a null list
	 * or when no task matches.
	 */
	private AdcTask findTaskByName(List<AdcTask> allTasks, String fullName) {
        if (allTasks != null) {
            for (AdcTask task : allTasks) {
                if (task.getTaskName().equals(fullName))
                    return task;
            }
        }
        return null;
	}

	/**
	 * Descends one '~' segment per call, reusing an existing folder child or creating one. For
	 * example, subpath "A~B~" with folder name "C" finds or creates A, then B, and then, with
	 * subpath "", adds folder C under B. For a task, every folder segment must already exist as a
	 * folder node, which is why addMissingFolders places missing parents earlier in the list.
	 */
	private void insertPathNode(EditorTreeNode parentNode, String subpath, String name, boolean folder, AdcTask aTask) {
		// Is the remaining subpath the last segment?
		final boolean terminalNode = subpath.length() == 0 || subpath.equals("~");
		int ndx = subpath.indexOf("~");
		String firstSegment = ndx >= 0 ? subpath.substring(0, ndx) : subpath;
		EditorTreeNode targetNode = null;
		Enumeration<?> children = parentNode.children();
		while(children.hasMoreElements()) {
			TreeNode aNode = (TreeNode) children.nextElement();
			// On intermediate segments only folder children match; on the last segment the node
			// kind must equal the kind being inserted, so a task and a folder may share a name.
			if (aNode.toString().equals(firstSegment) && matchesKind(aNode, terminalNode ? folder : true)) {
				targetNode = (EditorTreeNode) aNode;
				break;
			}
		}
		if (targetNode == null) {
			if (!folder && terminalNode) {
				parentNode.add(new TaskTreeNode(aTask));
				// We are done, return
				return;
			}
			else if (folder){
				if (terminalNode) {
					parentNode.add(new AbstractTreeNode(name, false, false, false));
					return;
				}
				targetNode = new AbstractTreeNode(firstSegment, false, false, false);
				parentNode.add(targetNode);
			}
		}
		// recursive call: cut the current root, and continue building tree
		insertPathNode(targetNode, subpath.substring(firstSegment.length()+1), name, folder, aTask);
	}

	/**
	 * && binds tighter than ||, so this is true either for a folder request on an AbstractTreeNode
	 * or for a task request on a TaskTreeNode.
	 */
	private boolean matchesKind(TreeNode aNode, boolean folder) {
		return folder && aNode instanceof AbstractTreeNode || !folder && aNode instanceof TaskTreeNode;
	}

	/**
	 * Builds a hidden "Project" root with a "Tasks" node holding one run-mode node per scan
	 * option. An interrupt routine node follows when the feature is on, then "Task Library". Each
	 * scan option's stored paths are cleaned of dangling task entries and filled with missing
	 * parent folders. The task sequence is repaired if needed before the nodes are inserted.
	 */
	private TreeModel buildTreeModel() {
		AbstractTreeNode projectRoot = new AbstractTreeNode("Project", true, true, true);
		AbstractTreeNode tasks = new AbstractTreeNode("Tasks", true, true, true);
        Map<Integer, TaskRunModeNode> taskChildNodes = new HashMap<>();

		AdcProject project = ProjectContext.getProject();
		TaskRunModeNode.runModeNames.keySet().forEach( i -> {
	        TaskRunModeNode trmNode = new TaskRunModeNode(i,
	        		AdcProject.getFolderPathForScanOption(i), true);
	        // Run the task tree construction algorithm
	        Vector<TaskPath> someProjectPaths = project.getProjectPathsForScanOption(i);
	        Vector<AdcTask> someTasks = project != null ? project.getTasksOrdered(i) : null;
	        // unprocessedTasks is used only to check task names in removeInvalidPaths, while
	        // someTasks is handed to addTreeNodes, which removes entries from it.
	        Vector<AdcTask> unprocessedTasks = project != null ? project.getTasksOrdered(i) : null;
			// Need to remove from the list task paths that point to renamed, deleted tasks
	        removeInvalidPaths(project, i, someProjectPaths, unprocessedTasks);
	        // Need to repair the project paths when adding tasks. For any missing paths create path to root and fill
	        // in the tasks to corresponding directories
	        addMissingFolders(project, i, someProjectPaths);
	        
	        // When the task order disagrees with the file system for this scan option, sequence
	        // numbers are reassigned through setSequenceNumbers. The ordered list is then re-read
	        // and logged before it is used to build nodes.
	        if(!AdcTaskFileSystem.taskSequenceMatchesFileSystem(someTasks, project.getFileSystemForScanOption(i))) {
	        	// Assume everything has been right before somehow the sequence got messed with:
	        	// in that case retrieve the task from file system and set the sequence.
	        	project.setSequenceNumbers(project.getTasksOrdered(i));
	        	someTasks = project != null ? project.getTasksOrdered(i) : null;
	        	AdcTaskFileSystem.logTaskSequenceAfterReorder(someTasks);
	        }
			// Build the tree nodes; tasks that weren't in the file system are appended
	        if (someProjectPaths != null) {
				addTreeNodes(i, trmNode, someProjectPaths, someTasks);
	        }
	        
	        taskChildNodes.put(i, trmNode);
		});

		/* Fill task sub-tree */
		projectRoot.add(tasks);
		// Run-mode nodes are attached in the fixed order 2, 0, 1, 4, 3, independent of the
		// HashMap's iteration order.
		tasks.add(taskChildNodes.get(2));
		tasks.add(taskChildNodes.get(0));
		tasks.add(taskChildNodes.get(1));
		tasks.add(taskChildNodes.get(4));
		tasks.add(taskChildNodes.get(3));
		// Interrupt routines (scan option 5) appear only when the P1_BRICK firmware feature is
		// enabled. They form a flat list of TaskNode children in path order, with no folder
		// nesting.
		if (FirmwareFeatures.Feature.P1_BRICK.isEnabled()) {
			TaskMenuNode interruptTasks = new TaskMenuNode("Interrupt Service Routines");
	        Vector<TaskPath> someProjectPaths = project.getProjectPathsForScanOption(5);
			Vector<AdcTask> someTasks = project.getTasksOrdered(5);
			for (TaskPath fap : someProjectPaths) {
				AdcTask atask = findTaskByName(someTasks, fap.getNodeName());
				interruptTasks.add(new TaskNode(atask));
			}
			projectRoot.add(interruptTasks);
		}
		
		TaskLibrary taskLibrary = TaskLibrary.getInstance();
		TaskLibraryNode groups = new TaskLibraryNode("Task Library", true, true, true);
		projectRoot.add(groups);
		taskLibrary.getTaskGroups().forEach( group -> groups.addChildNode(tree, new LibraryGroupNode(group), -1));
		// With asksAllowsChildren false, each node's isLeaf decides: tasks are leaves, folders
		// (AbstractTreeNode) are not, even when empty.
		return new DefaultTreeModel(projectRoot, false);
	}
	
	/**
	 * A file path is invalid when no task in the list has its node name. Invalid paths are
	 * collected first and removed afterwards, so the Vector is not changed while it is being
	 * iterated. They are removed both from the project's file system for this scan option and from
	 * the paths list itself.
	 */
	private static void removeInvalidPaths(AdcProject project, int scanOption, Vector<TaskPath> paths, Vector<AdcTask> tasks) {
		List<TaskPath> deleteMe = new ArrayList<>();
		// for each task path that refers to a task (not a folder), make sure such task exists in the database
		for (TaskPath tp : paths) {
			if (tp.isFile()) {
				boolean foundPathTask = false;
				for (AdcTask task : tasks) {
					if (task.getTaskName().equals(tp.getNodeName())) {
						foundPathTask = true;
					}
				}
				if (!foundPathTask)
					deleteMe.add(tp);
			}
		}
		if (deleteMe.size() > 0) {
			// in case some task paths are detected to be invalid, remove them from the file system and the list
			for (TaskPath tp : deleteMe) {
				System.out.println("Removing invalid path: " + tp.getFullPathSafe("_"));
				project.getFileSystemForScanOption(scanOption).removePath(tp);
			}
            paths.removeAll(deleteMe);
		}
	}

	/**
	 * Walks paths in list order, remembering folders seen so far. For a path with more than four
	 * '~' segments whose parent folder has not appeared earlier, it records that parent and any
	 * missing ancestors. Each is recorded with the index at which it must be inserted. A parent
	 * that appears only later in the list still counts as missing.
	 */
	private static void addMissingFolders(AdcProject project, int scanOption, Vector<TaskPath> paths) {
		List<TaskPath> folders = new ArrayList<>();
		String path, parts[];
		int idx = 0;
		Map<TaskPath, Integer> missingFolders = new LinkedHashMap<>();
		
		for (TaskPath tp : paths) {
			TaskPath parent = tp.getParentAsPath();
			path = tp.getPath();
			parts = path.split("~");
			if (parts.length > 4) {
				if (!folders.contains(parent)) {
					addMissingParent(folders, missingFolders, parent, idx);
				}
			}
			if (tp.isFolder()) {
				folders.add(tp);
			}
			idx++;
		}
		// Now that we determined what directories were missing, add them onto the list at correct index
		for (TaskPath missing : missingFolders.keySet()) {
			// The recorded index already includes the entries recorded before it. For example, two
			// missing ancestors found at index 3 are recorded as 3 and 4, so inserting them in
			// order places both ahead of the path that needed them, which moves to 5.
			int insertIndex = missingFolders.get(missing);
			System.out.println("\tAdding folder [" + missing.getNodeName() + "] at index: " + insertIndex);
			paths.add(insertIndex, missing);
		}
	}

	/**
	 * Recurses toward the root before recording, so ancestors always enter the LinkedHashMap
	 * before their descendants. Recursion stops at file paths, at paths with fewer than four
	 * segments and at folders already seen. The containsKey check stops two siblings with the same
	 * missing parent from recording it twice.
	 */
	private static void addMissingParent(List<TaskPath> foundFolders, Map<TaskPath, Integer> missingFolders, TaskPath tp, int idx) {
		String path = tp.getPath();
		String parts[] = path.split("~");

		if (tp.isFile()) return;
		// Don't add the root folder
		if (parts.length < 4) return;
		
		// This parent exists? Do nothing if so...
		if (foundFolders.contains(tp)) return;
		
		// No, so add parents
		addMissingParent(foundFolders, missingFolders, tp.getParentAsPath(), idx);
		
		if (!foundFolders.contains(tp)) {
			System.out.println("Folder is missing parent: [" + tp + "]");
    		if (!missingFolders.containsKey(tp))
    			missingFolders.put(tp, idx + missingFolders.size());
		}
	}

	/**
	 * Select the first task by scan option order and sequence number
	 */
	protected void selectEarliestTask() {
		// Picks the task with the smallest sort key, keeping the first one seen on ties, then
		// selects it and fires EditTaskAction's default action. For example, option 0 with
		// sequence 3 (key 1003) wins over option 2 with sequence 1 (key 2001).
		AdcProject project = ProjectContext.getProject();
		if(project == null) return;
		
		AdcTask earliest = null;
		for (AdcTask task : project.getAllTasksOrdered()) {
			if (earliest != null) {
				if (getTaskSortKey(task) < getTaskSortKey(earliest)) {
					earliest = task;
				}
			} else {
				earliest = task;
			}
		}
		selectTask(earliest);
		EditTaskAction.getInstance().fireDefaultAction();
	}

	/**
	 * Searches only the first child of the root, the "Tasks" subtree, comparing user objects by
	 * identity, so interrupt and library nodes are never selected here. A null task clears any
	 * selection, and a task with no node leaves the selection unchanged.
	 */
	private void selectTask(AdcTask t) {
		TreePath old = tree.getSelectionPath();
		
		if (t != null) {
			EditorTreeNode n = null;
			Enumeration<?> e = ((EditorTreeNode) ((EditorTreeNode)tree.getModel().getRoot()).getFirstChild()).depthFirstEnumeration();

			while(e.hasMoreElements()) {
				EditorTreeNode node = (EditorTreeNode) e.nextElement();
				if (node.getUserObject() == t) {
					n = node;
					break;
				}
			}
			
			if (n != null) {
				// make sure we don't fire selection event for the same object
				if (old == null || old.getLastPathComponent() != n) {
					tree.setSelectionPath(new TreePath(n.getPath()));
				}
			}
		}
		else {
			if (old != null) {
		    	tree.setSelectionPath(null);
			}
		}
	}

    /**
     * Return the insertion index for a task currently
     * selected in the tree. If a folder is selected, then the
     * append index is returned.
     *
     * @return - the task insertion index
     */
    public int getInsertIndex() {
        TreeNode[] nodes = getSelectionNodes();
        TreeNode parentNode = nodes[nodes.length - 1];
        if ( parentNode.isLeaf() && parentNode instanceof TaskTreeNode ) {
            parentNode = nodes[nodes.length - 2];
            return parentNode.getIndex(nodes[nodes.length - 1]);
        }

        return parentNode.getChildCount();
    }

	/**
	 * tp must resolve to a node; findNode's null result is not checked here.
	 */
	public int indexOfPath(TaskPath tp) {
		EditorTreeNode node = (EditorTreeNode) findNode(tp.getPath(), tp.getNodeName(), tp.isFolder());
		return node.getParent().getIndex(node);
	}
	
	/**
	 * Like selectTask, this only searches the "Tasks" subtree by identity and returns -1 when the
	 * task has no node there.
	 */
	public int indexOfTask(AdcTask task) {
		Enumeration<?> e = ((EditorTreeNode) ((EditorTreeNode)tree.getModel().getRoot()).getFirstChild()).depthFirstEnumeration();

		while(e.hasMoreElements()) {
			EditorTreeNode node = (EditorTreeNode) e.nextElement();
			if (node.getUserObject() == task) {
				return node.getParent().getIndex(node);
			}
		}
		return -1;
	}
	
	boolean hasPath(TaskPath tp) {
		return findNode(tp.getPath(), tp.getNodeName(), tp.isFolder()) != null;
	}

	/**
	 * The destination is toPath's parent folder, and index is a position in that folder counted
	 * after the node has left its old parent. For example, moving within one folder from index 1
	 * to index 3 lands on the fourth slot of the shortened list. If either node is not found,
	 * nothing changes.
	 */
	public void movePath(TaskPath fromPath, TaskPath toPath, int index) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        
        TaskPath toPathTarget = toPath.getParentAsPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) findNode(fromPath.getPath(), fromPath.getNodeName(), fromPath.isFolder());
        DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) findNode(toPathTarget.getPath(), toPathTarget.getNodeName(), true);

        if (node != null && targetNode != null) {
            // Using the model's remove and insert methods fires the structure events the JTree
            // needs to update rows.
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, targetNode, index);
            // Refresh nodes of the moved branch
            ((EditorTreeNode)node).refreshIn(tree);
        }
	}

	/**
	 * Only folder nodes are renamed, by replacing their user object with the new name string.
	 * Since findNode compares toString, later lookups must use the new name.
	 */
	public void renamePath(TaskPath tpOldPath, TaskPath tpNewPath) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) findNode(tpOldPath.getPath(), tpOldPath.getNodeName(), tpOldPath.isFolder());
        if (!(node instanceof AbstractTreeNode))
        	return;
        node.setUserObject(tpNewPath.getNodeName());
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.nodeChanged(node);
	}

	/**
	 * Adds a node for the given path unless it already exists. A folder
	 * node is added when task is null, otherwise a task node is added.
	 * 
	 * @param saveIndex
	 * @param task
	 */
	public void addPath(TaskPath tp, int saveIndex, AdcTask task) {
		// The parent is found with a null name, so findNode returns the folder named by the last
		// segment of tp's path. saveIndex is clamped to the range 0 to child count: 7 in a folder
		// with 3 children becomes 3, and -1 becomes 0. An existing node or a missing parent makes
		// the call a no-op.
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		if (hasPath(tp)) {
			return;
		}
		if (task == null) {
			EditorTreeNode parentNode1 = (EditorTreeNode) findNode(tp.getPath(), null, true);
			if (parentNode1 != null) {
				int nextNdx = saveIndex > parentNode1.getChildCount() ? parentNode1.getChildCount() : saveIndex;
				nextNdx = nextNdx < 0 ? 0 : nextNdx;
				// Project paths get project node types, and any other path gets task library node
				// types.
				EditorTreeNode item = tp.isProjectPath() ? new AbstractTreeNode(tp.getNodeName(), false, false, false)
						: new TaskLibraryNode(tp.getNodeName(), false, false, false);
				parentNode1.insert(item, nextNdx);
				// insert on the node itself bypasses the model, so nodesWereInserted is needed for
				// the JTree to show the new row.
				model.nodesWereInserted(parentNode1, new int[] { nextNdx });
				// Refresh nodes of the added branch
				item.refreshIn(tree);
			}
		}
		else {
			EditorTreeNode parentNode1 = (EditorTreeNode) findNode(tp.getPath(), null, true);
			if (parentNode1 != null) {
				int nextNdx = saveIndex > parentNode1.getChildCount() ? parentNode1.getChildCount() : saveIndex;
				nextNdx = nextNdx < 0 ? 0 : nextNdx;
				// Interrupt tasks in project paths use TaskNode, other project tasks use
				// TaskTreeNode, and non-project paths expect a library task.
				TaskTreeNode item = tp.isProjectPath() ? 
                        ( task instanceof AdcInterruptTask ?
                        new TaskNode(task) : new TaskTreeNode(task) ) :
                        new LibraryTaskNode((TaskLibrary.LibraryTask) task);
				parentNode1.insert(item, nextNdx);
				model.nodesWereInserted(parentNode1, new int[] { nextNdx });
				// Refresh the newly inserted node
				item.refreshIn(tree);
			}
		}
	}

	/**
	 * A selected leaf (a task) is replaced by its parent, so a selected folder, even an empty one,
	 * is returned itself. It returns null when nothing is selected.
	 */
	private EditorTreeNode getSelectedFolder() {
		EditorTreeNode selectedNode = (EditorTreeNode) tree.getLastSelectedPathComponent();
		if (selectedNode != null && selectedNode.isLeaf())
			selectedNode = (EditorTreeNode)selectedNode.getParent();
		return selectedNode;
	}

	/**
	 * Returns false when nothing is selected. Only folder siblings cause a clash, so a task with
	 * the same name does not block a folder name.
	 */
	public boolean isNameAvailable(String string) {
		EditorTreeNode folder = getSelectedFolder();
		if (folder != null) {
			Enumeration<?> e = folder.children();
			EditorTreeNode item = null;
			while(e.hasMoreElements()) {
				item = (EditorTreeNode) e.nextElement();
				// Only for folder paths we need to check that two nodes can't have same name
				if (item instanceof AbstractTreeNode && item.toString().equals(string)) {
					return false;
				}
			}
		}
		return folder != null;
	}
	
	public boolean hasNameConflict(TaskPath tpOldPath, TaskPath tpNewPath) {
		return hasSiblingConflict(tpOldPath, tpNewPath, true);
	}

	/**
	 * Looks inside the folder named by tpNewPath (its path plus node name) for a folder child
	 * named after tpOldPath's node. When checkPathConflict is true, a child whose own TaskPath
	 * equals tpOldPath is the item itself and is not a conflict. Moving a folder into its current
	 * place therefore passes.
	 */
	public boolean hasSiblingConflict(TaskPath tpOldPath, TaskPath tpNewPath, boolean checkPathConflict) {
		EditorTreeNode folder = (EditorTreeNode) findNode(tpNewPath.getPath(), tpNewPath.getNodeName(), true); 
		if (folder != null) {
			String name = tpOldPath.getNodeName();
			Enumeration<?> e = folder.children();
			EditorTreeNode item = null;
			while(e.hasMoreElements()) {
				item = (EditorTreeNode) e.nextElement();
				if (item instanceof AbstractTreeNode && item.toString().equals(name)) {
					if (!checkPathConflict || !((AbstractTreeNode)item).getTaskPath().equals(tpOldPath))
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Splits the path on '~' and skips segment 0. It then enumerates breadth first from the root
	 * until a folder matches the current segment, swaps the enumeration for that folder's children
	 * and advances. It never backtracks to siblings of an earlier match. With a name, it returns
	 * the node of that name and kind once all segments are consumed; with a null name, it returns
	 * the node matching the last segment. It returns null when nothing matches.
	 */
	public TreeNode findNode(String path, String name, boolean isFolder) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel)tree.getModel()).getRoot();
		Enumeration<?> e = root.breadthFirstEnumeration();
        TreeNode aNode = null;
		String pathSegments[] = path.split("~");
		int ndx = 1;
		// when path has 0 length return root
		if (pathSegments.length == 0 && isFolder)
			return root;
		while (e.hasMoreElements()) {
			aNode = (TreeNode) e.nextElement();
			if (ndx == pathSegments.length && aNode.toString().equals(name)) {
				// path terminal segment compared to node name
				if (isFolder && 
						( aNode instanceof AbstractTreeNode || aNode instanceof TaskMenuNode || aNode instanceof LibraryGroupNode|| aNode instanceof TaskLibraryNode) ||
					!isFolder && aNode instanceof TaskTreeNode)
						return aNode;
				else 
					// keep looking for node with the same name of different type
					continue;
			}
			else if (ndx < pathSegments.length && aNode.toString().equals(pathSegments[ndx])) {
				// node corresponds to the current path segment
				if (name == null && ndx == pathSegments.length-1 && 
						(isFolder && ( aNode instanceof AbstractTreeNode || aNode instanceof TaskMenuNode|| aNode instanceof LibraryGroupNode|| aNode instanceof TaskLibraryNode) || 
								!isFolder && aNode instanceof TaskTreeNode)) {
					// terminate search, the path given refers to the parent node.
					return aNode;
				}
				else if (aNode instanceof AbstractTreeNode || aNode instanceof TaskMenuNode|| aNode instanceof LibraryGroupNode|| aNode instanceof TaskLibraryNode) {
					// Descending here is what limits the search to one level per segment; the
					// breadth-first enumeration is used only until the first segment matches.
					ndx++;
					// continue search with enumeration of this sub-tree node
					e = aNode.children();
					continue; 
				}
				else {
					// keep looking for node matching current segment
					continue;
				}
			}
		}
		return null;
	}

	/**
	 * Removes through the parent node directly and then reports the old index and node with
	 * nodesWereRemoved so the view updates. A path with no node is ignored.
	 */
	public void removePath(TaskPath tp) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		EditorTreeNode n = (EditorTreeNode) findNode(tp.getPath(), tp.getNodeName(), tp.isFolder());
		if (n != null) {
			EditorTreeNode parentNode = (EditorTreeNode) n.getParent();
            int selectedNdx = parentNode.getIndex(n);
            if (selectedNdx >= 0) {
                parentNode.remove(selectedNdx);
                model.nodesWereRemoved(parentNode, new int[] { selectedNdx },
                        new EditorTreeNode[] {n});
            }
		}
	}

    /**
     * Orders scan options 0, 2, 1, 4, 3, 5 in blocks of 1000 with the sequence number added. For
     * example, option 2 with sequence 5 gives 2005. The blocks stay separate only while sequence
     * numbers stay below 1000. An unknown option gives 0, which sorts ahead of any block with a
     * non-negative sequence number.
     */
    private int getTaskSortKey(AdcTask t) {
        int key = 0;
        switch (t.getScanOption()) {
            case 2:
                key = 2000 + t.getTaskSeqNum();
                break;
            case 0:
                key = 1000 + t.getTaskSeqNum();
                break;
            case 1:
                key = 3000 + t.getTaskSeqNum();
                break;
            case 3:
                key = 5000 + t.getTaskSeqNum();
                break;
            case 4:
                key = 4000 + t.getTaskSeqNum();
                break;
            case 5:
                key = 6000 + t.getTaskSeqNum();
                break;
            default:
                break;
        }
        return key;
    }

	/**
	 * Unlike selectTask, this searches the whole tree breadth first, matching user objects by
	 * identity. Only the first match is repainted, with nodeChanged, and nothing happens when no
	 * node holds the task.
	 */
	public void refreshTask(AdcTask task) {
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		EditorTreeNode taskNode = Collections.list(((EditorTreeNode)model.getRoot()).breadthFirstEnumeration()).stream()
			.map(o -> (EditorTreeNode) o)
			.filter( n -> n.getUserObject() == task)
			.findFirst().orElse(null);
		if(taskNode != null) {
			model.nodeChanged(taskNode);
		}
	}

    /**
     * @return returns path to selected TreeNode, empty if nothing is selected
     */
    public TreeNode[] getSelectionNodes() {
        List<TreeNode> selection = new ArrayList<>();

        TreePath selPath = tree.getSelectionPath();
        TreeNode aNode = selPath != null ? (TreeNode) selPath.getLastPathComponent() : null;
        while(aNode != null) {
            selection.add(aNode);
            aNode = aNode.getParent();
        }
        Collections.reverse(selection);
        return selection.toArray(new TreeNode[selection.size()]);
    }

	/**
	 * Outside single click mode, external selection requests are ignored.
	 */
	public void syncSelection(AdcTask task) {
		if ( singleClickMode )
			selectTask(task);
	}
	
    /**
     * Custom cell editor to provide validation in text field.
     */
    private class TaskTreeCellEditor extends DefaultTreeCellEditor implements CellEditorListener {

    	/**
    	 * Set when an editor component is created and cleared when editing stops or is cancelled;
    	 * editingStopped reads it to apply the rename.
    	 */
    	private EditorTreeNode editedItem;

		/**
		 * Constructor
		 * @param tree
		 * @param renderer
		 */
		TaskTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer) {
			super(tree, renderer);
			// Listen to own editing events to apply or drop the edit
			addCellEditorListener(this);
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.tree.DefaultTreeCellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public boolean isCellEditable(EventObject event) {
			// Delegates to the selected node. Both editingCanceled and editingStopped turn tree
			// editing off, so each edit needs setEditable(true) again before it can start.
			final EditorTreeNode lastSelectedPathComponent = 
					(EditorTreeNode) tree.getLastSelectedPathComponent();
			return lastSelectedPathComponent.isEditable();
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.tree.DefaultTreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)
		 */
		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
			// The filtering document is installed before super builds the component. That way the
			// text super puts into the field goes through the filter, whose flag marks library
			// group nodes.
			editedItem = (EditorTreeNode)value;
            final FormLineType docFilter = new FormLineType(value instanceof LibraryGroupNode);
			((JTextField)((DefaultCellEditor)realEditor).getComponent()).setDocument(docFilter);
			return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.tree.DefaultTreeCellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue() {
			// Returns the node's current user object rather than the typed text. JTree's
			// write-back through the model then leaves the node unchanged, and the real rename
			// happens in editingStopped.
			final EditorTreeNode lastPathComponent = 
					(EditorTreeNode) tree.getEditingPath().getLastPathComponent();
			return lastPathComponent.getUserObject();
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void editingCanceled(ChangeEvent e) {
			tree.setEditable( false );
			editedItem = null;
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void editingStopped(ChangeEvent e) {
			// The typed text is trimmed, normalized, checked with isValid and then checked by the
			// owning folder's validateEdit before renameTask is called. Text that fails either
			// check is dropped, and the node keeps its old name.
			final EditorTreeNode.NameAndComment nameAndComment = editedItem.getNameAndComment();
			nameAndComment.setName(((String)realEditor.getCellEditorValue()).trim());
			nameAndComment.normalize();
			if (nameAndComment.isValid() &&
					editedItem.getOwningFolder().validateEdit(nameAndComment, editedItem)) {
				editedItem.renameTask(tree, nameAndComment);
			}
			tree.setEditable( false );
			editedItem = null;
		}
    }

    /**
     * Mouse adapter for tree selection, node activation and popups
     */
    class TreeMouseAdapter extends MouseAdapter {

        /**
         * Selects the row under the pointer as a side effect, so a right click selects the node
         * before its menu opens. It returns null over empty space.
         */
        private EditorTreeNode getPathAt(MouseEvent evt) {
        	TreePath pathForLocation = tree.getPathForLocation(evt.getX(), evt.getY());
        	if (pathForLocation != null) {
				tree.setSelectionPath(pathForLocation);
				return (EditorTreeNode) pathForLocation.getLastPathComponent();
        	}
			return null;
        }

		@Override
		public void mousePressed(MouseEvent evt) {
      	  // The first press moves keyboard focus to the tree so the copy, cut, paste, delete and
      	  // Enter bindings work right after clicking.
      	  if ( evt.getClickCount() == 1 )
      		  tree.requestFocusInWindow();
      	  if (evt.isPopupTrigger()) {
      	  	mouseReleased(evt);
      	  }
		}

     /*
        A task node is activated by a single click in single click mode; any other
        node, or a task node outside single click mode, is activated by a double click.
      */
		@Override
        public void mouseClicked(MouseEvent evt) {
			final EditorTreeNode node = getPathAt(evt);

        	int clicks = evt.getClickCount();
            // Comparing exact classes means TaskTreeNode subclasses such as TaskNode and
            // LibraryTaskNode count as non-task nodes here. They need a double click even in
            // single click mode.
            boolean isTaskNode = node != null && node.getClass() == TaskTreeNode.class;
          
            // In single click mode, the second click of a double click on a task does not activate
            // it again, because the first click already did.
            if ( node != null && (clicks == 1 && isTaskNode && singleClickMode || clicks == 2 && (!isTaskNode || !singleClickMode)))
            	node.setCheckedState(false);
        }
      
		/*
		 * (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(final MouseEvent evt) {
	          // A node that returns no context menu shows
	          // nothing.
	          if (evt.isPopupTrigger()) {
	          	EditorTreeNode node = getPathAt(evt);
	          	final JPopupMenu contextMenu;
	          	if (node != null && (contextMenu = node.createContextMenu(tree)) != null) {
	          		if (singleClickMode) {
	          			// In single click mode the menu is displayed with a 300ms delay.
	          			Timer popupTimer = new Timer(300,
	          					ae -> contextMenu.show(evt.getComponent(), evt.getX(), evt.getY()));
	          			popupTimer.setRepeats(false);
	          			popupTimer.start();
	          		}
	          		else {
	          			contextMenu.show(evt.getComponent(), evt.getX(), evt.getY());
	          		}
	          	}
	          }
		}
    }
    
	/*
	 * Expanded rows above the task library are stored in the project.
	 * Expanded rows of the task library are stored in preferences,
	 * relative to the task library row.
	 */
	
	/**
	 * Serialize expanded rows above the given row as comma separated list of rows.
	 * 
	 * @return CSV of row indices
	 */
	private String serializeExpandedRows(int row0) {
		// Lists the expanded rows before row0 as absolute indices. For example, rows 0 and 2
		// expanded with row0 = 5 give "0,2". With row0 = -1 the loop does not run and the result
		// is "".
		StringBuffer buf = new StringBuffer();
		if(tree != null) {

			int rowCount = row0;
			for(int i=0; i < rowCount; i++) {
				if(tree.isExpanded(i)) {
					buf.append(i).append(",");
				}
			}
			if(buf.length() > 0)
				buf.deleteCharAt(buf.length()-1);
		}
		return buf.toString();
	}
	
	/**
	 * Lists the expanded rows from row0 to the last row as offsets from row0. For example, rows 6
	 * and 9 expanded with row0 = 6 give "0,3".
	 */
	private String serializeExpandedRowsRelative(int row0) {
		StringBuffer buf = new StringBuffer();
		if(tree != null) {
			int rowCount2 = tree.getRowCount();
			for(int i=row0; i < rowCount2; i++) {
				if(tree.isExpanded(i)) {
					buf.append( (i - row0) ).append(",");
				}
			}
			if(buf.length() > 0)
				buf.deleteCharAt(buf.length()-1);
		}
		return buf.toString();
	}
	
	/**
	 * Finds the visible row whose path is exactly [root, "Task Library"], a direct child of the
	 * hidden root, and returns -1 if there is none. The value shifts whenever rows above it expand
	 * or collapse.
	 */
	private int findTaskLibraryRow() {
		for(int i=0; i < tree.getRowCount(); i++) {
			TreePath pathForRow = tree.getPathForRow(i);
			Object[] path = pathForRow.getPath();
			if(path.length == 2 && path[1].toString().equals("Task Library"))
				return i;
		}
		return -1;
	}
	
	private void saveExpandedRows() {
		int row0 = findTaskLibraryRow();
		ProjectContext.getProject().setProjectExpandedRows(serializeExpandedRows(row0));
	}
	
	/**
	 * Collapses the rows above the library from the bottom up, then expands the stored indices in
	 * their stored ascending order. Each index was measured with all earlier expansions in place,
	 * so this order reproduces the same rows. An empty stored string means no rows above the
	 * library are expanded.
	 */
	private void restoreExpandedRows() {
		expansionListener.disableEvents();
		
		// Read the project setting for tree expanded row string
		AdcProject project = ProjectContext.getProject();
		int row0 = findTaskLibraryRow();
		String expandedRowsStringPrefs = null;
		// The assignment inside the condition reads the stored string only when a project exists.
		if(project != null && (expandedRowsStringPrefs = project.getProjectExpandedRows()) != null) {
			// collapse all rows above the task library
			collapseRows(row0 - 1, 0);
			// split the comma separated list of expanded rows
			String[] expandedRowsLibPref = expandedRowsStringPrefs.isEmpty() ? new String[0]
					: expandedRowsStringPrefs.split(",");
			// expand the rows from the stored list
			try {
				for (int i = 0; i < expandedRowsLibPref.length; i++) {
					tree.expandRow(Integer.parseInt(expandedRowsLibPref[i]));
				}
			}
			catch(NumberFormatException ex) {
				// Entries parsed before the bad one stay expanded; the fallback then expands the
				// first row0 rows.
				expandRows(0, row0);
			}
		}
		else {
			expandRows(0, row0);
		}
		
		expansionListener.enableEvents();
	}
	
	/**
	 * Walks from the higher index down so collapsing one row does not shift the rows still to be
	 * visited.
	 */
	private void collapseRows(int row0, int row1) {
		for(int i=row0; i >= row1; i--)
			tree.collapseRow(i);
	}
	
	/**
	 * Collapses from the last row upward; collapsing a lower row never changes the index of a row
	 * above it.
	 */
	public void collapseAll() {
		if(tree != null) {
			for(int i=tree.getRowCount()-1; i >= 0; i--)
				tree.collapseRow(i);
		}
	}
	
	/**
	 * The upper bound is fixed, so rows revealed by an expansion push later original rows past it,
	 * and only the first row1 visible rows are visited.
	 */
	private void expandRows(int row0, int row1) {
		for(int i=row0; i < row1; i++)
			tree.expandRow(i);
	}
	
	/**
	 * getRowCount is re-read on every pass, so rows revealed by an expansion are visited too and
	 * the whole tree ends up expanded.
	 */
	public void expandAll() {
		if(tree != null) {
			for(int i=0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
		}
	}
	
	/**
	 * Saves both halves of the expansion state on every expand or collapse. enabled is cleared
	 * during restores so programmatic expansions do not overwrite the saved state midway through.
	 */
	private class ExpansionListener implements TreeExpansionListener {
		
		private boolean enabled = true;
		
		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			if(enabled) {
				saveExpandedRows();
				stateStore.saveState();
			}
		}
		
		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			if(enabled) {
				saveExpandedRows();
				stateStore.saveState();
			}
		}
		
		public void enableEvents() {
			enabled = true;
		}
		
		public void disableEvents() {
			enabled = false;
		}
	}
	
	/**
	 * Keeps the library part of the expansion state in a preferences node under a fixed key, as
	 * offsets from the "Task Library" row. The saved state therefore stays valid when the number
	 * of visible rows above the library changes.
	 */
	private class ExpandedRowsStore {

		private String prefsNodePath;
		private String rowsKey;
		
		public ExpandedRowsStore() {
			rowsKey = "libraryExpandedRows_prefs";
			prefsNodePath = "com.renlalio.apps.pac.desktop.programpanel";
			try {
				NodeFactory.node(prefsNodePath);
			}
			catch(SecurityException ex) {
				restoreState();
			}
		}
		
		/**
		 * Collapses the library rows from the last row back to the library row, then expands each
		 * stored offset added to the current library row. For example, "0,3" with the library on
		 * row 8 expands rows 8 and 11. A missing entry or an unparsable entry expands every
		 * library row instead.
		 */
		private void restoreState() {
			expansionListener.disableEvents();

			// Read preference setting for tree expanded row string
			String expandedRowsStringPrefs = NodeFactory.node(prefsNodePath).get(rowsKey, null);
			int row0 = findTaskLibraryRow();
			int rowCount2 = tree != null ? tree.getRowCount() : 0;
			
			if(expandedRowsStringPrefs != null) {
				// collapse all task library paths
				collapseRows(rowCount2 - 1, row0);
				// split the comma separated list of expanded rows
				String[] expandedRowsLibPref = expandedRowsStringPrefs.split(",");
				// expand the rows from the stored list
				try {
					for(int i=0; i < expandedRowsLibPref.length; i++) {
						int parseInt = Integer.parseInt(expandedRowsLibPref[i]);
						tree.expandRow(row0 + parseInt);
					}
				}
				catch(NumberFormatException ex) {
					expandRows(row0, rowCount2);
				}
			}
			else {
				expandRows(row0, rowCount2);
			}

			expansionListener.enableEvents();
		}
		
		/**
		 * Recomputes the library row at save time so the offsets match the tree as it is now.
		 */
		public void saveState() {
			String expandedRowsStringPrefs = serializeExpandedRowsRelative(findTaskLibraryRow());
			NodeFactory.node(prefsNodePath).put(rowsKey, expandedRowsStringPrefs);
		}
	}

}
