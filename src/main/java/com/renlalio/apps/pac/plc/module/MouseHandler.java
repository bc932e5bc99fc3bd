/*
 * Mouse handler of the parameter table of an EtherNet/IP message data panel, registered on the
 * table and on the empty viewport area below its rows. A right click opens a popup menu. For a
 * generic message it adds, inserts and deletes parameter rows, which is how the user sizes such a
 * message; a new row is a 16-bit integer, and adding is offered only while the row still fits the
 * maximum message size. For a row whose integer value may change format, the menu switches the
 * value between decimal and hexadecimal display. Moving over a cell shows its text as the table's
 * tool tip, so that cut-off names and values can be read.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.DataType;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.plc.EthernetIPMessageData.ParamSize;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.CellValue;
import unnamed.EditorField;

/**
 * Popup menu and tool tip handler of a message parameter table.
 */
class MouseHandler extends MouseAdapter {
	/** Data type of a newly added parameter row */
	private static final DataType NEW_ROW_TYPE = DataType.S16;

	final EthernetIpMessageDataPanel panel;

	/**
	 * Create a new mouse handler.
	 * @param panel panel owning the parameter table
	 */
	MouseHandler(EthernetIpMessageDataPanel panel) {
		this.panel = panel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		showPopup(event);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
		showPopup(event);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseMoved(MouseEvent event) {
		EthernetIpMessageDataPanel.ParamTable table = panel.paramTable;
		int row = table.rowAtPoint(event.getPoint()), column = table.columnAtPoint(event.getPoint());
		String text = null;

		// The name column is rendered from the bean, the other columns from their values.
		if(row >= 0 && column == 0) {
			text = panel.messageData.getParameterName(actualRow(row));
		} else if(row >= 0 && column > 0 && table.getValueAt(row, column) != null) {
			text = table.getValueAt(row, column).toString();
		}
		table.setToolTipText(text);
	}

	/**
	 * Show the parameter menu when the event is the platform's popup trigger.
	 * @param event mouse event on the table or its viewport
	 */
	private void showPopup(MouseEvent event) {
		EthernetIpMessageDataPanel.ParamTable table = panel.paramTable;

		if(!event.isPopupTrigger() || !table.isEnabled()) {
			return;
		}

		Point point = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), table);
		int row = table.rowAtPoint(point);
		JPopupMenu menu = new JPopupMenu();

		if(row >= 0) {
			table.setRowSelectionInterval(row, row);
		}
		if(panel.messageData.isGeneric()) {
			int rowCount = getModel().getRowCount();
			// The size the message would have with one more row; adding is allowed while it does
			// not exceed the maximum.
			int newSize = ((Number) panel.messageSizeSpinner.getValue()).intValue() + NEW_ROW_TYPE.getMaxSizeInBits() / 8;
			int limit = panel.getMaxSize() + 1;
			int modelRow = row >= 0 ? actualRow(row) : -1;

			menu.add(new LimitedAction(this, "Add Parameter", newSize, limit, e -> insertRow(rowCount)));
			menu.add(new LimitedAction(this, "Insert Parameter", row >= 0 ? newSize : limit, limit,
				e -> insertRow(modelRow)));
			menu.add(new LimitedAction(this, "Delete Parameter", row >= 0 ? modelRow : rowCount, rowCount,
				e -> deleteRow(modelRow)));
		}
		if(row >= 0 && table.getValueAt(row, 1) instanceof DataType && ((DataType) table.getValueAt(row, 1))
			.isIntegral() && table.getValueAt(row, 2) instanceof ParamSize
			&& panel.messageData.isFormatMutable(actualRow(row))) {
			ParamSize size = (ParamSize) table.getValueAt(row, 2);

			menu.add(new LimitedAction(this, size.isInHex() ? "Display as Decimal" : "Display as Hexadecimal", 0, 1,
				e -> toggleHex(row, size)));
		}
		if(menu.getComponentCount() > 0) {
			menu.show(event.getComponent(), event.getX(), event.getY());
		}
	}

	/**
	 * Insert a new parameter row; the bean takes it when the changes are collected.
	 * @param modelRow model row the new row is inserted at
	 */
	private void insertRow(int modelRow) {
		stopEditing();

		EthernetIPMessageData data = panel.messageData;
		Vector<Object> row = new Vector<>();

		// Name (null shows the bean's "Parameter n"), data type, size, offset and value cells;
		// each cell starts with no saved value, so the row counts as a change.
		for(Object value : Arrays.asList(null, NEW_ROW_TYPE, data.new ParamSize(modelRow, NEW_ROW_TYPE), null, 0)) {
			CellValue cell = new CellValue();

			cell.updateValue(value);
			row.add(cell);
		}
		getModel().insertRow(modelRow, row);
		renumber(modelRow + 1);
	}

	/**
	 * Delete a parameter row.
	 * @param modelRow model row to delete
	 */
	private void deleteRow(int modelRow) {
		stopEditing();
		getModel().removeRow(modelRow);
		renumber(modelRow);
	}

	/**
	 * Switch a row's value between hexadecimal and decimal display.
	 * @param row view row
	 * @param size the row's size cell
	 */
	private void toggleHex(int row, ParamSize size) {
		stopEditing();
		size.update(!size.isInHex());
		((FilterableTableModel) panel.paramTable.getModel()).fireTableRowsUpdated(row, row);
	}

	/**
	 * Move the size cells of the rows from the given one on to their current row index.
	 * @param fromRow first model row to renumber
	 */
	private void renumber(int fromRow) {
		DefaultTableModel model = getModel();

		for(int i = fromRow; i < model.getRowCount(); i++) {
			Object cell = model.getValueAt(i, 2);
			Object size = cell instanceof EditorField ? ((EditorField) cell).getValue() : cell;

			if(size instanceof ParamSize) {
				((ParamSize) size).update(i);
			}
		}
	}

	/**
	 * Commit a running cell edit before rows change.
	 */
	private void stopEditing() {
		if(panel.paramTable.isEditing()) {
			panel.paramTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Get the model holding all parameter rows, below the group filter.
	 * @return row model
	 */
	private DefaultTableModel getModel() {
		return (DefaultTableModel) ((FilterableTableModel) panel.paramTable.getModel()).getActualModel();
	}

	/**
	 * Map a view row to its model row.
	 * @param row view row
	 * @return model row
	 */
	private int actualRow(int row) {
		return ((FilterableTableModel) panel.paramTable.getModel()).getActualRowAt(row);
	}
}
