/*
 * Shows UDI definitions as a sortable, expandable hierarchical table whose rows can open nested
 * child tables of the same kind. The root constructor creates a selection group and a child
 * component factory. Every child table that the factory builds joins that same group and reuses
 * the factory, and close withdraws a table's selection model when its child panel is destroyed.
 * initialize wraps the ParamTableModel in a sort model, so view rows differ from model rows and
 * must go through getActualRowAt or getUdiModel. Editors and renderers are picked per cell from
 * the row's data type, and drags move rows through TableRowTransferHandler, which calls back into
 * moveRow.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.plc.tagdb.NumberCellRenderer;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.renlalio.common.model.tag.ParamTag;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p>
 * Expandable table component for UDI definitions.
 * </p>
 */
public class UdiTable
	extends PersistentTable
	implements TableRowTransferHandler.RowMoveHandler, AutoCloseable
{
	/**
	 * Background for unselected cells that isCellEditable rejects; editable cells stay white.
	 */
	private static final Color NON_EDITABLE_BACKGROUND = new Color(0xF0F0F0);
	/**
	 * Computed once at class load from the look and feel's table selection colour, then lightened.
	 * It is used both for the selected-column cell and as the boolean editor's highlight.
	 */
	private static final Color SELECTION_HIGHLIGHT = UIManager.getColor("Table.selectionBackground").brighter();
	
	/**
	 * Every UDI data type wrapped as a CompoundType. The compound type editor intersects each
	 * category's types with this list, so only types in it are offered.
	 */
	private List<AdcTagDefine.CompoundType> compoundTypes = DataType.UDI.getDataTypes().stream().map(t -> new AdcTagDefine.CompoundType(t)).collect(Collectors.toList());
	/**
	 * Shared by the root table and every nested child table; set in initialize and used by close
	 * to withdraw this table's selection model.
	 */
	private ListSelectionModelGroup selectionGroup;
	/**
	 * One style object is overwritten and returned on every getCellStyleAt call, so a returned
	 * style is only valid until the next call.
	 */
	private CellStyle cellStyle = new CellStyle();
	
	/**
	 * Instantiates a root UDI table.
	 * @param model The UDI model.
	 */
	public UdiTable(TableModel model)
	{
		// Create a new selection group...
		this(model, new ListSelectionModelGroup(), new ChildComponentFactory());
		
		// Set up drag handling for row movement...
		setTransferHandler(new TableRowTransferHandler(this));
		// Replaces the built-in row dragging that initialize turns off. The press is remembered,
		// and a MOVE is exported only once the pointer has gone past the platform drag threshold.
		MouseAdapter dragListener = new MouseAdapter()
		{
			private MouseEvent pressedEvent;
			private int dragThreshold = DragSource.getDragThreshold();
			
			@Override public void mousePressed(MouseEvent event) { pressedEvent = event; }
			
			@Override public void mouseDragged(final MouseEvent event)
			{
				// Example: with a threshold of 5 pixels, a drag of 4 pixels does nothing and one
				// of 6 pixels starts the transfer.
				if (pressedEvent != null && event.getPoint().distance(pressedEvent.getPoint()) > dragThreshold)
				{
					// An open edit is cancelled, not committed, before its row moves away.
					if (isEditing())
					{
						getCellEditor().cancelCellEditing();
					}
					// The press is cleared before exporting so that later drag events of the same
					// gesture cannot start a second transfer.
					MouseEvent pressed = pressedEvent;
					pressedEvent = null;
					// The remembered press event is passed so the transfer handler sees where the
					// gesture began.
					getTransferHandler().exportAsDrag(UdiTable.this, pressed, TransferHandler.MOVE);
				}
			}
		};
		addMouseListener(dragListener);
		addMouseMotionListener(dragListener);
	}
	
	/**
	 * Instantiates a child UDI table.
	 * @param model The UDI model.
	 * @param parent The parent table.
	 */
	public UdiTable(TableModel model, HierarchicalTable parent)
	{
		// The parent must be a UdiTable. Its group and factory are reused, so selection and child
		// creation stay shared at every nesting level.
		this(model, ((UdiTable)parent).selectionGroup, parent.getComponentFactory());
	}
	
	private UdiTable(TableModel model, ListSelectionModelGroup selectionGroup, HierarchicalTableComponentFactory componentFactory)
	{
		// The model must be a ParamTableModel: its table name, under the fixed prefix, is what
		// PersistentTable receives.
		super(model, "com.renlalio.apps.pac.desktop.udi", ((ParamTableModel)model).getTableName());
		
		// Initialize this UDI table...
		initialize(model, selectionGroup, componentFactory);
	}
	
	/** {@inheritDoc} */
	@Override
	public void close()
	{
		// Remove the selection model from the selection group...
		this.selectionGroup.remove(getSelectionModel());
	}
	
	/** Initializes the table with the specified settings. */
	private void initialize(TableModel model, ListSelectionModelGroup selectionGroup, HierarchicalTableComponentFactory componentFactory)
	{
		// Initialize the selection group...
		selectionGroup.add(getSelectionModel());
		this.selectionGroup = selectionGroup;
		
		// Manually install renderers and editors...
		setCellRendererManagerEnabled(false);
		// Both managers are off because setupRenderersAndEditors and getCellEditor choose
		// renderers and editors by cell class themselves.
		setCellEditorManagerEnabled(false);
		
		// Install expanded tool tips...
		ExpandedTipUtils.install(this);
		
		// Disable the default support for dragging rows...
		setDragEnabled(false);
		
		setSortable(true);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		
		// One comparator instance serves all columns of this table's sort model.
		StringComparator comparator = new StringComparator(true);
		
		// After setModel, getModel returns this wrapper, so view row indices need getActualRowAt
		// before they reach the UDI model.
		SortableTableModel udiModel = new SortableTableModel(model)
		{
			/**{@inheritDoc}**/
			@Override
			public int compare(int row1, int row2, int column)
			{
				Object o1 = model.getValueAt(row1, column);
				Object o2 = model.getValueAt(row2, column);
				boolean ascend = isColumnAscending(column);
				// Nulls never reach the comparator. A null first value returns 1 when the column
				// is ascending and -1 otherwise, a null second value returns the opposite, and two
				// nulls compare equal.
				return o1 == null ? (o2 == null ? 0 : ascend ? 1 : -1) : o2 == null ? (ascend ? -1 : 1) : comparator.compare(o1, o2);
			}
			
			/** {@inheritDoc} */
			@Override
			public boolean isColumnSortable(int column)
			{
				// Every column can be sorted, whatever the wrapped model reports.
				return true;
			}
		};
		// Comparators are always used, and the rows are re-sorted when data changes, so an edited
		// cell moves to its sorted place.
		udiModel.setAlwaysUseComparators(true);
		udiModel.setAutoResort(true);
		setModel(udiModel);
		
		// Columns keep a fixed order. The width loop below matches columns by identity against the
		// model's column objects.
		getTableHeader().setReorderingAllowed(false);
		TableColumnModel columnModel = getColumnModel();
		ParamTableModel paramModel = getUdiModel();
		for (Enumeration<TableColumn> e = columnModel.getColumns(); e.hasMoreElements(); )
		{
			TableColumn column = e.nextElement();
			Object id = column.getIdentifier();
			// Example: name gets 50, type 100, comment 150, and any other column, such as default
			// value, gets 30.
			column.setPreferredWidth(
				id == paramModel.getNameColumn() ? 50 :
					id == paramModel.getTypeColumn() ? 100 :
						id == paramModel.getCommentColumn() ? 150 : 30);
		}
		setGridColor(new Color(200, 200, 200));
		setMarginBackground(Color.white);
		setBackground(Color.white);
		setRowSelectionAllowed(true);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setDoubleClickEnabled(false);
		
		// The factory builds each expanded row's child table, so it is set before any row can
		// expand.
		setComponentFactory(componentFactory);
		
		// This must follow setModel, because it searches the column model built for the wrapped
		// model for the default value column.
		setupRenderersAndEditors();
		
		// Installs the header menu customizers...
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
		// Adds bulk edit submenus to the header menu of the clicked column.
		installer.addTableHeaderPopupMenuCustomizer(new TableHeaderPopupMenuCustomizer()
		{
			/**{@inheritDoc}**/
			@Override
			public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, int columnId)
			{
				ParamTableModel udiModel = getUdiModel();
				// Maps each category name to a list of Map.Entry items, each pairing a label with
				// a value. Null means the column has no bulk edits, and the menu is left as it is.
				Map<?, ?> options = udiModel.getBulkEditOptions(columnId);
				if (options != null)
				{
					for (Object category : options.keySet())
					{
						JMenu menu = new JMenu((String)category);
						((List<?>)options.get(category)).forEach(item ->
						{
							Map.Entry<?, ?> opt = (Map.Entry<?, ?>)item;
							// Choosing an item applies that entry's value to this column through
							// the model.
							menu.add((String)opt.getKey()).addActionListener(e -> udiModel.applyBulkValue(opt.getValue(), columnId));
						});
						popupMenu.add(menu);
					}
				}
			}
		});
		
		// Refresh persistence...
		refreshPersistence();
	}
	
	/**
	 * Gets the table column class at the specified location.
	 * @param row The row index.
	 * @param column The column index.
	 * @return The table column class.
	 */
	private Class<?> getCellClassAt(int row, int column)
	{
		ParamTableModel model = getUdiModel();
		Object identifier = getColumnModel().getColumn(column).getIdentifier();
		// Only the default value column varies by row; every other column keeps its column class.
		if (identifier == model.getDefaultValueColumn())
		{
			// The view row is mapped to the model row first, because sorting reorders rows.
			switch (model.getRowDataType(getActualRowAt(row)))
			{
				case C:
					return AdcBoolean.class;
				case US8:
					return AdcUint8.class;
				case US16:
					return AdcUint16.class;
				case S16:
					return AdcInt16.class;
				case S32:
					return AdcInt32.class;
				case BCD16:
					return AdcBcd16.class;
				case BCD32:
					return AdcBcd32.class;
				case F32:
					return AdcFloat32.class;
				case STR:
					return AdcString.class;
				default:
					break;
			}
			// Data types without a case above fall back to AdcDataType, which renders with
			// NumberCellRenderer.
			return AdcDataType.class;
		}
		return super.getColumnClass(column);
	}
	
	/** {@inheritDoc} */
	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		// Editors are shared between cells, so limits are reset on every request. Text fields get
		// 32 characters for names, 512 for comments, 128 for default values and no limit
		// elsewhere.
		TableCellEditor editor = getDefaultEditor(getCellClassAt(row, column));
		ParamTableModel model = getUdiModel();
		Object identifier = getColumnModel().getColumn(column).getIdentifier();
		if (editor instanceof TextCellEditor)
		{
			// Assumes the editor's text field was built over a LimitedDocument, as the string
			// editor is.
			JTextField textField = (JTextField)(((TextCellEditor)editor).getComponent());
			LimitedDocument document = (LimitedDocument)textField.getDocument();
			document.setMaxLength(
				identifier == model.getNameColumn() ? 32 : 
				identifier == model.getCommentColumn() ? 512 : 
				identifier == model.getDefaultValueColumn() ? 128 : Integer.MAX_VALUE);
		}
		else if (editor instanceof DefaultCellEditor)
		{
			Component component = ((DefaultCellEditor)editor).getComponent();
			// Number fields, such as the Integer editor's, are capped at AdcArray.maxColumnCount
			// in the columns column and at 128 in any other column.
			if (component instanceof NumberField)
			{
				((NumberField)component).setMax(identifier == model.getColsColumn() ? AdcArray.maxColumnCount : 128);
			}
		}
		return editor;
	}
	
	/**
	 * Sets up the default cell renderers and editors.
	 */
	@SuppressWarnings("boxing")
	private void setupRenderersAndEditors()
	{
		// Install renderers for various types of data...
		BooleanCellRenderer boolRenderer = new BooleanCellRenderer();
		setDefaultRenderer(Boolean.class, boolRenderer);
		setDefaultRenderer(AdcBoolean.class, boolRenderer);
		// UDI strings reuse the plain String renderer.
		setDefaultRenderer(AdcString.class, getDefaultRenderer(String.class));
		setDefaultRenderer(AdcDataType.class, new NumberCellRenderer());
		
		// Install editors for various types of data...
		BooleanCellEditor boolEditor = new BooleanCellEditor(SELECTION_HIGHLIGHT);
		Stream.of(Boolean.class, AdcBoolean.class).forEach(c -> setDefaultEditor(c, boolEditor));
		// Scope cells offer every ParamTag.Scope value.
		setDefaultEditor(ParamTag.Scope.class, new ExtendedTable.ListCellEditor(List.of(ParamTag.Scope.values())));
		
		// ---- Floating point editor.
		DataTypeCellEditor floatEditor = new DataTypeCellEditor();
		// A single click starts editing, as for the numeric editors below.
		floatEditor.setClickCountToStart(1);
		setDefaultEditor(AdcFloat32.class, floatEditor);
		
		TextCellEditor stringEditor = new TextCellEditor(new JTextField(new LimitedDocument(true),
			null, 0), 1);
		Stream.of(String.class, AdcString.class).forEach(c -> setDefaultEditor(c, stringEditor));
		
		// ---- Numeric editors.
		Stream.of(AdcBcd16.class, AdcBcd32.class, AdcUint8.class, AdcInt16.class, AdcUint16.class, AdcInt32.class).forEach(c ->
		{
			// Each numeric type gets its own verifying editor built for that class.
			VerifiedCellEditor cellEditor = new VerifiedCellEditor(c);
			cellEditor.setClickCountToStart(1);
			setDefaultEditor(c, cellEditor);
		});
		
		// ---- Number (integer) editors.
		DefaultCellEditor numberEditor = new DefaultCellEditor(new NumberField(false, 0, Integer.MAX_VALUE))
		{
			// When the field holds no value, the value it had before editing is returned, so an
			// emptied field keeps the old number instead of storing null.
			@Override
			public Object getCellEditorValue()
			{
				NumberField numberField = (NumberField)getComponent();
				Object value = numberField.getValue();
				return (value == null ? numberField.getOldValue() : value);
			}
		};
		numberEditor.setClickCountToStart(1);
		setDefaultEditor(Integer.class, numberEditor);
		
		// ---- Compound type editors.
		ValueComboBox valueBox = new ValueComboBox();
		// The combo box is shared, and its choices are rebuilt each time editing starts.
		setDefaultEditor(AdcTagDefine.CompoundType.class, new ExtendedTable.ValueCellEditor(valueBox)
		{
			/** {@inheritDoc} */
			@Override
			public Component getTableCellEditorComponent(
				JTable table, Object value, boolean isSelected, int row, int column)
			{
				AdcTagDefine.CompoundType cmpdType = (AdcTagDefine.CompoundType)value;
				
				// Choices come from the category of the value being edited, so a type can only be
				// swapped for another type in the same category.
				List<AdcTagDefine.CompoundType> cmpdTypes = cmpdType.getType().getCategory().getTypes(false)
					.stream().map(t -> new AdcTagDefine.CompoundType(t)).collect(Collectors.toList());
				
				// retainAll keeps only the types that also appear among the UDI data types, using
				// CompoundType equality.
				cmpdTypes.retainAll(compoundTypes);
				valueBox.setLabelsAsValues(cmpdTypes);
				
				// The superclass still prepares the editor with the current value, but the shared
				// box is what gets returned.
				super.getTableCellEditorComponent(table, value, isSelected, row, column);
				
				return valueBox;
			}
		});
		
		/*
		 * Give the default value column a renderer that picks the appropriate renderer
		 * for each row's data type.
		 */
		ParamTableModel udiModel = getUdiModel();
		TableColumnModel tableModel = getColumnModel();
		// Finds the default value column by identity and gives it a renderer that looks up, on
		// each paint, the default renderer for that row's cell class.
		IntStream.range(0, tableModel.getColumnCount()).mapToObj(i -> tableModel.getColumn(i))
			.filter(c -> c.getIdentifier() == udiModel.getDefaultValueColumn()).findFirst().orElse(null)
			.setCellRenderer((table, value, isSelected, hasFocus, row, column) ->
				getDefaultRenderer(getCellClassAt(row, column)).getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column));
	}
	
	/** {@inheritDoc} */
	@Override
	public CellStyle getCellStyleAt(int row, int column)
	{
		// In unselected rows, editable cells are white and the others light gray. Selected rows
		// get no background so the selection colour shows. Only a cell in both a selected row and
		// a selected column gets the brighter highlight.
		boolean selected = isRowSelected(row);
		
		// Set the background...
		cellStyle.setBackground(selected ? null : (isCellEditable(row, column) ? Color.WHITE : NON_EDITABLE_BACKGROUND));
		
		// Highlight the selected column...
		cellStyle.setSelectionBackground(selected && isColumnSelected(column) ? SELECTION_HIGHLIGHT : null);
		
		return cellStyle;
	}
	
	/** {@inheritDoc} */
	@Override
	public Component configureEditorComponent(int row, int column, Component component)
	{
		// Returns the editor component unchanged, so no extra setup is applied to it.
		return component;
	}
	
	/**
	 * Gets the UDI model.
	 * @return The UDI model.
	 */
	public ParamTableModel getUdiModel()
	{
		// Unwraps the sort wrapper to reach the ParamTableModel.
		return (ParamTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
	}
	
	/** {@inheritDoc} */
	@Override
	public int getActualRowAt(int gridRow)
	{
		return TableModelWrapperUtils.getActualRowAt(getModel(), gridRow);
	}
	
	// ------------------------
	// Row transfer handling...
	
	/** {@inheritDoc} */
	@Override
	public void moveRow(int fromIndex, int toIndex)
	{
		// If we're actually trying to do something...
		if (fromIndex != toIndex)
		{
			// Make the move...
			getUdiModel().moveRow(getActualRowAt(fromIndex), getActualRowAt(toIndex));
			
			// Update the selection...
			setRowSelectionInterval(toIndex, toIndex);
		}
	}
	
	// -------------------------
	// Auto-refresh on cell changes...
	
	/** {@inheritDoc} */
	@Override
	public void tableChanged(TableModelEvent event)
	{
		// The superclass handles the event first, so the view is current before the refresh below.
		super.tableChanged(event);
		
		// If the change is an update of a data cell...
		if (event.getType() == TableModelEvent.UPDATE && event.getColumn() != TableModelEvent.ALL_COLUMNS)
		{
			// If it was a cell change...
			int row;
			// Only single-cell updates qualify, meaning one named column and one row. The event's
			// row comes from the sort wrapper and is already a view row.
			if ((row = event.getFirstRow()) == event.getLastRow())
			{
				// Refresh the UDI...
				refreshRow(row);
				
				// Refresh the outer table...
				Component component = SwingUtilities.getAncestorOfClass(UdiTable.class, this);
				// Repainting the nearest enclosing UdiTable lets a parent table show an edit made
				// in a nested one; a root table has no such ancestor.
				if (component != null)
				{
					component.repaint();
				}
			}
		}
	}
	
	// -------------------------------------------------------------------------------
	// UDI definitions can nest, so a single component factory creates the child
	// UDI tables at every level. Each child table joins the selection group of the
	// table it is created for, so the root table must be set up first.
	//
	/**
	 * Provides UDI-specific child components for each row in a {@link UdiTable}.
	 */
	private static class ChildComponentFactory
		implements HierarchicalTableComponentFactory
	{

		/** {@inheritDoc} */
		@Override
		public Component createChildComponent(HierarchicalTable table, Object value, int row)
		{
			// Without a child model, show an empty panel...
			if (value == null)
			{
				// A row with no child model expands to an empty panel.
				return new JPanel();
			}
			
			// Passing the parent table makes the child join its selection group and reuse this
			// factory.
			final UdiTable innerTable = new UdiTable((TableModel)value, table);
			// When the child table changes size, the parent revalidates so the expanded row's
			// height follows.
			innerTable.addComponentListener(new ComponentAdapter()
			{
				public void componentResized(ComponentEvent event) {
					table.revalidate();
				}
			});
			
			// With no scrollbars, the child is shown at full size inside the parent's row.
			JScrollPane scroller = new JScrollPane(innerTable,
												   JScrollPane.VERTICAL_SCROLLBAR_NEVER,
												   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Once its wheel listeners are removed, the inner scroll pane no longer takes wheel
			// events, so they reach the enclosing scroll pane.
			Stream.of(scroller.getMouseWheelListeners()).forEach(l -> scroller.removeMouseWheelListener(l));
			// The child is nested as panel, scroll pane, viewport, table, and
			// destroyChildComponent walks the same chain to close the table, so the two methods
			// must change together.
			return new TreeLikeHierarchicalPanel(scroller);
		}
		
		/** {@inheritDoc} */
		@Override
		public void destroyChildComponent(HierarchicalTable table, Component component, int row)
		{
			if (component instanceof TreeLikeHierarchicalPanel)
			{
				((UdiTable)((JScrollPane)((TreeLikeHierarchicalPanel)component).getComponents()[0]
					).getViewport().getView()).close();
			}
		}
	}
}
