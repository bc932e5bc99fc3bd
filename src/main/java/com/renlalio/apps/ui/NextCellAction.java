/*
 * Moves editing forward to the next editable cell, either within one table or across a list of
 * tables. findNextColumn steps a row/column pair in place, skipping columns whose preferred width
 * is 0. It wraps from a row's end to the next row, and from the last row to the first.
 * selectNextEditableCell repeats it until a cell accepts editing or the walk returns to its start.
 * Without a single table, moveToNextTable finds the table being edited and, when the edit was on
 * the last row, hands off to the first row of the next table.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class NextCellAction extends StatefulAction {

	private JTable table;
	private ArrayList<JTable> tables;

	public NextCellAction(JTable table) {
		super();
		this.table = table;
	}

	public NextCellAction(List<JTable> tables) {
		super();
		this.tables = new ArrayList<>(tables);
	}

	@Override
	public void performAction(ActionEvent e) {
		if (table != null) {
			moveWithinTable();
		} else {
			moveToNextTable();
		}
	}

	protected void moveToNextTable() {
		JTable table = null;
		int currentTableIndex = 0;
		for (int i = 0; i < tables.size(); i++) {
			JTable candidate = tables.get(i);
			// Only a table that is currently editing is considered; if none is editing, nothing
			// happens.
			if (candidate.isEditing()) {
				table = candidate;
				currentTableIndex = i;
				break;
			}
		}

		if (table == null) {
			return;
		}

		int row = table.getEditingRow();
		int col = table.getEditingColumn();
		// Stop any current editing
		table.getCellEditor().stopCellEditing();

		if (row > -1 && col > -1) {

			// A row with at least one row below it stays in this table; for example, with 5 rows,
			// rows 0 to 3 stay and row 4 moves on.
			if (row <= (table.getRowCount() - 2)) {
				selectNextEditableCell(table, row, col);
			} else { // move to the next table
				if (table != null) {
					currentTableIndex++;
					if (currentTableIndex == tables.size()) {
						// Wrap to the first table
						currentTableIndex = 0;
					}
					JTable nextTable = tables.get(currentTableIndex);
					nextTable.requestFocus();
					// The same column index is selected in the next table, so that table needs at
					// least that many columns.
					nextTable.setColumnSelectionInterval(col, col);
					nextTable.getSelectionModel().setSelectionInterval(0, 0);
					if (nextTable.isCellEditable(0, col)) {
						if (nextTable.editCellAt(0, col)) {
							nextTable.getEditorComponent().requestFocusInWindow();
						}
					}
				}
			}
		}
	}

	protected void moveWithinTable() {
		int row, col;
		if (table.isEditing()) {
			row = table.getEditingRow();
			col = table.getEditingColumn();
			table.getCellEditor().stopCellEditing();
		} else {
			row = table.getSelectedRow();
			col = table.getSelectedColumn();
		}		
		selectNextEditableCell(table, row, col);
	}

	private void selectNextEditableCell(JTable t, int row, int col) {
		if (t.getRowCount() <= 0) {
			return;
		}

		// Stepping once from one column to the left lands on the current cell, which marks the end
		// of a full cycle.
		int[] start = { row, col - 1 };
		findNextColumn(start, t);
		int[] index = Arrays.copyOf(start, 2);

		while (true) {
			findNextColumn(index, t);
			if (Arrays.equals(index, start)) {
				break;
			}
			if (index[1] < 0) {
				continue;
			}
			t.setRowSelectionInterval(index[0], index[0]);
			t.setColumnSelectionInterval(index[1], index[1]);
			if (t.editCellAt(index[0], index[1])) {
				t.getEditorComponent().requestFocusInWindow();
				break;
			}
		}
	}

	private void findNextColumn(int[] rowCol, JTable t) {
		int rows = t.getRowCount();

		// set row forward a step with wrap
		if (rowCol[0] < 0 || rowCol[0] >= rows) { 
			rowCol[0] = 0;
		}
		List<TableColumn> cols = Collections.list(t.getColumnModel()
				.getColumns());

		// set column forward a step with wrap
		rowCol[1] = IntStream.range(rowCol[1] < 0 ? 0 : rowCol[1] + 1,
				cols.size()).filter(i -> cols.get(i).getPreferredWidth() > 0)
				.findFirst().orElse(-1);
		if (rowCol[1] < 0) {
			rowCol[0] = rowCol[0] < rows - 1 ? rowCol[0] + 1 : 0;
		}
	}

}
