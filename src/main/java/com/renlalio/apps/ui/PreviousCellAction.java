/*
 * Moves editing back to the previous editable cell. It skips columns whose preferred width is 0
 * and wraps from a row's first column to the last column of the row above, and from the top row to
 * the bottom. findPreviousCell steps a row/column pair in place, and performAction repeats it
 * until a cell accepts editing or the walk returns to its start.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class PreviousCellAction extends StatefulAction {

	private JTable table;

	public PreviousCellAction(JTable table) {
		super();
		this.table = table;
	}

	@Override
	public void performAction(ActionEvent e) {
		if (table.getRowCount() <= 0) {
			return;
		}

		int row, col;
		if (table.isEditing()) {
			row = table.getEditingRow();
			col = table.getEditingColumn();
			table.getCellEditor().stopCellEditing();
		} else {
			row = table.getSelectedRow();
			col = table.getSelectedColumn();
		}

		// Starting one column to the right and stepping once puts start on the current cell, which
		// marks where a full cycle ends.
		int[] start = { row, col + 1 };
		findPreviousCell(start, table);
		int[] index = Arrays.copyOf(start, 2);

		while (true) {
			findPreviousCell(index, table);
			if (Arrays.equals(index, start)) {
				break;
			}
			// A column of -1 means the walk has passed a row's first column; the next step begins
			// from that row's last column.
			if (index[1] < 0) {
				continue;
			}
			table.setRowSelectionInterval(index[0], index[0]);
			table.setColumnSelectionInterval(index[1], index[1]);
			if (table.editCellAt(index[0], index[1])) {
				table.getEditorComponent().requestFocusInWindow();
				break;
			}
		}
	}

	private void findPreviousCell(int[] rowCol, JTable t) {
		int rows = t.getRowCount();

		// set row back a step with wrap
		if (rowCol[0] < 0 || rowCol[0] >= rows) { // we need to wrap around
												// once more
			rowCol[0] = rows - 1;
		}
		List<TableColumn> cols = Collections.list(this.table.getColumnModel()
				.getColumns());

		// set column back a step with wrap
		int to = rowCol[1] >= 0 && rowCol[1] <= cols.size() ? rowCol[1]
				: cols.size();
		// Columns are searched downward from to - 1. For example, with three columns and {1, -1},
		// to is 3 and column 2 is found.
		rowCol[1] = IntStream.range(0, to).map(i1 -> to - i1 - 1)
				.filter(i -> cols.get(i).getPreferredWidth() > 0).findFirst()
				.orElse(-1);
		if (rowCol[1] < 0) {
			rowCol[0] = rowCol[0] > 0 ? rowCol[0] - 1 : rows - 1;
		}
	}

}
