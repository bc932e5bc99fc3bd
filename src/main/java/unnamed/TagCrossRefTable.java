/*
 * A hierarchical tag table that wraps any model in a sortable model, sets its look and input
 * handling, and lets each row expand into a child table. The child table is built from the value
 * the model returns for that row. One ListSelectionModelGroup links the main selection with every
 * child table's selection: children join when created and leave when destroyed. A popup trigger
 * opens the expand/collapse menu, a double-click toggles the clicked row, and the find-replace
 * action is bound to its accelerator.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * The application main tag/cross reference table extensions 
 * 
 */
public class TagCrossRefTable extends PersistentTable 
{
	/**
	 * Holds the main table's selection model plus the selection model of each live child table.
	 */
	private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();

	/**
	 * Creates the table, wrapping the model in a {@link SortableTableModel}.
	 * 
	 * @param model			The table model
	 * @param bundleName	The column handling resource bundle name
	 * @param id 			<code>id</code> the user interface element identifier.
	 */
	public TagCrossRefTable(TableModel model, String bundleName, String id)
	{
		// The model is wrapped here, so getModel returns the SortableTableModel and the cast below
		// holds; auto-resort re-sorts after the wrapped data changes.
		super(new SortableTableModel(model), bundleName, id);

		SortableTableModel sortableTableModel = (SortableTableModel)getModel();
		sortableTableModel.setAlwaysUseComparators(true);
		sortableTableModel.setAutoResort(true);
		configure();
	}
	
	/**Performs a default configuration*/
	private void configure()
	{
		setDragEnabled( false );
		setSortable(true);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setTablePrinting(true);
		setGridColor(new Color(200,200,200));
		setMarginBackground(Color.white);
		setBackground(Color.white);		

		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				if (evt.isPopupTrigger())
				{
					mouseReleased(evt);
				}
			}

			@Override
			public void mouseReleased(MouseEvent evt)
			{
				if (evt.isPopupTrigger())
				{
					// A new menu is built per trigger, but its actions are shared singletons bound
					// to the first table that requested them.
					TreeTablePopupMenu table = new TreeTablePopupMenu(TagCrossRefTable.this);
					TagCrossRefTable.this.requestFocus();
					table.show(TagCrossRefTable.this, evt.getX(), evt.getY());
				}
				else if (evt.getClickCount() == 2 && rowAtPoint(evt.getPoint()) >= 0)
				{
					// The row comes from the click point, and the second click toggles that row
					// between expanded and collapsed.
					int row = rowAtPoint(evt.getPoint());
					
					if (isExpanded(row))
					{
						collapseRow(row);
					}
					else if (!isExpanded(row))
					{
						expandRow(row);
					}					
				}
			}
		});
		
		setRowSelectionAllowed(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setFocusable(true);
		setAlwaysRequestFocusForEditor(true);
		setDoubleClickEnabled(false);

		// The main selection model joins the group before any child table can be created.
		selectionGroup.add(getSelectionModel());
	
		bindAction(FindReplaceAction.getInstance());
		
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
        refreshPersistence();
				
		setComponentFactory(new ChildComponentFactory());
	}
	
	/**
	 * Binds an {@link Action} to a Shortcut Key
	 * 
	 * @param action The action to bind
	 */
	private void bindAction(Action action)
	{
		// The action must carry an accelerator key and a name, which become the input map key and
		// action map id.
		KeyStroke key = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
		String id = (String)action.getValue(Action.NAME);

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the shortcut fire while focus is on this table
		// or on a component inside it, such as a child table.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, id);
		getActionMap().put(id, action);		
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}	

	@Override
	public int getActualRowAt(int rowIndex)
	{
		// Maps a view row through the wrapper chain to the underlying model row, undoing sorting.
		return TableModelWrapperUtils.getActualRowAt(getModel(), rowIndex);
	}

	/**
	 * Creates the child tables shown for expanded rows and keeps their
	 * selection models in one group.
	 */
	public class ChildComponentFactory implements HierarchicalTableComponentFactory 
	{
		/**
		 * Child tables keyed by the parent row index at creation; expanding the same row again
		 * replaces the entry.
		 */
		private HashMap<Integer,TagLocationTable> childTables = new HashMap<Integer,TagLocationTable>();

		/* (non-Javadoc)
		 * @see com.jidesoft.grid.HierarchicalTableComponentFactory#createChildComponent(com.jidesoft.grid.HierarchicalTable, java.lang.Object, int)
		 */
		public Component createChildComponent(HierarchicalTable table, Object value, int row)
		{
			Component childComponent = null;

			// A null value, which TagCrossRefTableModel returns for rows past its end, gives an empty
			// panel with no table.
			if (value == null)
			{
				childComponent = new JPanel();
			}
			else
			{
				TagLocationTable childTable = new TagLocationTable((TableModel)value, "com.renlalio.apps.pac.desktop.tagcrossrefpanel", "taglocationtable");
				childTables.put(row, childTable);
				// Joining the group is what ties this child's selection to the main table and to
				// the other children.
				selectionGroup.add(childTable.getSelectionModel());  

				childTable.addComponentListener(new java.awt.event.ComponentAdapter()
				{
					@Override
					public void componentResized(java.awt.event.ComponentEvent evt)
					{
						// The parent is revalidated when a child resizes, so the expanded row's
						// layout follows the child's new size.
						TagCrossRefTable.this.revalidate();
					}
				});

				TreeLikeHierarchicalPanel panel = new TreeLikeHierarchicalPanel(new JScrollPane(childTable));  
				panel.setBackground(childTable.getMarginBackground());
				panel.setOpaque(true);

				childComponent = panel;
			}

			return childComponent;
		}

		/* (non-Javadoc)
		 * @see com.jidesoft.grid.HierarchicalTableComponentFactory#destroyChildComponent(com.jidesoft.grid.HierarchicalTable, java.awt.Component, int)
		 */
		public void destroyChildComponent(HierarchicalTable table, Component component, int row)
		{
			// Finds the first JTable nested in the component, inside the scroll pane and panel; an
			// empty panel has none, so nothing is removed.
			Component child = JideSwingUtilities.getFirstChildOf(JTable.class, component);

			if (child instanceof JTable)
			{
				selectionGroup.remove(((JTable)child).getSelectionModel());
				childTables.values().remove(child);
			}
		} 
	}
}
