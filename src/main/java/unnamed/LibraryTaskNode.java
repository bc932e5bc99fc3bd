/*
 * Presents one library task as a node in the task tree and supplies the actions a user can take on
 * it: a context menu, a properties rename, deletion and a modal view. Edits and deletions find the
 * owning TaskGroup from the node's tree path through TaskLibrary, change the task and the group's
 * path file system, and then save the group. Deletion also posts a GroupEvent on ViewEventBus. The
 * view dialog sets the task's tag dictionary in AdcSystem only while the dialog is open. Its "View
 * Tags" button opens nested JIDE hierarchical tables built from TableModelBase subclasses, where
 * array and structure tags expand into child tables created on demand.
 */
package unnamed;

import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.NewTaskFolderAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.editor.EditorTreeNode;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.editor.sortview.TaskTransferHandler;
import com.renlalio.apps.pac.util.NameValidator;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.project.TaskLibrary.LibraryTask;
import com.renlalio.common.model.project.TaskLibrary.TaskGroup;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Methods here cast getUserObject() to LibraryTask or AdcTask, so the node must hold the library
 * task given to the constructor.
 */
public class LibraryTaskNode extends TaskTreeNode
{
	//--------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public LibraryTaskNode(TaskLibrary.LibraryTask in_task)
	{
		super(in_task);
	}

	//--------------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------------

	@Override
	public boolean isEditable()
	{
		return true;
	}

