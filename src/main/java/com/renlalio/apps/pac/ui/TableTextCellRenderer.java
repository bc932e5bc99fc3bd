/*
 * Draws a table cell as a row-number label beside a wrapping text area, matching the cell editor's
 * layout. One panel is reused for every cell, so each call resets the label, border, colours and
 * text rather than relying on earlier state.
 */
package com.renlalio.apps.pac.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class TableTextCellRenderer implements TableCellRenderer
{
	private Border normalBorder;
	private Border focusBorder;

	private JPanel panel;
	private JLabel rowLabel;
	private JTextArea textArea;

	public TableTextCellRenderer()
	{
		normalBorder = BorderFactory.createLineBorder(Color.black);
		focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		panel = new JPanel(new BorderLayout());
		rowLabel = new JLabel("", JLabel.CENTER);
		textArea = new JTextArea();

		Dimension dim = new Dimension(40, 21);
		rowLabel.setPreferredSize(dim);
		rowLabel.setMinimumSize(dim);
		rowLabel.setMaximumSize(dim);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));

		panel.add(rowLabel, BorderLayout.WEST);
		panel.add(textArea, BorderLayout.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// Labels are 1-based: view row 0 shows as 1.
		rowLabel.setText(String.valueOf(row + 1));
		textArea.setBorder((hasFocus ? focusBorder : normalBorder));
		// Selected cells take the table's selection colours; unselected ones always get a white
		// background rather than the table's own.
		textArea.setForeground((isSelected) ? table.getSelectionForeground() : table.getForeground());
		textArea.setBackground((isSelected) ? table.getSelectionBackground() : Color.white);
		textArea.setText((value == null) ? "" : value.toString());

		return panel;
	}
}
