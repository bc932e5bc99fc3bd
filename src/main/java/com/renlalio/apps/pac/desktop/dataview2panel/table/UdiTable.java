/*
 * Shows UDI instance rows in a hierarchical table whose model is wrapped in a SortableTableModel,
 * with nested UdiTables under expanded rows. The public constructor builds the top level on an
 * editable InstructionTableModel. That level gets a combo editor for instructions, a transfer
 * handler, a delete key binding and the copy, cut, paste and insert menu items. Nested levels come
 * from ChildTableFactory through the private constructor. All levels join one
 * ListSelectionModelGroup so their selections stay in step, and releaseComponent removes them
 * again when a child is destroyed. Attaching or detaching any level schedules a refresh of the
 * enclosing DataViewScrollPane.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewScrollPane;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.system.AdcSystem;
import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import com.renlalio.apps.ui.SearchableComboBox;
import com.renlalio.apps.util.AppSettings;
import unnamed.SearchableDictionary;
import unnamed.Resources;
import unnamed.PersistentTable;
import unnamed.AppStatus;

/**
 * A specialized table class for viewing UDI instances
 *
 */
public class UdiTable extends PersistentTable implements MouseListener, MouseMotionListener
	{
	/** The grid color for the UDI table when it is part of an instance node hierarchy */
	public final static Color GRID_COLOR = new Color(200, 200, 200);

	/**
	 * Set on every mouse press and used by mouseDragged as the origin for the drag threshold.
	 */
	private Point dragStart;

	/**
	 * Creates an empty instance table
	 * @param selectionGroup
	 */
	public UdiTable(ListSelectionModelGroup selectionGroup)
		{
		// Only this constructor adds the editor, the transfer handler and the header colouring;
		// nested tables built by ChildTableFactory get none of them.
		this(new HierarchicalParamTableModel.InstructionTableModel(selectionGroup));
		getColumnModel().getColumn(0).setCellEditor(new InstructionCellEditor());
		getTableHeader().setOpaque(false);
		setTransferHandler(new InstructionTransferHandler(this));
		updateHeaderColors();
		}
	
	/**
	 * Creates a new instance table for the given model
	 * @param dataModel The model providing the rows of the table
	 */
	private UdiTable(HierarchicalParamTableModel dataModel)
		{	
		// Because of this wrapper, getDataModel unwraps the model and selected view rows must be
		// mapped through getActualRowAt before they reach the model.
		super(new SortableTableModel(dataModel));
		
		// Keep the selection model in sync with other instance tables
		dataModel.selectionGroup.add(getSelectionModel());

		addComponentListener(new ComponentAdapter()
			{
			@Override
			public void componentResized(ComponentEvent e)
				{
				// Resize the hierarchical panel when this size changes...
				Component pane = SwingUtilities.getAncestorOfClass(HierarchicalPanel.class, UdiTable.this);
				if (pane != null)
					pane.revalidate();
				}
			});

		setShowHorizontalLines(false);
		setGridColor(GRID_COLOR);
		setMarginBackground(Color.WHITE);
		setComponentFactory(new ChildTableFactory());
		
		// One shared check box renders every Boolean cell; its background is copied from the
		// default component each time, so selection colours still show.
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
			{
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
				{
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (value instanceof Boolean)
					{
					checkBox.setBackground(comp.getBackground());
					checkBox.setSelected(((Boolean)value).booleanValue());
					comp = checkBox;
					}
				
				// Unselected cells get the deleted-tag colour on excluded rows, the table
				// background when editable, and otherwise the parent's background to mark them
				// read-only.
				if (!isSelected)
					comp.setBackground(
							dataModel.isRowExcluded(UdiTable.this.getActualRowAt(row)) ? AppSettings.getTagDeletedColor() :
								UdiTable.this.isCellEditable(row, column) ? table.getBackground() : table.getParent().getBackground());
					
				return comp;
				}
			};
		
		// Applies only to columns that exist at construction time.
		getColumnModel().getColumns().asIterator().forEachRemaining(c -> c.setCellRenderer(renderer));

		addMouseListener(this);
		addMouseMotionListener(this);
		
		HierarchicalParamTableModel model = getDataModel();
		if (model instanceof HierarchicalParamTableModel.InstructionTableModel)
			{
			String delete = "UDIViewDelete";
			// Maps the same accelerator as the shared DeleteAction to a table-local action.
			// Selected view rows are converted to model rows and gathered in a TreeSet, so view
			// rows 3 and 1 mapping to model rows 5 and 2 are passed as 2, 5.
			getInputMap().put((KeyStroke)DeleteAction.getInstance().getValue(Action.ACCELERATOR_KEY), delete);
			getActionMap().put(delete, createAction("Delete", e ->
				((HierarchicalParamTableModel.InstructionTableModel)model).deleteRows(IntStream.of(getSelectedRows())
						.map(r -> getActualRowAt(r))
						.boxed()
						.collect(Collectors.toCollection(TreeSet::new)))));
			}
		}

	@Override
	public void addNotify()
		{
		super.addNotify();
		
		// Let the enclosing data view refresh when this table is attached.
		DataViewScrollPane viewPane = (DataViewScrollPane)SwingUtilities.getAncestorOfClass(DataViewScrollPane.class, this);
		viewPane.scheduleRefresh();
		}

	@Override
	public void removeNotify()
		{
		// Let the enclosing data view refresh when this table is detached.
		DataViewScrollPane viewPane = (DataViewScrollPane)SwingUtilities.getAncestorOfClass(DataViewScrollPane.class, this);
		super.removeNotify();
		viewPane.scheduleRefresh();
		}

	@Override
	public void tableChanged(TableModelEvent ev)
		{
		super.tableChanged(ev);
		
		// Refresh the expanded rows whose first column changed
		if (ev.getType() == TableModelEvent.UPDATE && ev.getColumn() == 0)
			IntStream.rangeClosed(ev.getFirstRow(), ev.getLastRow())
				.filter(r -> getChildComponentAt(r) != null)
				.forEach(r -> refreshRow(r));
		}

	public HierarchicalParamTableModel getDataModel()
		{
		// Strips the sorting wrapper and any others to reach the HierarchicalParamTableModel
		// underneath.
		return (HierarchicalParamTableModel)TableModelWrapperUtils.getActualTableModel(getModel());
		}
	
	/**
	 * The view row that shows the given model row, through any sorting wrapper.
	 */
	public int getSortedRowAt(int actualRow)
		{
		return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
		}

	public void updateHeaderColors()
		{
		boolean inSynch = ViewEvents.SyncEvent.getLastState() == ViewEvents.SyncEvent.SyncState.IN_SYNC;
		// The header keeps its default colour only when online and in sync. Online but out of
		// sync, it turns light red and every row is collapsed; offline it turns light red but rows
		// stay open.
		getTableHeader().setBackground(inSynch && AppStatus.isOnline() ? null : new Color(255, 200, 200));
		if (!inSynch && AppStatus.isOnline())
			collapseAllRows();
		}
	
	@Override
	public void mouseClicked(MouseEvent ev)
		{
		}

	@Override
	public void mousePressed(MouseEvent ev)
		{
		// Remember where the press started, for drag detection.
		dragStart = ev.getPoint();
		// Taking focus on press lets the table's key bindings, such as delete, act on the row just
		// clicked.
		requestFocusInWindow();
		if (ev.isPopupTrigger())
		{
			mouseReleased(ev);
		}
		}

	@Override
	public void mouseReleased(MouseEvent ev)
		{
		// On a popup trigger, select the row that was released upon and show the context menu.
		if (ev.isPopupTrigger())
			{
			int clickRow = rowAtPoint(ev.getPoint());
			// Right-clicking inside the selection keeps a multi-row selection; right-clicking
			// elsewhere selects only the clicked row, so menu actions apply to it.
			if (IntStream.of(getSelectedRows()).noneMatch(r -> r == clickRow))
				setRowSelectionInterval(clickRow, clickRow);
			
			JPopupMenu popMenu = new JPopupMenu();
			
			// Allow copy/paste/delete only if this table is modifiable
			if (getDataModel() instanceof HierarchicalParamTableModel.InstructionTableModel)
				{
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				popMenu.add(createAction("Copy", e -> getTransferHandler()
					.exportToClipboard(UdiTable.this, clipboard, TransferHandler.COPY)));
				popMenu.add(createAction("Cut", e -> getTransferHandler()
					.exportToClipboard(UdiTable.this, clipboard, TransferHandler.MOVE)));
				popMenu.add(createAction("Paste", e -> getTransferHandler()
					.importData(UdiTable.this, clipboard.getContents(UdiTable.this))));
				popMenu.add(DeleteAction.getInstance());
				popMenu.addSeparator();
				
				JMenu insertMenu = new JMenu("Insert Rows");
				insertMenu.add(createAction("Before", e -> insertRows(true)));
				insertMenu.add(createAction("After", e -> insertRows(false)));
				popMenu.add(insertMenu);
				popMenu.addSeparator();
				}

			popMenu.add(createAction("Expand All", e -> expandAllRows()));
			popMenu.add(createAction("Collapse All", e -> collapseAllRows()));
			popMenu.show(UdiTable.this, ev.getX(), ev.getY());
			}
		}

	/**
	 * Creates an action to add to the table. Stops editing, and looks up an image named after the action
	 * (the lower case version of the name added to the base resource path), using it as the icon if found.
	 * @param name The name of the action (and end of the image resource)
	 * @param listener The method that will be called when the action is invoked
	 * @return The newly created action
	 */
	private Action createAction(String name, ActionListener listener)
		{
		// Editing is stopped when the action is built, which here is when the menu opens, so a
		// pending edit is committed before any item runs.
		if (isEditing())
			getCellEditor().stopCellEditing();
		
		// The icon path comes from the lower-cased name, so "Expand All" looks for
		// apps/images/expand all.png; with no image the action has no icon.
		Image icon = Resources.loadImageResource("apps/images/" + name.toLowerCase() + ".png");
		return new AbstractAction(name, icon == null ? null : new ImageIcon(icon))
			{
			@Override
			public void actionPerformed(ActionEvent ev)
				{
				listener.actionPerformed(ev);
				}
			};
		}

	@Override public void mouseDragged(MouseEvent ev)
		{
		// When dragging, if the mouse is moved a minimum amount, start dragging instances.
		if (!(getDataModel() instanceof HierarchicalParamTableModel.InstructionTableModel))
			return;
		
		int minDrag = 5;
		// Movement of more than 5 pixels in any direction starts a drag: a press at (10,
		// 10) dragged to (16, 10) starts one. Holding Control copies instead of moving.
		if (Math.abs(ev.getX() - dragStart.x) > minDrag || Math.abs(ev.getY() - dragStart.y) > minDrag)
			{
			// Cancel editing before exporting/copying data
			if (isEditing())
				getCellEditor().stopCellEditing();
			
			getTransferHandler().exportAsDrag(UdiTable.this, ev, (ev.isControlDown()
					? TransferHandler.COPY : TransferHandler.MOVE));
			}
		}

	@Override public void mouseEntered(MouseEvent ev) {}
	@Override public void mouseExited(MouseEvent ev) {}
	@Override public void mouseMoved(MouseEvent ev) {}

	/**
	 * Inserts the given number of rows at the currently selected row/the next selected row.
	 * @param before If true, the insertion will go before the selected row, otherwise insert after.
	 */
	private void insertRows(boolean before)
		{
		// Allows 1 to 100 rows, starting at 1.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
		JPanel optionPane = new JPanel();
		optionPane.add(new JLabel("Number of Rows"));
		optionPane.add(spinner);
		if (JOptionPane.showConfirmDialog(getParent(), optionPane, "Insert Rows", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			{
			// If inserting before, get the first row, otherwise skip.
			int insertRow = getActualRowAt(getSelectedRow()) + (before ? 0 : 1);
			
			// Retrieve how many rows to insert, and then insert them, updating the selection.
			int numRows = (Integer)spinner.getValue();
			HierarchicalParamTableModel.InstructionTableModel model = (HierarchicalParamTableModel.InstructionTableModel)getDataModel();
			// Null instructions produce empty rows to be filled in afterwards.
			model.insertRows(insertRow, Collections.nCopies(numRows, (AdcJumpInstruction)null));
			
			// Update the selection.
			int newSelection = getSortedRowAt(before ? insertRow + numRows : insertRow - 1);
			setRowSelectionInterval(newSelection, newSelection);
			}
		}

	/**
	 * A custom table cell editor that displays instance terms as options for instructions.
	 *
	 */
	private class InstructionCellEditor extends AbstractCellEditor implements TableCellEditor
		{
		private SearchableComboBox<AdcJumpInstruction>	instructionCombo;
		private SearchableDictionary<AdcJumpInstruction> instructionMap;

		/**
		 * Creates a new cell editor object with a combo listing the available instructions in the system.
		 */
		private InstructionCellEditor()
			{
			instructionCombo = new SearchableComboBox<AdcJumpInstruction>();
			instructionMap = new SearchableDictionary<AdcJumpInstruction>();
			((JTextField)instructionCombo.getEditor().getEditorComponent()).addActionListener(e -> stopCellEditing());
			}
		
		@Override
		public Object getCellEditorValue()
			{
			// Look up the instruction by the entered name, reporting an error if none matches.
			String selectedItem = (String)instructionCombo.getSelectedItem();
			AdcJumpInstruction selected = null;
			// A blank entry yields null and clears the cell; a known name yields its instruction;
			// an unknown name shows an error dialog and also yields null.
			if (selectedItem != null && !selectedItem.trim().isEmpty())
				{
				if ((selected = instructionMap.get(selectedItem)) != null)
					return selected;
				
				JOptionPane.showMessageDialog(SwingUtilities.getRoot(UdiTable.this), "A UDI instace cannot be " +
						"found with name '" + selectedItem + "'", "Error", JOptionPane.ERROR_MESSAGE);
				return null;
				}
			
			return selected;
			}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
			// Wipe and recreate the instance name list and display the current value in the text box.
			instructionMap.clear();
			// The map is rebuilt each time editing starts, so the choices follow the instructions
			// active at that moment, keyed by name.
			AdcSystem.getInstance().getActiveInstructions(AdcJumpInstruction.class)
				.forEach(inst -> instructionMap.put(inst.getName(), inst));

			instructionCombo.setChoices(instructionMap);
			instructionCombo.setSelectedItem(value);
			return instructionCombo;
			}
		}

	/**
	 * A factory that creates the nested tables shown under expanded rows.
	 *
	 */
	private class ChildTableFactory implements HierarchicalTableComponentFactory
		{
		/**
		 * Creates a new panel to hold the next level in the hierarchical table model
		 * @param tbl The table that contains the expanded row
		 * @param child The model to use as a child, or a list of children to display in a vertical box
		 * @param row The row in the current table to use as the root
		 * @return The created panel, empty if there is no child to display
		 */
		public Component createChildComponent(HierarchicalTable tbl, Object child, int row)
			{
			Component childComponent = null;
			// A list becomes a vertical box of panes with null entries skipped, and a single model
			// becomes one pane; anything else leaves an empty HierarchicalPanel.
			if (child instanceof List)
				{
				// Iterate over the stack and create all the child viewers
				Box box = Box.createVerticalBox();
				((List<?>)child).stream()
					.filter(ch -> ch != null)
					.forEach(ch -> box.add(createChildPane((HierarchicalParamTableModel)ch)));
				childComponent = box;
				}
			else if (child instanceof HierarchicalParamTableModel)
				childComponent = createChildPane((HierarchicalParamTableModel)child);
			
			HierarchicalPanel panel = childComponent == null ? new HierarchicalPanel() :
				new HierarchicalPanel(childComponent, new Border()
				{
				// The left inset of 16 leaves room for the connector drawn below: a line down at
				// x+8 to y+8, then across to x+16.
				private Insets childBorderInsets = new Insets(1, 16, 1, 1);
				
				@Override
				public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
					{
					int useX = x+8, midX = x+16, midY = y+8;
					g.drawLine(useX, y, useX, midY);
					g.drawLine(useX, midY, midX, midY);
					}

				@Override
				public Insets getBorderInsets(Component c)
					{
					return childBorderInsets;
					}

				@Override
				public boolean isBorderOpaque()
					{
					return false;
					}
				});
			
			panel.setBackground(Color.WHITE);
			panel.setOpaque(true);
			
			// Scroll the new child panel into view within the enclosing instruction table
			int y = tbl.getCellRect(row, 0, true).y;
			y += tbl.getRowHeight(row);
			Rectangle rect = new Rectangle(new Point(0, y), panel.getPreferredSize());

			Component pane = tbl;
			// Adds each component's offset while climbing parents until the top-level instruction
			// table, so the rectangle ends up in that table's coordinates; such an ancestor must
			// exist.
			while (!(pane instanceof UdiTable && ((UdiTable)pane).getDataModel() instanceof HierarchicalParamTableModel.InstructionTableModel))
				{
				rect.translate(pane.getX(), pane.getY());
				pane = pane.getParent();
				}

			((JComponent)pane).scrollRectToVisible(rect);

			return panel;
			}

		private JScrollPane createChildPane(HierarchicalParamTableModel child)
			{
			// Built through the private constructor, so nested tables are read-only views without
			// the top level's editor or transfer handler.
			JTable table = new UdiTable(child);
			JScrollPane pane = new JScrollPane(table);
			pane.setColumnHeaderView(table.getTableHeader());
			pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			
			// Children that cannot expand further lose their header and border; a recursive node
			// then gets a grid-coloured line border, which overrides the empty one.
			if (!child.canExpandChildren())
				{
				table.setTableHeader(null);
				pane.setBorder(BorderFactory.createEmptyBorder());
				}

			if (child.isRecursiveNode())
				pane.setBorder(BorderFactory.createLineBorder(UdiTable.GRID_COLOR));
			
			// With its wheel listeners removed, the nested scroll pane lets Swing pass wheel
			// events up to an enclosing scroll pane.
			Stream.of(pane.getMouseWheelListeners())
				.forEach(l -> pane.removeMouseWheelListener(l));
			
			return pane;
			}

		public void destroyChildComponent(HierarchicalTable tbl, Component comp, int row)
			{
			// Call the custom release method to un-hook registered listeners.
			releaseComponent(comp);
			}

		private void releaseComponent(Component comp)
			{
			// If this is a table, remove customly added listeners.
			if (comp instanceof UdiTable udiTable)
				{
				udiTable.getDataModel().selectionGroup.remove(udiTable.getSelectionModel());
				IntStream.range(0, udiTable.getRowCount())
					.forEach(rowNo -> releaseComponent(udiTable.getChildComponentAt(rowNo)));
				}
			// If this is a container, check if children need to be released.
			else if (comp instanceof Container)
				{
				// Other containers, such as panels, boxes and scroll panes, are walked so that
				// UdiTables nested inside them are released too.
				Stream.of(((Container)comp).getComponents())
					.forEach(c -> releaseComponent(c));
				}
			}
		}
	}