	/**
	 * Creates and returns a context-sensitive menu for library tasks.
	 */
	@Override
	public JPopupMenu createContextMenu(JTree tree)
	{
		//
		// Create submenu for creating a task from this library task in a folder.
		//
		JMenu newTaskMenu = new JMenu("Create Task in");
		// The whole submenu is disabled when ProjectContext disallows project changes, so none of
		// its import items can run then.
		newTaskMenu.setEnabled(ProjectContext.allowsProjectChange());
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		EditorTreeNode treeRoot = (EditorTreeNode) treeModel.getRoot();
		// Import targets are the children of the root's first child, and each child's toString
		// becomes a menu label; three folders under that first node give three submenu items.
		TreeNode firstNode = treeRoot.getFirstChild();
		Enumeration folders = firstNode.children();
		ArrayList folderList = Collections.list(folders);

		folderList.forEach(folder -> {
			newTaskMenu.add(new StatefulAction(folder.toString())                    {
				@Override
				public void performAction(ActionEvent evt)
				{
					// Imports this library node into the chosen folder through the tree's
					// TaskTransferHandler. An IllegalArgumentException that carries a cause is
					// shown in an error dialog with the cause's message, while one without a cause
					// produces no message.
					try
					{
						((TaskTransferHandler) tree.getTransferHandler()).importTask(tree, LibraryTaskNode.this, (EditorTreeNode) folder);
					}
					catch (IllegalArgumentException ill)
					{
						if (ill.getCause() != null)
						{
							Dialogs.showErrorIn(AdcSwingUtil.mainFrame(), "Task could not be imported for the following reason:\n\n" +
									ill.getCause().getMessage(), "Task Import Failure");
							return;
						}
					}
				}
			});
		});

		//
		// Create pop-up menu.
		//
		JPopupMenu popupMenu = new JPopupMenu();

		// "View" opens the modal dialog built by setCheckedState and is enabled under the same
		// project-change rule as the import submenu.
		popupMenu.add(StatefulAction.create("View", ae -> setCheckedState(false),
				ProjectContext.allowsProjectChange(), new Object[0]));
		popupMenu.add(newTaskMenu);
		popupMenu.add(new StatefulAction("Create UDI Definition")
		{
			@Override
			public void performAction(ActionEvent evt)
			{
				// The node's task is handed to the UDI manager window as an AdcTask.
				UdiManagerWindow.getInstance().showTask((AdcTask) LibraryTaskNode.this.getUserObject());
			}
		});

		popupMenu.add(new EditorTreeNode.TreeNodeAction(tree, "", false));
		JMenuItem item = popupMenu.add(TaskManagerWindow.getInstance().getCreateAction());
		popupMenu.add(item);

		popupMenu.addSeparator();
		popupMenu.add(NewTaskFolderAction.getInstance());

		popupMenu.addSeparator();
		popupMenu.add(CutAction.getInstance());
		popupMenu.add(CopyAction.getInstance());
		popupMenu.add(PasteAction2.getPasteAction());

		popupMenu.addSeparator();
		popupMenu.add(new AbstractAction("Properties")
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				LibraryTask task = (LibraryTask) LibraryTaskNode.this.getUserObject();

				PropertiesDialog dialog = new PropertiesDialog(tree,"Library Task",
										task.getTaskName(),task.getComment());

				EditorTreeNode.NameAndComment result = dialog.showDialog();

				// A null result applies nothing; otherwise renameTask validates the name and
				// applies both the name and the comment.
				if (result != null)
				{
					LibraryTaskNode.this.renameTask(tree, result);
				}
			}
		});

		return popupMenu;
	}

	/**
	 *  Renames the task and updates its comment.
	 */
	@Override
	public void renameTask(JTree tree, EditorTreeNode.NameAndComment in_changeBag)
	{

		// - validate new name
		if (!NameValidator.isValidName(in_changeBag.getName()))
		{
			// - new name invalid, notify and return
			Dialogs.showErrorIn(AdcSwingUtil.mainFrame(),
					Resources.getText("apps/uilabels/AdcActionMessages", "RENAME_TASK_NAME_INVALID", in_changeBag.getName()),
					Resources.getText("apps/uilabels/AdcActions", "ERROR"));
			// Nothing is modified when NameValidator rejects the name; the error text is loaded
			// from resources with the rejected name filled in.
			return;
		}

		LibraryTask task = null;
		AdcTaskFileSystem.TaskPath path = null;
		String parentGroupName;
		AdcTaskFileSystem fileSystem = null;
		int groupIndex;
		TaskLibrary.TaskGroup taskGroup;
		AdcTaskFileSystem.TaskPath treePath = getTaskPath();
		String oldName = null;
		String newName;
		boolean modified = false;

		// - find the group
		parentGroupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(treePath.getPath());
		// The group name comes from the node's tree path, and its index selects the TaskGroup
		// whose file system holds this task's path; deleteTask uses the same lookup.
		groupIndex = TaskLibrary.getInstance().getTaskGroupIndex(parentGroupName);

		// - get the group
		taskGroup = TaskLibrary.getInstance().getTaskGroups().get(groupIndex);

		// - get the task
		fileSystem = taskGroup.getTaskPaths();
		task = (LibraryTask) getUserObject();
		oldName = task.getTaskName();
		path = getTaskPath();

		// - set the new name
		newName = in_changeBag.getName();
		// The path was captured before setTaskName, so renamePath receives the location as it was
		// before the rename; the name-dependent steps run only when the name actually differs.
		if (!oldName.equals(newName))
		{
			// - set the new name
			task.setTaskName(newName);
			fileSystem.renamePath(path, newName);
			((DefaultTreeModel) tree.getModel()).nodeChanged(this);
			modified = true;
		}

		// - get the comment
		String oldComment = task.getComment();
		String newComment = in_changeBag.getComment();
		if (!oldComment.equals(newComment))
		{
			// - set the new comment
			task.setComment(newComment);
			modified = true;
		}

		// The group is saved at most once, and only when the name or the comment differed. For
		// example, an unchanged name with a new comment still saves, while identical values save
		// nothing.
		if (modified)
		{
			TaskLibrary.saveGroup(taskGroup);
		}
	}

	@Override
	public void runDefaultAction(ActionEvent ae) {
		// The default action of this node is deletion, asking the user for confirmation first.
		deleteTask(ae, false);
	}

	/**
	 * Removes this library task from its group and saves the group. With suppressDialog false the
	 * user must answer Yes, and the dialog's window is found from ae's source, so ae must then be
	 * non-null and come from a JComponent.
	 */
	public void deleteTask(ActionEvent ae, boolean suppressDialog) {
		int groupIndex;
		TaskPath taskPath;
		TaskPath deletedPath;
		String parentGroupName;
		TaskGroup taskGroup = null;

		// - confirm selected node can be deleted.
		if (!suppressDialog &&
				JOptionPane.showConfirmDialog(AdcSwingUtil.windowOf((JComponent) ae.getSource()),
						"Are you sure you want to delete the library task '" + this + "'?",
						"Delete Library Task",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}

		// - get the parent task group
		taskPath = getTaskPath();
		parentGroupName = TaskLibrary.TaskGroup.getGroupNameFromLibPath(taskPath.getPath());
		groupIndex = TaskLibrary.getInstance().getTaskGroupIndex(parentGroupName);

		taskGroup = TaskLibrary.getInstance().getTaskGroups().get(groupIndex);

		// The entry is removed from the group's path file system first and then from the group's
		// task list, both keyed by the node name taken from the tree path.
		taskGroup.getTaskPaths().removePath(taskGroup.getPathFromName(taskPath.getNodeName()));
		taskGroup.removeByName(taskPath.getNodeName());

		// - save task library
		TaskLibrary.saveGroup(taskGroup);

		// - broadcast group delete
		deletedPath = getTaskPath();
		// The DELETED event carries the path as its only payload element, which matches the
		// payload[0] that TaskManagerWindow.viewChanged reads for DELETED.
		GroupEvent groupEvent = new GroupEvent(new Object[]{deletedPath}, GroupEvent.GroupChange.DELETED);
		ViewEventBus.post(groupEvent);
	}

	/**
	 *  Shows the library task in a dialog.
	 */
	@Override
	public void setCheckedState(boolean in_editMode)
	{
		LibraryTask task = (LibraryTask) getUserObject();
		// Shows the task in a LadderPanel inside a modal dialog titled with the task name,
		// together with a button that lists the task's tags.
		LadderPanel panel = new LadderPanel(task, false);
		BaseDialog author = new BaseDialog(MainWindow.getInstance(), "Library Task - " + task.getTaskName(), true);
		author.setIconImage(Resources.loadImageResource("apps/images/task_editor.png"));

		JButton ok = new JButton("Close");
		ok.addActionListener((ActionEvent e) -> {
			author.dispose();
		});

		// Close serves as both the default and the cancel button, so either form of dismissal
		// disposes the dialog.
		author.setDefaultButton(ok);
		author.setCancelButton(ok);

		JButton viewTagsButton = new JButton("View Tags");
		author.addButton(viewTagsButton);

		TagDictionary dict = task.getDictionary();

		viewTagsButton.addActionListener(ae -> {
			// Only tags that are not structure elements are listed at the top level; structure
			// members appear as child rows when their parent tag is expanded.
			TagTableModel tagModel = new TagTableModel(dict.values().stream()
					.filter(t -> !t.isStructureElement()).collect(Collectors.toList()));
			showTableDialog(tagModel, null);
		});

		Container c = author.getContentPane();
		((JComponent) c).setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		c.add(panel, BorderLayout.CENTER);
		c.add((Component) panel.getPresenter(), BorderLayout.NORTH);
		author.setSize(800, 600);

		// The dictionary is set just before the modal setVisible, which blocks until the dialog is
		// disposed. It is cleared and the panel is released only after that, so the dictionary
		// stays set for exactly the dialog's lifetime.
		AdcSystem.setTagDictionary(dict);

		author.setVisible(true);

		AdcSystem.setTagDictionary((BaseTagDictionary) null);
		panel.release();
	}

	/**
	 * Validates the edited name before the edit is committed.
	 */
	@Override
	public boolean validateEdit(EditorTreeNode.NameAndComment in_changedItem, EditorTreeNode in_parent)
	{
		// Rejects the edit when in_parent is another node and the typed name equals this node's
		// current name ignoring case. For example, typing "motor" while this node is "Motor" shows
		// an error and returns false.
		String typedName = in_changedItem.getName();

		// Check if the name is already used by this node in the same group.
		if ((in_parent != this) && getNameAndComment().getName().equalsIgnoreCase(typedName))
		{
			// Stop the edit and tell the user to try again.
			JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), "The name '" + typedName + "' already exists in the same group.",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Returns the nearest enclosing group node, or the topmost node if there is none.
	 */
	@Override
	public EditorTreeNode getOwningFolder()
	{
		// Walks up from the parent until it reaches a TaskGroupNode or a node with no parent. The
		// parent itself must be non-null, since the loop reads from it.
		EditorTreeNode node = (EditorTreeNode) parent;
		while (!(node instanceof TaskGroupNode) && (node.getParent() != null))
		{
			node = (EditorTreeNode) node.getParent();
		}
		return node;
	}

	/**
	 * Returns the library task DND type.
	 * @return LIBTASK
	 */
	@Override
	public FlavorType getDataTransferType()
	{
		return FlavorType.LIBTASK;
	}

	@Override
	public void deleteTask(JTree tree, TreePath treePath) {
		// A null event can be passed only because suppressDialog true short-circuits the
		// confirmation before ae is read.
		deleteTask(null, true);
	}

	@Override
	public String getDescription() {
		LibraryTask task = (LibraryTask) getUserObject();
		return "<html><b>" + task.getTaskName() + "</b></html>";
	}

	public AdcTaskFileSystem.TaskPath getTaskPath()
	{
		// The prefix is built from the node's ancestors and the name from toString. renameTask,
		// deleteTask and the DELETED event all use this path.
		String prefix = AbstractTreeNode.toPathString(getPath(), true);
		return new AdcTaskFileSystem.TaskPath(prefix, toString(), false);
	}

	/**
	 * Opens a modal table dialog titled by the model's getTitle. It is sized 600x400 without a
	 * description component or 500x300 with one, which is placed above the table.
	 */
	private void showTableDialog(TableModelBase<?> tableModel, Component descriptionLabel) {
		JScrollPane scrollPane = new JScrollPane(new TaskTable(tableModel, null));
		scrollPane.setPreferredSize(descriptionLabel == null ? new Dimension(600, 400) : new Dimension(500, 300));

		BaseDialog dialog = new BaseDialog(
				AdcSwingUtil.activeWindow(), tableModel.getTitle(), true);
		dialog.setIconImage(Resources.loadImageResource("apps/images/task_editor.png"));

		JButton okButton = new JButton("Close");
		okButton.addActionListener((ActionEvent e) -> {
			dialog.dispose();
		});

		dialog.setDefaultButton(okButton);
		dialog.setCancelButton(okButton);

		Container c = dialog.getContentPane();
		((JComponent) c).setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		if (descriptionLabel != null) {
			c.add(descriptionLabel, BorderLayout.NORTH);
		}

		c.add(scrollPane, BorderLayout.CENTER);
		dialog.pack();
		dialog.setVisible(true);
	}

	//--------------------------------------------------------------------
	// Inner classes
	//--------------------------------------------------------------------

	class TaskTable extends HierarchicalTable {
		/**
		 * A table and every child table created from it share one selection group, since each
		 * child receives its parent's group.
		 */
		private ListSelectionModelGroup selectionGroup;
		private CellStyle cellStyle;

		private TaskTable(TableModelBase<?> tableModel, TaskTable parentTable) {
			super(tableModel);
			selectionGroup = parentTable != null ? parentTable.selectionGroup
					: new ListSelectionModelGroup();
			selectionGroup.add(getSelectionModel());
			setCellRendererManagerEnabled(false);
			setDoubleClickEnabled(false);
			setShowSortOrderNumber(false);
			setShowHorizontalLines(false);
			setShowVerticalLines(true);
			setMarginBackground(Color.white);
			setGridColor(new Color(200, 200, 200));
			getTableHeader().setReorderingAllowed(false);
			setComponentFactory(new ChildTableFactory());
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						mouseReleased(e);
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					final Point point = e.getPoint();
					final TaskTable taskTable = TaskTable.this;
					// The row under the pointer is selected on release, so the popup always refers
					// to the clicked row.
					final int row = taskTable.rowAtPoint(point);
					if (taskTable.getSelectedRow() != row) {
						taskTable.setRowSelectionInterval(row, row);
					}
					TableModel tableModel = com.jidesoft.grid.TableModelWrapperUtils.getActualTableModel(taskTable.getModel());
					// getActualRowAt maps the view row to a model row before the tag lookup, and
					// getTagAt returns null for rows out of range, which suppresses the popup.
					AdcAbstractTag tag = tableModel instanceof TagTableModel ?
							((TagTableModel) tableModel).getTagAt(taskTable.getActualRowAt(row))
							: null;
					// The popup appears only for a popup trigger inside the table bounds on a
					// structure tag, and its action opens that structure's definition in another
					// table dialog.
					if (e.isPopupTrigger() && point.x < taskTable.getWidth() && point.y < taskTable.getHeight() && tag != null) {
						if (tag.isStructure()) {
							final JPopupMenu popup = new JPopupMenu();
							popup.add(new AbstractAction("Show Structure Definition") {
								@Override
								public void actionPerformed(ActionEvent e) {
									StructureTableModel tableModel =
											new StructureTableModel(tag.getStructure());
									showTableDialog(tableModel, null);
								}
							});
							popup.show(taskTable, point.x, point.y);
						}
					}
				}
			});
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			// Returning the full preferred size lets a nested table's scroll pane show every row
			// without scrolling.
			return getPreferredSize();
		}

		public CellStyle getCellStyleAt(int row, int column) {
			// One CellStyle is created lazily, taking its background from the parent at first use,
			// and is mutated on every call, so each returned style holds only until the next call.
			if (cellStyle == null) {
				cellStyle = new CellStyle();
				cellStyle.setBackground(getParent().getBackground());
			}

			Class columnClass = getColumnClass(column);

			// Integer columns align right, Boolean columns centre and all others left; in
			// StructureTableModel this right-aligns "Elements" and centres "Array".
			cellStyle.setHorizontalAlignment(columnClass == Integer.class ? SwingConstants.RIGHT
					: columnClass == Boolean.class ? SwingConstants.CENTER
					: SwingConstants.LEFT);

			return cellStyle;
		}

		private class ChildTableFactory implements HierarchicalTableComponentFactory {
			@Override
			public void destroyChildComponent(HierarchicalTable parent, Component component, int row) {
			}

			@Override
			public Component createChildComponent(final HierarchicalTable parent, Object value, int row) {
				// The value is the model returned by getChildValueAt of either model class, and
				// the child joins this table's selection group.
				TaskTable table = new TaskTable((TableModelBase<?>) value, (TaskTable) parent);
				table.setComponentFactory(new ChildTableFactory());
				table.addComponentListener(new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						// When a child table resizes, the parent is revalidated so its row heights
						// follow the expanded content.
						parent.revalidate();
					}
				});

				JScrollPane scrollPane = new JScrollPane(table);
				scrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
				// With no scroll bars and no wheel listeners, the child shows at full size, and
				// wheel events reach an enclosing scroll pane instead of being taken by this one.
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
				Stream.of(scrollPane.getMouseWheelListeners()).forEach(l ->
						scrollPane.removeMouseWheelListener(l));

				TreeLikeHierarchicalPanel treeLikeHierarchicalPanel = new
						TreeLikeHierarchicalPanel(scrollPane);
				treeLikeHierarchicalPanel.setBackground(table.getMarginBackground());
				treeLikeHierarchicalPanel.setOpaque(true);
				return treeLikeHierarchicalPanel;
			}
		}
	}

	abstract static class TableModelBase<T> extends DefaultTableModel implements HierarchicalTableModel {
		private TableModelBase(T src, Function<T, Stream<Object[]>> encoder, Object[] columnNames) {
			// Rows come from applying the encoder to src, one Object[] per row. setSource then
			// stores src for child lookups; the subclass fields it sets have no initializers, so
			// the values stored during this constructor are kept.
			super(encoder.apply(src).toArray(i -> new Object[i][]), columnNames);
			setSource(src);
		}

		abstract void setSource(T src);

		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		@Override
		public boolean isExpandable(int row) {
			// Rows expand only when hasChild is true, even though isHierarchical reports every row
			// as hierarchical.
			return hasChild(row);
		}

		@Override
		public boolean isHierarchical(int row) {
			return true;
		}

		abstract String getTitle();
	}

	static class TagTableModel extends TableModelBase {
		private List<AdcAbstractTag> tags;

		private TagTableModel(Collection<AdcAbstractTag> src) {
			// Each tag becomes one row with its structure element name and display data type.
			super(src, (Function<Collection<AdcAbstractTag>, Stream<Object[]>>) t -> t.stream().map(e -> new Object[]{e.getStructElementName(), e.getDisplayDataType()}),
					new Object[]{"Name", "Type"});
		}

		void setTags(Collection<AdcAbstractTag> tags) {
			// The collection is copied into a list so that row indices match the rows the encoder
			// built in the same iteration order.
			this.tags = tags.stream().collect(Collectors.toList());
		}

		@Override
		public Object getChildValueAt(int row) {
			AdcAbstractTag tag = tags.get(row);

			if (tag.isArrayTag()) {
				final AdcArray adcArray = (AdcArray) tag.getInitValue();
				final ArrayList<AdcAbstractTag> list = new ArrayList<>();
				// Walks the array indices from getFirstIndex through getNextIndex. allMatch stops
				// at the first null index because the predicate is then false, and ArrayList.add
				// returns true, so every index before it becomes an AdcArrayTag; indices 0, 1, 2
				// followed by null give three child rows.
				Stream.iterate(adcArray.getFirstIndex(), ai -> adcArray.getNextIndex(ai))
						.allMatch(ai -> ai != null && list.add(new AdcArrayTag(tag, ai)));

				return new TagTableModel(list);
			}

			// A tag that has children but is not an array is a structure, and its element tags
			// become the child rows.
			return new TagTableModel(tag.getStructElementTags());
		}

		@Override
		public boolean hasChild(int row) {
			AdcAbstractTag tag = tags.get(row);
			return tag.isArrayTag() || tag.isStructure();
		}

		@Override
		String getTitle() {
			return "Tags";
		}

		AdcAbstractTag getTagAt(int row) {
			return row >= 0 && row < tags.size() ? tags.get(row) : null;
		}

		@Override
		void setSource(Object src) {
			setTags((Collection<AdcAbstractTag>) src);
		}
	}

	static class StructureTableModel extends TableModelBase {
		private StructElementDef structureDef;

		StructureTableModel(Structure struct) {
			// Each element row holds its name, its basic type, whether its data type code is an
			// array, its first dimension (or 0 when there are none) and its comment.
			super(struct.getDefinition(), (Function<StructElementDef, Stream<Object[]>>) d -> IntStream.range(0, d.getElementCount())
							.mapToObj(i -> new Object[]{
									d.getElementName(i),
									d.getBasicElementType(i),
									TagUtil.isArrayTypeCode(d.getElementDataType(i)),
									d.getDimensions(i).length > 0 ? d.getDimensions(i)[0] : 0,
									d.getElementComment(i)
							}),
					new Object[]{"Name", "Type", "Array", "Elements", "Comment"});
		}

		void setDefinition(StructElementDef structureDef) {
			this.structureDef = structureDef;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The Elements column returns null when the Array column is false, so a non-array
			// element shows an empty cell instead of 0, while an array element with dimensions [8]
			// shows 8.
			return column == 3 && !(Boolean) super.getValueAt(row, 2)
					? null : super.getValueAt(row, column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 2 ? Boolean.class : column == 3 ? Integer.class : Object.class;
		}

		@Override
		public Object getChildValueAt(int row) {
			String structName = structureDef.getStructureTypeName(row);
			// A nested structure element's child model comes from looking up the structure by its
			// type name.
			return new StructureTableModel(ProjectDataUtils.findStructure(structName));
		}

		@Override
		public boolean hasChild(int row) {
			// A row expands only when its element has a structure type name.
			return structureDef.getStructureTypeName(row) != null;
		}

		@Override
		String getTitle() {
			return "Structure";
		}

		@Override
		void setSource(Object src) {
			setDefinition((StructElementDef) src);
		}
	}
}
