/*
 * An abstract Swing panel that module configuration editors build on: subclasses override the
 * hooks (binding map, tag entries, module support, activation, settings), and this class supplies
 * the table plumbing they share. `fillTable` and `fillTagTable` wrap raw values in `CellValue`
 * rows and hand the table to `configureTable`, which locks the header, sizes columns and rows, and
 * installs the popup and fill-down listeners. After the user edits, `commitTableEdits` reads the
 * changed tag cells back and applies them to the `TagDatabase` singleton. `mergeBindings` combines
 * the binding maps of the panels currently shown, and `putIfNotNull`/`putNested` build the
 * two-level module settings map.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.apps.pac.util.EditEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.SearchableDictionary;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.ValueComboBox;
import unnamed.TagDatabase;
import unnamed.TagNamePicker;
import unnamed.CellValue;

public abstract class ConfigPanel extends JPanel {

	/**
	 * Set only by the one-argument constructor, so it stays false for subclasses that use the
	 * no-argument one; `commitTableEdits` reads it when a changed tag cell is blank.
	 */
	private boolean ioPlaceholderEnabled;
	
	protected ConfigPanel() {		
	}

	protected ConfigPanel(boolean ioPlaceholderEnabled) {		
		this.ioPlaceholderEnabled = ioPlaceholderEnabled;
	}
	
	/**
	 * Default with no bindings; a fresh map is returned on each call, and `mergeBindings` calls
	 * this once for every panel it includes.
	 */
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {
		return new HashMap<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>>();
	}
	
	/**
	 * Default with no tag entries; a fresh list is returned on each call.
	 */
	public List<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() {
		return new ArrayList<AbstractMap.SimpleEntry<AdcAbstractTag, EditorField>>();
	}
	
	public void onActivate() {
	}
	
	/**
	 * Default accepts every module; subclasses narrow it.
	 */
	public boolean supportsModule(AdcModule module) {
		return true;
	}
	
	/**
	 * No-op default; subclasses add their values keyed first by module key and then by setting
	 * name, typically through `putIfNotNull` or `putNested`.
	 */
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext, 
		HashMap<Object, HashMap<String, Object>> moduleSettings) {
	}
	
	/**
	 * Column 0 gets a 1-based row number and the remaining `columnHeaders.size() - 1` columns come
	 * from each row list, so every row list needs at least that many entries. For example, with
	 * headers [#, Name, Type] and two rows, the result is [1, r0[0], r0[1]] and [2, r1[0], r1[1]].
	 */
	protected void fillTable(ExtendedTable table, Vector<String> columnHeaders, 
		List<EditorField> fields, List<List<Object>> rows, List<Integer> fillDownColumns) {

		table.setEditableChecker(new ExtendedTable.CellEditableCheck() {
			public boolean isCellEditable(int row, int column) {
				return column != 0; // Row numbers should not be editable
			}
		});
						
		Vector<Vector<CellValue>> data = new Vector<Vector<CellValue>>();
		for (int i = 0, max = rows.size(); i < max; i++) {
			Vector<CellValue> row = new Vector<CellValue>();
			data.add(row);
			row.add(new CellValue(i + 1));
			
			// The header count includes the row-number column, so one fewer value is read from
			// each row list.
			for (int j = 0, max2 = columnHeaders.size() - 1; j < max2; j++) {
				row.add(new CellValue(rows.get(i).get(j)));
			}
		}
		((DefaultTableModel)table.getModel()).setDataVector(data, columnHeaders);
		configureTable(table, fields.toArray(new EditorField[0]), fillDownColumns);
	}
	
	/**
	 * Builds two-column rows of type name and tag name while keeping the model's current headers;
	 * `tags` is indexed alongside `typeNames` and must be at least as long.
	 */
	protected void fillTagTable(ExtendedTable table, List<String> typeNames, 
		EditorField[] fields, List<AdcTag> tags) {

		table.setEditableChecker(new ExtendedTable.CellEditableCheck() {
			public boolean isCellEditable(int row, int column) {
				return column != 0; // First column is read-only
			}
		});
						
		Vector<String> columnHeaders = new Vector<String>();
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		// The current headers are captured because `setDataVector` replaces them with whatever
		// vector it is given.
		for (int i = 0, max = model.getColumnCount(); i < max; i++) {
			columnHeaders.add(model.getColumnName(i));
		}

		Vector<Vector<CellValue>> data = new Vector<Vector<CellValue>>();
		for (int i = 0, max = typeNames.size(); i < max; i++) {
			Vector<CellValue> row = new Vector<CellValue>();
			data.add(row);
			
			row.add(new CellValue(typeNames.get(i)));
			AdcTag tag = tags.get(i);
			// A placeholder tag is shown as an empty cell rather than by its name.
			row.add(new CellValue(tag.isIOPlaceholder() ? "" : tag.getTagName()));
		}

		model.setDataVector(data, columnHeaders);
		// Only the tag-name column offers fill-down.
		configureTable(table, fields, Arrays.asList(1));
	}

	// Hook for subclasses
	protected void addDefaultTags() {
	}

	// Hook for subclasses
	protected void removeDefaultTags() {
	}

	/**
	 * Any in-progress edit is stopped first so its value reaches the model before the cells are
	 * compared. A cell is cleared when its name equals the IO address of the tag in the same row,
	 * so `tags` must have one entry per table row.
	 */
	protected void clearCellsByAddress(ExtendedTable table, int column, List<AdcTag> tags) {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        for (int i = 0, max = table.getRowCount(); i < max; i++) {
        	Object cellValue = table.getValueAt(i, column);
        	String tagName = (cellValue instanceof AdcDataOperand) ? ((AdcDataOperand) cellValue).getTagName() :
        		((cellValue == null) ? null : cellValue.toString());
        	if ((tagName != null) && tags.get(i).getIOAddress().equals(tagName))
        		table.setValueAt(null, i, column);
        }	
	}

	/**
	 * This reverses `clearCellsByAddress`: every null or empty cell receives its row tag's IO
	 * address, and cells that already hold a name are left unchanged.
	 */
	protected void fillEmptyAddresses(ExtendedTable table, int column, List<AdcTag> tags) {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        for (int i = 0, max = table.getRowCount(); i < max; i++) {
        	Object cellValue = table.getValueAt(i, column);
        	String tagName = (cellValue instanceof AdcDataOperand) ? ((AdcDataOperand) cellValue).getTagName() :
        		((cellValue == null) ? null : cellValue.toString());
        	if ((tagName == null) || tagName.isEmpty()) {
        		table.setValueAt(tags.get(i).getIOAddress(), i, column);
        	}
        }	
	}

	/**
	 * Must run after the table data is set, because column widths and the row height are measured
	 * from the current cells.
	 */
	protected void configureTable(final ExtendedTable table, EditorField[] fields, 
			List<Integer> fillDownColumns) {
			
		JTableHeader header = table.getTableHeader();
		header.setResizingAllowed(false);
		header.setReorderingAllowed(false);
		
		// While a `TagNamePicker` is editing it covers the cell, so its right-clicks are forwarded
		// to the table so the fill-down menu still opens there.
		if ((fields.length >= 2) && (fields[1] instanceof TagNamePicker)) {
			((Component)fields[1]).addMouseListener(new PopupTriggerListener(table));
		}
		
		table.setCellValues(fields);
		
	    // Set column widths by the largest in each column
	    TableColumnModel colModel = table.getColumnModel();
	    int[] colWidths = new int[table.getColumnCount()];
	    int headerHeight = 0;
	    int rowHeight = 1;
	    
	    // Each column starts at the preferred width of its header, and the header height is the
	    // tallest header plus 2 pixels.
	    for (int column = colWidths.length - 1; column >= 0; column--) {
	      TableColumn tc = colModel.getColumn(column);
	      TableCellRenderer renderer = tc.getHeaderRenderer();
	      if (renderer == null)
	        renderer = table.getTableHeader().getDefaultRenderer();
	      Component comp = renderer.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
	      Dimension dim = comp.getPreferredSize();
	      colWidths[column] = dim.width;
	      headerHeight = Math.max(headerHeight, dim.height + 2);
	    }
	    // Every cell is measured through its editor component rather than its renderer. Each
	    // column widens to its widest cell, and a single row height is taken from the tallest
	    // cell.
	    for (int row = table.getRowCount() - 1; row >= 0; row--) {
	      for (int column = colWidths.length - 1; column >= 0; column--) {
	        Component comp = table.getCellEditor(row, column).getTableCellEditorComponent(table, table.getValueAt(row, column), false, row, column);
	        Dimension dim = comp.getPreferredSize();
	        colWidths[column] = Math.max(colWidths[column], dim.width);
	        rowHeight = Math.max(rowHeight, dim.height);
	      }
	    }
	    
	    // The total width is 25 pixels plus the sum of the column widths; for example, columns of
	    // 40 and 120 give 185.
	    int width = 25;
	    for (int i = colWidths.length - 1; i >= 0; i--) {
	      colModel.getColumn(i).setPreferredWidth(colWidths[i]);
	      width += colWidths[i];
	    }
	    
	    table.getTableHeader().setPreferredSize(new Dimension(width, headerHeight));
	    
	    // The visible height is capped at 12 rows. For example, a header of 20, a row height of 22
	    // and 30 rows give 20 + 22 × 12 + 2 = 286. The cast requires the table to sit in a
	    // viewport inside a `JScrollPane`.
	    int height = headerHeight + rowHeight * Math.min(table.getRowCount(), 12) + 2;
	    ((JScrollPane) table.getParent().getParent()).setPreferredSize(new Dimension(width, height));
	    
	    table.setRowHeight(rowHeight);
	    table.addMouseListener(new FillDownListener(table, fillDownColumns));
	}

	/**
	 * A panel is included only when it is non-null and either visible or inside an enabled tab. A
	 * dictionary seen for the first time is stored with a copy of its name list, so the names
	 * appended later never reach that panel's own map. For a repeated dictionary, names are
	 * appended (duplicates kept), and the first panel's string key is retained.
	 */
	protected Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> 
		mergeBindings(ConfigPanel... panels) {
		
		Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> bindingMap = 
			new HashMap<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>>();
			
		for (ConfigPanel panel : panels) {
			if ((panel != null) && (panel.isVisible() || isInActiveTab(panel))) {
				Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> panelBindingMap = 
					panel.getBindingMap();
				for (SearchableDictionary<?> dictionary : panelBindingMap.keySet()) {
					if (bindingMap.containsKey(dictionary)) {
						List<String> nameList = bindingMap.get(dictionary).getValue();
						nameList.addAll(panelBindingMap.get(dictionary).getValue());
					} else {
						AbstractMap.SimpleEntry<String, List<String>> entry = panelBindingMap.get(dictionary);
						List<String> list = new ArrayList<String>(entry.getValue());
						bindingMap.put(dictionary, new AbstractMap.SimpleEntry<String, List<String>>(entry.getKey(), list));
					}
				}
			}
		}
		return bindingMap;
	}
	
	/**
	 * Walks up the parents to the nearest `JTabbedPane`, keeping the component just below it as
	 * the tab. The result is true when there is no tabbed pane above, when `comp` is itself the
	 * tabbed pane, or when its tab is enabled; whether the tab is selected is not checked.
	 */
	private boolean isInActiveTab(Component comp) {
		Component lastComp = comp, comp2 = comp;
		while (((comp2 != null) && !JTabbedPane.class.isInstance(comp2))) {
			lastComp = comp2;
			comp2 = comp2.getParent();
		}
		JTabbedPane tabPane;
		return (comp2 == null) || (comp2 == lastComp) || 
			((tabPane = (JTabbedPane) comp2).isEnabledAt(tabPane.indexOfComponent(lastComp))); 
	}

	
	/**
	 * `tables`, `tagCellColumns` and `taskTags` are parallel lists with one entry per table, and
	 * each tag list is indexed by row. Only cells whose `CellValue` reports a change are applied.
	 */
	protected void commitTableEdits(ModuleConfigDialog.TagRenameEdit changeContext, List<ExtendedTable> tables, 
		List<Integer> tagCellColumns, List<? extends List<AdcTag>> taskTags) {

		// Declared outside the per-table loop, so once it is set, listeners are also updated after
		// every later table.
		boolean ioAddressChanged = false;
		TagDatabase tagDatabase = TagDatabase.getInstance();
		for (int i = 0, max = tables.size(); i < max; i++) {
			ExtendedTable table = tables.get(i);
			int col = tagCellColumns.get(i);
			List<AdcTag> tags = taskTags.get(i);
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			Vector<?> data = model.getDataVector();
			// Blank cells are assigned in a first pass and recorded here, so that all clears in a
			// table are applied before any row gets a new name in the second pass.
			List<AdcTag> clearedTags = new ArrayList<AdcTag>();

			for (int j = 0, max2 = model.getRowCount(); j < max2; j++) {
				// Reads the model's data vector directly and casts each cell to `CellValue`, which
				// holds for tables filled by `fillTable` or `fillTagTable`.
				CellValue cellValue = (CellValue) ((Vector<?>) data.get(j)).get(col);
				if (cellValue.isValueChanged()) {
					Object value = cellValue.getValue();
					String tagName = (value instanceof AdcDataOperand) ? ((AdcDataOperand) value).getTagName()
							: ((value == null) ? "" : value.toString().trim());
					try {
						if ("".equals(tagName)) {
							AdcTag tag = tags.get(j);
							tagDatabase.assignTag(tag, tagName);
							clearedTags.add(tag);
						}
					} catch (IllegalArgumentException ex) {
						// A rejected assignment is shown with its trimmed message and then
						// rethrown, so the commit stops. Rows applied before the failing one stay
						// applied.
						JOptionPane.showMessageDialog(this, ex.getMessage().trim(), "Error", JOptionPane.ERROR_MESSAGE);
						throw ex;
					}
				}
			}

			for (int j = 0, max2 = model.getRowCount(); j < max2; j++) {
				CellValue cellValue = (CellValue) ((Vector<?>) data.get(j)).get(col);
				if (cellValue.isValueChanged()) {
					Object value = cellValue.getValue();
					String tagName = (value instanceof AdcDataOperand) ? ((AdcDataOperand) value).getTagName()
							: ((value == null) ? "" : value.toString().trim());
					AdcTag tag = null;
					try {
						tag = tags.get(j);
						// Tags already cleared in the first pass are skipped here.
						if (!clearedTags.contains(tag)) {
							if (ioPlaceholderEnabled && tagName.isEmpty()) {
								tag.setIOPlaceholder(true);
								tagDatabase.notifyChanged(new EditEvent(this, tag, tagDatabase.indexOfTag(tag)));
							} else {
								// A non-empty name is assigned, and listeners are updated after
								// this table's rows.
								tagDatabase.assignTag(tag, tagName);
								ioAddressChanged = true;
							}
						}
					} catch (IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(this, ex.getMessage().trim(), "Error", JOptionPane.ERROR_MESSAGE);
						throw ex;
					}
				}
			}
			// Listeners are notified once per table rather than once per tag.
			if (ioAddressChanged) {
				tagDatabase.fireListenersUpdate();
			}
			clearedTags.clear();
			clearedTags = null;
		}
	}
	
	/**
	 * Popup-trigger events from the tag editor are converted to table coordinates, editing is
	 * stopped, and the event is redispatched to the table, where `FillDownListener` handles it.
	 */
	private class PopupTriggerListener extends MouseAdapter {
		private JTable table;
		
		public PopupTriggerListener(JTable table) {
			this.table = table;
		}
		
		public void mousePressed(MouseEvent e) {
			forwardPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			forwardPopup(e);
		}
		
		private void forwardPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				MouseEvent table_e = SwingUtilities.convertMouseEvent(e.getComponent(), e, table);
				table.getCellEditor().stopCellEditing();
				table.dispatchEvent(table_e);
			}
		}
	}
	
	
	/**
	 * Shows a Fill Down menu on a popup trigger over one of the listed columns. Both press and
	 * release are handled because the platform decides which one is the popup trigger.
	 */
	private class FillDownListener extends MouseAdapter {

		private JTable table;
		private List<Integer> fillColumns;
		
		public FillDownListener(JTable table, List<Integer> fillColumns) {
			this.table = table;
			this.fillColumns = fillColumns;
		}
		
		public void mousePressed(MouseEvent e) {
			showFillDownMenu(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			showFillDownMenu(e);
		}
		
		private void showFillDownMenu(MouseEvent e) {

			Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), table);
			final int row = table.rowAtPoint(p);
			final int col = table.columnAtPoint(p);

			// Editable tag columns only
			final int rowCount = (row >= 0) && fillColumns.contains(col) ? table.getRowCount() - row - 1 : -1;
			
			if ((rowCount > 0) && e.isPopupTrigger()) {
				
				// Stop editing
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				
				// Select row pressed
				table.setRowSelectionInterval(row, row);

				JPopupMenu popupMenu = new JPopupMenu();
				Action action = new AbstractAction("Fill Down") {
					public void actionPerformed(ActionEvent ae) {

						// The choices run from 1 to the number of rows below, so a fill never goes
						// past the last row.
						List<Integer> values = new ArrayList<Integer>();						
						for (int i = 1; i <= rowCount; i++) {
							values.add(i);
						}

						ValueComboBox combo = new ValueComboBox();
						combo.setLabelsAsValues(values);

						JPanel panel = new JPanel();
						panel.add(new JLabel("Number of tags to fill down"));
						panel.add(combo);
						int rc = JOptionPane.showConfirmDialog((Window) SwingUtilities.getRoot(ConfigPanel.this), 
							panel, "Fill Down Tag Names", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
						if (rc == JOptionPane.OK_OPTION) {

							// Fill down cells with the selected number of rows
							int max = (Integer) combo.getValue();
							String valueString;
							Object value = table.getValueAt(row, col);
							if (value instanceof AdcDataOperand) {
								valueString = ((AdcDataOperand) value).getTagName();
							} else {
								valueString = (value != null) ? value.toString() : "";
							}

							// The trailing digits of the source name are split off and counted
							// upward. For example, "Tag07" gives prefix "Tag" and continues with
							// "Tag8" and "Tag9", dropping the leading zero. A name without
							// trailing digits, such as "Motor", continues with "Motor1". An
							// all-digit "12" continues with "13". A digit run beyond the int range
							// makes `parseInt` throw `NumberFormatException`.
							int lastDigitIndex;
							char[] digits = valueString.toCharArray();
							for (lastDigitIndex = digits.length - 1; lastDigitIndex >= 0; lastDigitIndex--) {
								if (!Character.isDigit(digits[lastDigitIndex]))
									break;
							}
							
							String prefix = valueString.substring(0, lastDigitIndex + 1);
							int suffix = (lastDigitIndex == digits.length - 1) ? 1 : 
								Integer.parseInt(valueString.substring(lastDigitIndex + 1)) + 1;

							for (int i = row + 1, endRow = row + max; i <= endRow; i++) {
								valueString = prefix + suffix++;
								// Filled cells receive plain strings, even when the source cell
								// held an `AdcDataOperand`.
								table.setValueAt(valueString, i, col);
							}
							((DefaultTableModel) table.getModel()).fireTableDataChanged();
						}
					}
				};

				popupMenu.add(action);
				popupMenu.show(table, p.x, p.y);
			}
		}
	}

	
	/**
	 * An inner class, so its buttons call the enclosing panel's `addDefaultTags` and
	 * `removeDefaultTags` hooks.
	 */
	/**
	 * A thin line between the sections of a module panel.
	 */
	public static class SpacerPanel extends JPanel {
		
		public SpacerPanel() {
			setPreferredSize(new Dimension(400, 2));
			setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, java.awt.Color.LIGHT_GRAY));
		}
	}
	
	public class DefaultTagsPanel extends JPanel {
		
		public DefaultTagsPanel() {
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			
			add(new JButton(new AbstractAction("Add Default Tags") {
				public void actionPerformed(ActionEvent evt) {
					addDefaultTags();
				}				
			}));
			
			add(Box.createHorizontalStrut(5));
			add(new JButton(new AbstractAction("Remove Default Tags") {
				public void actionPerformed(ActionEvent evt) {
					removeDefaultTags();
				}				
			}));
		}
	}	
	
	/**
	 * Null values are skipped entirely, so no empty inner map is created for them. Otherwise the
	 * module's inner map is created on first use and the value is stored under `settingKey`,
	 * replacing any earlier value.
	 */
	protected void putIfNotNull(HashMap<Object, HashMap<String, Object>> moduleSettings, 
			Object moduleKey, String settingKey, Object value) {
			
		if (value != null) {
			HashMap<String, Object> settings = moduleSettings.get(moduleKey);
			if (settings == null) {
				settings = new HashMap<String, Object>();
				moduleSettings.put(moduleKey, settings);
			}
			settings.put(settingKey, value);
		}
	}
	
	/**
	 * Like `putIfNotNull`, but a null value is stored as well, and the method is static and
	 * package-visible.
	 */
	static void putNested(HashMap<Object, HashMap<String, Object>> outerMap, 
			Object moduleKey, String settingKey, Object value) {
			
		HashMap<String, Object> innerMap = outerMap.get(moduleKey);
		if (innerMap == null) {
			innerMap = new HashMap<String, Object>();
			outerMap.put(moduleKey, innerMap);
		}
		innerMap.put(settingKey, value);
	}
}
