/*
 * Shows the defined user data structures in a sortable hierarchical table and runs open, copy and
 * delete actions on the selected rows. The table registers itself with UDSDefinitions as a
 * notifier and refreshes through run. Every action that changes definitions also calls
 * refreshModel, which fires a data change on the UDSTableModel beneath the sorting wrapper and
 * then resorts. ChildComponentFactory builds child rows as nested tables whose selection models
 * share one group with the outer table's. destruct unregisters the table and clears the
 * definitions when it is done with.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.structures.StructureStore;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.udi.UDIDataManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table displaying UDS.
 *
 * @see UDSTableModel
 */
@SuppressWarnings("serial")
public class UdsDefinitionTable extends HierarchicalTable implements Destructible, Runnable {

	/**
	 * Shared by this table and every child table; addNotify copies its background from the parent
	 * container.
	 */
	private CellStyle	rowStyle = new CellStyle();

	/**
	 * Creates a new table showing user data structures.
	 */
	public UdsDefinitionTable () {
		// The UDSTableModel is wrapped for sorting, so getModel returns the wrapper and
		// getActualModel returns the UDSTableModel.
		super(new SortableTableModel(new UDSTableModel()));

		SortableTableModel stm = (SortableTableModel)getModel();

		stm.setAlwaysUseComparators(true);
		stm.setAutoResort(true);
		getTableHeader().setReorderingAllowed(false);

		// Registered as a Runnable, so notifications reach run and refresh the model; destruct
		// removes it again.
		UDSDefinitions.getInstance().addNotifier(this);
		ExpandedTipUtils.install(this);

		setSortable(true);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setDoubleClickEnabled(false);
		setGridColor(new Color(200, 200, 200));
		setBackground(Color.white) ;
		setMarginBackground(Color.white);
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		 TableColumnModel tcm = getColumnModel();

		 tcm.getColumn(UDSTableModel.Column.UDSName.ordinal()).setPreferredWidth(150);
		 tcm.getColumn(UDSTableModel.Column.Comment.ordinal()).setPreferredWidth(350);
		 // Setting a minimum of 63 raises the preferred width of 5 to match, so the column is at
		 // least that wide.
		 tcm.getColumn(UDSTableModel.Column.InstanceCount.ordinal()).setPreferredWidth(5);
		 tcm.getColumn(UDSTableModel.Column.InstanceCount.ordinal()).setMinWidth(63);

		 DefaultTableCellRenderer headerTableCellRenderer = new DefaultTableCellRenderer();

		 headerTableCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		 // Cells of column 2 are centred.
		 tcm.getColumn(2).setCellRenderer(headerTableCellRenderer);

		 setComponentFactory(new ChildComponentFactory());

		 addMouseListener(new MouseAdapter() {
			 public void mouseClicked(MouseEvent e) {
				 // A plain double click opens the editor only when the mode is not 2 and the
				 // project allows changes.
				 if (!e.isPopupTrigger() && e.getClickCount() == 2)
					if (AppRegistry.getInstance().getMode() != 2
					 && ProjectContext.allowsProjectChange()) {
						openSelected();
					}
			 }
		 });

		 // Disable the cut, copy and paste keys.
		 Stream.of(KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V)
		       .map(k -> KeyStroke.getKeyStroke(k, InputEvent.CTRL_DOWN_MASK))
		       .forEach(k -> getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(k, ""));
	}

	@Override
	public void run() {
		// Called by UDSDefinitions notifications.
		refreshModel();
	}

	@Override
	public void addNotify () {
		super.addNotify ();

		// Needs the parent container, so it runs after super.addNotify has attached the table.
		rowStyle.setBackground(getParent ().getBackground ());
	}

	/**
	 * Returns the style of the specified cell in the model.
	 *
	 * @param row    the row index in model
	 * @param column the column index in model
	 * @return the style shared by all cells
	 */
	public CellStyle getCellStyleAt (int row, int column) {
		return rowStyle;
	}

	/*
	 * Overridden for scroll pane auto resize support.
	 *
	 * @see javax.swing.JTable#getPreferredScrollableViewportSize()
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize () {
		// Returning the full preferred size lets an enclosing scroll pane size its viewport to the
		// whole table.
		return getPreferredSize ();
	}

	/**
	 * Returns the model beneath the sorting wrapper.
	 */
	public TableModel getActualModel () {
		return TableModelWrapperUtils.getActualTableModel (getModel ());
	}

	/*
	 * @see com.jidesoft.grid.JideTable#getActualRowAt(int)
	 */
	@Override
	public int getActualRowAt (int viewRow) {
		// Converts a sorted view row to the matching row in the UDSTableModel.
		return TableModelWrapperUtils.getActualRowAt (getModel (), viewRow);
	}

	/**
	 * Opens a dialog to show currently selected user data structure and to edit
	 * that structure.
	 */
	public void openSelected() {
		// Expects a selected row; the structure name comes from column 0 of that row, read through
		// the view.
		new UdsEditDialog(this, (String)getValueAt(getSelectedRow(), 0), false).setVisible (true);
	}

	/**
	 * Makes copies of selected data structures.
	 */
	public void copySelected() {
		// Rows are handled from the bottom up.
		Integer[] rows = Arrays.stream(getSelectedRows ()).boxed().toArray(Integer[]::new);

		Arrays.sort(rows, Collections.reverseOrder());

		for (Integer row : rows) {
			// Names are read through the view, matching the view indices from getSelectedRows.
			String udsFullName = (String)getValueAt(row, UDSTableModel.Column.UDSName.ordinal());

			UDSDefinitions.getInstance().makeCopy(udsFullName);
		}

		// One refresh after all copies rather than one per copy.
		refreshModel ();
	}

