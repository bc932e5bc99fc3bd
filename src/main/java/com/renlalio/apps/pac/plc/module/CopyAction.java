/*
 * Copies the table as tab-separated text to the system clipboard: a header line of column names
 * prefixed with "## ", then one line per row. Rows and cells come from the table view, so only
 * rows the table currently shows are copied.
 */
package com.renlalio.apps.pac.plc.module;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;

import unnamed.ExtendedTable;

/**
 * Copy data to clipboard action.
 */
@SuppressWarnings("serial")
class CopyAction extends AbstractAction {
	final TablePopupListener listener;

	/**
	 * Create a new copy action.
	 * @param listener listener to use
	 * @param name action name
	 */
	CopyAction(TablePopupListener listener, String name) {
		super(name);
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Uses view counts, so rows hidden by a filter are not copied.
		int columnCount = listener.table.getColumnCount(), rowCount = listener.table.getRowCount();
		ExtendedTable table = listener.table;
		// Example: columns Name and Value with one row A, 1 give "## Name\tValue\nA\t1"; each row
		// starts with a newline, and null cells become empty text.
		String text = IntStream.range(0, columnCount).mapToObj((c -> table.getColumnName(c))).collect(
			Collectors.joining("\t", "## ", ""))
			+ IntStream.range(0, rowCount).mapToObj(r -> IntStream.range(0, columnCount).mapToObj(
				c -> table.getValueAt(r, c)).map(o -> o != null ? o.toString() : "").collect(
					Collectors.joining("\t", "\n", ""))).collect(Collectors.joining());
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

		// No clipboard owner is given, so nothing is told when the contents are replaced.
		cb.setContents(new StringSelection(text), null);
	}
}
