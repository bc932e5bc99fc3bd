/*
 * Extends HierarchicalTable with several additions. It can persist column layout and sort order in
 * Preferences, repaint rows for a tag across nested child tables, scroll to the selection, and
 * keep an active cell editor on its cell while scrolling. A PreferencePersister exists only when
 * both a node name and a prefix are given. refreshPersistence applies the stored layout and then
 * attaches the listeners that save header changes. Both refresh walks find the first JTable inside
 * each row's child component and recurse into it.
 */
package unnamed;

import com.renlalio.apps.util.NodeFactory;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortEvent;
import com.jidesoft.grid.SortListener;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PersistentTable extends HierarchicalTable implements ChangeListener, ListSelectionListener {
	/**
	 * Null unless both a node name and a prefix were passed to the constructor, and every
	 * persistence call checks for that.
	 */
	private PreferencePersister persistence;
	
	public PersistentTable(TableModel model) {
		this(model, null, null);
	}
	
	public PersistentTable(TableModel model, String nodeName, String prefix) {
		super(model);
		
		if (nodeName != null && prefix != null) {
			persistence = new PreferencePersister(nodeName, prefix);
		}
		
		// Lets a keystroke that starts editing hand focus to the editor component.
		setSurrendersFocusOnKeystroke(true);
	}
	
	/**
	 * Listens to the enclosing viewport, so that an active editor can be kept on its cell while scrolling.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		
		Container parent = this.getParent();
		
		// The listener is added whenever the table is shown inside a viewport and removed in
		// removeNotify. As a result, stateChanged sees only scrolls of that viewport.
		if (parent instanceof JViewport) {
			((JViewport) parent).addChangeListener(this);
		}
	}
	
	@Override
	public void removeNotify() {
		// The parent is read before calling super, so the listener comes off the same viewport it
		// was added to.
		Container parent = this.getParent();
		
		super.removeNotify();
		
		if (parent instanceof JViewport) {
			((JViewport) parent).removeChangeListener(this);
		}
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		// Returns the full preferred size, so an enclosing scroll pane sizes itself to show the
		// whole table.
		return this.getPreferredSize();
	}
	
	protected void refreshPersistence() {
		// No stored layout is applied and nothing is saved until this method, or
		// setPersistenceEnabled(true), is called.
		setPersistenceEnabled(true);
	}
	
	protected void setPersistenceEnabled(boolean enabled) {
		if (persistence != null) {
			persistence.setPersistenceEnabled(enabled);
		}
	}
	
	/**
	 * Need to force all of the tables to fire their respective table-data-changed
	 * events so that the models can be regenerated.
	 */
	private static void refreshTableTree(JTable component) {
		// Child tables are refreshed before the table's own model, depth first. getActualRowAt
		// maps each visible row to the index used to look up its child component. Rows without a
		// child, or whose child holds no JTable, are skipped.
		if (component instanceof HierarchicalTable) {
			HierarchicalTable hierarchical = (HierarchicalTable) component;
			int rows = hierarchical.getRowCount();

			for (int row = 0; row < rows; row += 1) {
				int index = hierarchical.getActualRowAt(row);
				JComponent child = (JComponent) hierarchical.getChildComponentAt(index);
				JTable table = child == null ? null : (JTable) JideSwingUtilities.getFirstChildOf(JTable.class, child);
				
				if (table != null) {
					refreshTableTree(table);
				}
			}
		}
		
		// Requires the innermost model beneath any wrappers to be an AbstractTableModel. Firing
		// data-changed makes its listeners rebuild from the model.
		AbstractTableModel model = (AbstractTableModel) TableModelWrapperUtils.getActualTableModel(component.getModel());
		
		model.fireTableDataChanged();
	}
	
	public void refreshModels() {
		refreshTableTree(this);
	}
	

	
	private static void refreshRowsForTag(JTable comp, String name, boolean infiniteLoop) {
		// A null table, or one whose actual model is not a TagTableModel, ends the recursion.
		TableModel actualModel = comp == null ? null : TableModelWrapperUtils.getActualTableModel(comp.getModel());
		
		if (!(actualModel instanceof TagTableModel)) {
			return;
		}
		
		TagTableModel model = (TagTableModel) actualModel;
		int nameLen = name.length();
		List<Integer> refreshList = model.findRows(name);
		
		for (int row : refreshList) {
			// A row counts as the target when its index is negative, or when its first tag's name,
			// stripped of arguments, is at least as long as the searched name. A shorter tag name
			// continues the search in that row's child table. Example: a 4-character first tag
			// against a 10-character name searches the child table, while a tag of 10 or more
			// characters repaints this table.
			if (row < 0 || TagTableModel.stripArguments(model.getTagsAt(row).get(0).getTagName(), name).length() >= nameLen) {
				// The single row is refreshed only when infiniteLoop is set, after the model row
				// is mapped back through the table's model wrappers.
				if (infiniteLoop && row >= 0 && comp instanceof HierarchicalTable) {
					((HierarchicalTable) comp).refreshRow(TableModelWrapperUtils.getRowAt(comp.getModel(), row));
				}
				
				comp.repaint();
			} else {
				JComponent child = comp instanceof HierarchicalTable ? (JComponent) ((HierarchicalTable) comp).getChildComponentAt(row) : null;
				JTable childTable = ( child == null) ? null : (JTable) JideSwingUtilities.getFirstChildOf(JTable.class, child);
				refreshRowsForTag(childTable, name, infiniteLoop);
			}
		}
	}
	
	public void refreshTag(String name, boolean infiniteLoop) {
		refreshRowsForTag(this, name, infiniteLoop);
	}
	
	/**
	 * Scrolls the enclosing viewport so that the selected rows become visible.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		
		// as long as the value isn't adjusting, we want to make the selected rows more visible, so
		// we determine how many levels deep we need to trace to find a viewport
		if (!e.getValueIsAdjusting()) {
			int[] selectedRows = getSelectedRows();
			
			if (selectedRows.length > 0) {
				int depth = 0;
				Container cmp = this;

				// find the viewport, if it exists

				JViewport viewport = null;

				// The viewport is taken from the table's parent or grandparent. After each check,
				// cmp climbs up to four more ancestors. If it lands on another PersistentTable, as
				// with a nested child table, the search repeats from there, so the outer table's
				// viewport wins.
				while (cmp instanceof PersistentTable) {
					if (cmp.getParent() instanceof JViewport) {
						viewport = (JViewport) cmp.getParent();
						cmp = viewport;
					} else if (cmp.getParent() != null && cmp.getParent().getParent() instanceof JViewport) {
						viewport = (JViewport) cmp.getParent().getParent();
						cmp = viewport;
					}

					for (depth = 0; depth < 4 && cmp != null; depth += 1, cmp = cmp.getParent())
						;
				}

				if (viewport == null) {
					return;
				}

				// now generate a rectangle encompassing all valid selected rows
				int rowHeight = getRowHeight();

				// Each selected row contributes its first-cell rectangle, including spacing and
				// cut to the row height, and the rectangles are merged. Example: with uniform
				// 20-pixel rows, rows 2 and 5 give rectangles at y 40 and y 100. These merge to
				// one rectangle at y 40 with height 80.
				Rectangle unionRect = IntStream.of(selectedRows).mapToObj((row) -> {
					return getCellRect(row, 0, true);
				}).peek((bndRect) -> {
					bndRect.setSize(bndRect.width, rowHeight);
				}).reduce((prev, next) -> {
					return prev.union(next);
				}).orElse(null);
				final JViewport vp = viewport;

				// The union is in this table's coordinates, so it is converted into the viewport's
				// coordinates before scrolling.
				unionRect.setLocation(SwingUtilities.convertPoint(this, unionRect.getLocation(), vp));

				// scroll later on the event dispatch thread
				SwingUtilities.invokeLater(() -> {
					// Scrolling runs after the current selection event has been fully handled.
					vp.scrollRectToVisible(unionRect);
				});
			}
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		// Only change events from a viewport whose view is a JTable are handled.
		Component source = e.getSource() instanceof JViewport ? ((JViewport) e.getSource()).getView() : null;

		if (source instanceof JTable) {
			JTable table = (JTable) source;

			// if it is not editing do not do anything
			if (table.isEditing()) {
				Component comp = table.getEditorComponent();
				Rectangle rect = table.getVisibleRect();
				Rectangle newBound = table.getCellRect(table.getEditingRow(), table.getEditingColumn(), false);

				// move the editor back onto its cell if the cell is out of view but the editor is still visible
				if (!rect.intersects(newBound) && rect.intersects(comp.getBounds())) {
					// When the editing cell has scrolled out of view but the editor is still
					// showing, the editor is moved back onto the cell's bounds so it leaves the
					// view with the cell.
					comp.setBounds(newBound);
				}
			}
		}
	}
	
	public static class PreferenceStore {
		private final Preferences preferences;
		private final String layoutKey;
		private final String sortKey;
		
		public PreferenceStore(String nodeName, String id) {
			preferences = NodeFactory.getPreferences(nodeName);
			// Layout and sort strings share one node and differ by a suffix on the id, so several
			// tables can use one node with different ids.
			layoutKey = id + "prefs";
			sortKey = id + "sortprefs";
		}
		
		protected String getLayoutPreference() {
			return preferences.get(layoutKey, null);
		}
		
		protected String getSortPreference() {
			return preferences.get(sortKey, null);
		}
		
		/**
		 * Both strings are always written together, so a stored layout and sort come from the same
		 * save.
		 */
		protected void savePreferences(String tablePrefs, String tableSort) {
			preferences.put(layoutKey, tablePrefs);
			preferences.put(sortKey, tableSort);
		}
		
		/**
		 * This method allows subclasses to easily parse the stored sort order so that they can
		 * properly sort their columns.
		 * 
		 * @param columnNames Array of the column names, in order, that can be sorted.
		 * @return List of map entries pairing a column with its comparator. The comparators will only be
		 * StringComparator objects.
		 */
		public <E extends Enum<? super E>, T> List<Map.Entry<E, Comparator<T>>> parseSortOrder(E[] columnNames) {
			// The stored sort string is split on colons. Index 0 is skipped, and each following
			// pair holds a column index into columnNames and a direction, where 0 means ascending
			// and anything else descending. Example: "x:2:0:0:1" has five parts, giving two pairs:
			// column 2 ascending, then column 0 descending.
			String storedSort = getSortPreference();
			String[] sortPrefs = storedSort == null ? new String[0] : storedSort.split(":");
			// ascending string sort 
			StringComparator<T> ascend = new StringComparator<>(true);
			// descending string sort (uses the reverse of alphabetize)
			StringComparator<T> descend = new StringComparator<T>(true) {
				public int compare(T o1, T o2) {
					return super.compare(o2, o1);
				}
			};
			
			// the column and direction pairs start at index 1
			int pairCount = sortPrefs.length / 2;
			
			return IntStream.range(0, pairCount)
				.map(i -> 2*i+1)
				.<Map.Entry<E, Comparator<T>>>mapToObj(i -> new AbstractMap.SimpleEntry<>(
					columnNames[Integer.parseInt(sortPrefs[i])],
					Integer.parseInt(sortPrefs[i+1]) == 0 ? ascend : descend
				))
				.collect(Collectors.toList());
		}
	}
	
	protected class PreferencePersister extends PreferenceStore implements SortListener, MouseListener, TableColumnModelListener {
		private boolean columnChanged;
		
		protected PreferencePersister(String node, String id) {
			super(node, id);
		}
		
		protected void saveColumnState() {
			savePreferences(TableUtils.getTablePreferenceByName(PersistentTable.this),
							TableUtils.getSortableTablePreference(PersistentTable.this));
		}
		
		/**
		 * Listeners are removed first, so repeated calls never register them twice. The stored
		 * layout is applied even when disabling, and disabling only stops further saving.
		 */
		protected void setPersistenceEnabled(boolean enabled) {
			SortableTableModel model = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(
					PersistentTable.this.getModel(), SortableTableModel.class);
			
			if (model != null) {
				model.removeSortListener(this);
			}
			
			getColumnModel().removeColumnModelListener((TableColumnModelListener) this);
			getTableHeader().removeMouseListener((MouseListener) this);
			String prefs = null;
			String sort = null;

			try {
				// A SecurityException while reading leaves both values null, which is handled the
				// same as having no stored layout.
				prefs = getLayoutPreference();
				sort = getSortPreference();
			} catch (SecurityException e) {
			}

			// without a stored layout, the columns are sized to fit
			if (prefs == null || "0".equals(prefs)) {
				// Without a stored layout, or when it is "0", columns are auto-resized and any
				// stored sort is not applied.
				TableUtils.autoResizeAllColumns(PersistentTable.this, true);
			} else {
				TableUtils.setTablePreferenceByName(PersistentTable.this, prefs);
				TableUtils.setSortableTablePreference(PersistentTable.this, sort);
			}

			if (enabled) {
				if (model != null) {
					model.addSortListener(this);
				}
				
				getColumnModel().addColumnModelListener((TableColumnModelListener) this);
				getTableHeader().addMouseListener((MouseListener) this);
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// Moves and manual resizes only set columnChanged while the header is dragged. The
			// state is then saved once, when the mouse is released on the header.
			if (columnChanged) {
				columnChanged = false;
				saveColumnState();
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {}
		
		@Override
		public void mousePressed(MouseEvent e) {}
		
		@Override
		public void mouseEntered(MouseEvent e) {}
		
		@Override
		public void mouseExited(MouseEvent e) {}
		
		@Override
		public void columnAdded(TableColumnModelEvent e) {
			// Added and removed columns, like sort changes, are saved immediately.
			saveColumnState();
		}
		
		@Override
		public void columnMoved(TableColumnModelEvent e) {
			// ignore columns that don't actually move
			if (!columnChanged && e.getFromIndex() != e.getToIndex()) {
				// Moves reported with equal from and to indices do not count.
				columnChanged = true;
			}
		}
		
		@Override
		public void columnRemoved(TableColumnModelEvent e) {
			saveColumnState();
		}
		
		@Override
		public void columnMarginChanged(ChangeEvent e) {
			// only do this when changing manually
			if (!columnChanged && PersistentTable.this.getTableHeader().getResizingColumn() != null) {
				// Margin changes count only while the user is resizing a header column, so
				// programmatic resizing such as auto-resize is not saved.
				columnChanged = true;
			}
		}
		
		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {}
		
		public void sortChanged(SortEvent e) {
			saveColumnState();
		}
		
		public void sortChanging(SortEvent e) {}
	}
}