	/**
	 * Deletes one or a number of user structures selected.
	 * Asks for a confirmation first if any of them has instances defined as tag.
	 *
	 * @see #refreshModel()
	 */
	public void deleteSelected() {
		Integer[] rows = Arrays.stream(getSelectedRows()).boxed().toArray(Integer[]::new);

		Arrays.sort(rows, Collections.reverseOrder());

		// All names are collected before any change, so deletions can't shift the rows they are
		// read from.
		List<String> udsNames = Stream.of(rows)
								.map(i -> (String)getValueAt(i, UDSTableModel.Column.UDSName.ordinal()))
								.collect(Collectors.toList());

		// A name counts as nested if UDSDefinitions or UDIDataManager reports it through isNested;
		// any such name cancels the whole deletion.
		List<String> nestedNames = udsNames.stream()
											.filter(name -> Stream.<StructureStore>of(UDSDefinitions.getInstance(), UDIDataManager.getInstance())
			        										.anyMatch(s -> s.isNested(name)))
											.collect(Collectors.toList());

		if (!nestedNames.isEmpty()) {
			JOptionPane.showMessageDialog(this, "One or more selected UDS definitions are referenced by other structure definitions and cannot be deleted.", "Error", JOptionPane.ERROR_MESSAGE);
			return;	// Cancel operation.
		}

		// Only names for which hasStructureTags(name, false) holds trigger the confirmation.
		List<String> usedNames = udsNames.stream()
										 .filter(name -> TagUtil.hasStructureTags(name, false))
										 .collect (Collectors.toList());

		// With no tagged structures the deletion goes ahead without asking; Cancel or closing the
		// dialog gives another reply and nothing is deleted.
		int reply = JOptionPane.OK_OPTION;

		if (!usedNames.isEmpty())
			reply = JOptionPane.showConfirmDialog (this,
					"One or more selected UDS definitions have instances of tags which will also be deleted.\n" +
					"Do you want to continue?",
					"Deleting UDS",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

		if (reply == JOptionPane.OK_OPTION) {
			// All selected names are deleted in one call.
			UDSDefinitions.getInstance().deleteDefinition(udsNames);

			refreshModel ();
		}
	}

	/**
	 * Simply fires that the underlying model has changed and the view needs to
	 * be updated accordingly.
	 */
	public void refreshModel () {
		((UDSTableModel)getActualModel ()).fireTableDataChanged();
		((SortableTableModel)getModel ()).resort ();
	}

	/**
	 * Frees up internal resources.
	 *
	 * @see Destructible#destruct()
	 */
	@Override
	public void destruct() {
		// Also clears the definitions this table's model was built with, not only this table's
		// registration, so the table should not be used after this.
		UDSDefinitions defs = ((UDSTableModel)getActualModel()).udsDefinitions;

		if (defs != null) {
			defs.removeNotifier(this);
			defs.clearDefinitions();
		}

		((UDSTableModel)getActualModel()).destruct();
	}

	/**
	 * Builds the nested table for each expanded row and adds its selection model to one group with
	 * the outer table's, removing it again when the child is destroyed.
	 */
	private class ChildComponentFactory implements HierarchicalTableComponentFactory {

		private ListSelectionModelGroup selectionGroup;

		private ChildComponentFactory() {
			selectionGroup = new ListSelectionModelGroup();

			selectionGroup.add(getSelectionModel());
		}

		@Override
		public Component createChildComponent (HierarchicalTable table, Object value, int row) {
			// A null row value gets an empty panel; any other value must be a TableModel.
			if (value == null)
				return (new JPanel ());

			// Child tables use the outer table's rowStyle and report their full preferred size, as
			// the outer table does.
			HierarchicalTable hierarchicalTable = new HierarchicalTable((TableModel)value) {
				@Override
				public Dimension getPreferredScrollableViewportSize () {
					return getPreferredSize();
				}

				public CellStyle getCellStyleAt (int row, int column) {
					return UdsDefinitionTable.this.rowStyle;
				}
			};

			hierarchicalTable.setCellRendererManagerEnabled(false);

			hierarchicalTable.setShowHorizontalLines(false);
			hierarchicalTable.setShowVerticalLines(true);
			hierarchicalTable.setGridColor(new Color(200, 200, 200));
			hierarchicalTable.setBackground(Color.white);
			hierarchicalTable.setMarginBackground(Color.white);
			hierarchicalTable.addComponentListener(new ComponentAdapter () {
				public void componentResized(ComponentEvent e) {
					// A resized child changes the space its row needs, so the outer table is laid
					// out again.
					UdsDefinitionTable.this.revalidate();
				}
			});
			// No column reordering for child tables.
			hierarchicalTable.getTableHeader().setReorderingAllowed (false);

			selectionGroup.add(hierarchicalTable.getSelectionModel());

			// Remove the mouse wheel listeners from the child scroll pane.
			JScrollPane scrollPane = new JScrollPane(hierarchicalTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			// With no wheel listeners left, AWT passes wheel events to the nearest ancestor that
			// has one, so scrolling over a child moves the outer view.
			Stream.of(scrollPane.getMouseWheelListeners()).forEach(l -> scrollPane.removeMouseWheelListener(l));

			// destroyChildComponent relies on this nesting: panel, then scroll pane, then the
			// table in its viewport.
			return new TreeLikeHierarchicalPanel(scrollPane);
		}

		@Override
		public void destroyChildComponent (HierarchicalTable table, Component component, int row) {
			// Stop monitoring focus and selection on table.
			if (component instanceof TreeLikeHierarchicalPanel)
				selectionGroup.remove(((HierarchicalTable)((JScrollPane)((TreeLikeHierarchicalPanel)component)
            		.getComponents () [0]).getViewport ().getView ()).getSelectionModel ());
		}
	}
}
