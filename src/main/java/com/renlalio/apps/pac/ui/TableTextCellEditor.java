/*
 * Edits a table cell as a wrapping text area inside a scroll pane, beside a fixed row-number
 * label. The text is capped by a LimitedDocument sized from the system's maximum text length. Tab
 * and Shift+Tab move to the next and previous cell, and the area takes focus as soon as the editor
 * is placed in the table. Editing is allowed only while the project is editable, and the value
 * returned is the raw text.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.action.ProjectRequiredAction;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.ui.NextCellAction;
import com.renlalio.apps.ui.PreviousCellAction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class TableTextCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private JPanel editorPanel;
	private JLabel rowLabel;
	private JTextArea textArea;

	public TableTextCellEditor(JTable table, MouseListener mouseListener, FocusListener focusListener,
			CellEditorListener cellEditorListener)
	{
		editorPanel = new JPanel(new BorderLayout());
		rowLabel = new JLabel("", JLabel.CENTER);
		textArea = new JTextArea();

		// Registered at construction, so the caller hears stop and cancel events from the first
		// edit on.
		addCellEditorListener(cellEditorListener);
		// Same 40 by 21 size as the renderer's label, so the row column keeps its width when
		// editing starts.
		Dimension dim = new Dimension(40, 21);
		rowLabel.setPreferredSize(dim);
		rowLabel.setMinimumSize(dim);
		rowLabel.setMaximumSize(dim);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Without this, Tab would be taken by focus traversal before the input map bindings below
		// could see it.
		textArea.setFocusTraversalKeysEnabled(false);

		// Set number of characters.
		int maxChars = AdcSystem.getMaxTextLength();

		textArea.setDocument(new LimitedDocument(maxChars,true));
		textArea.addMouseListener(mouseListener);
		textArea.addFocusListener(focusListener);
		InputMap inpuMap = textArea.getInputMap();
		ActionMap actionMap = textArea.getActionMap();

		NextCellAction nextCellAction = new NextCellAction(table);
		PreviousCellAction prevousCellAction = new PreviousCellAction(table);

		// The action class is the shared key linking the input map entry to its action map entry.
		inpuMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), nextCellAction.getClass());
		actionMap.put(nextCellAction.getClass(), nextCellAction);

		inpuMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, java.awt.event.InputEvent.SHIFT_DOWN_MASK), prevousCellAction.getClass());
		actionMap.put(prevousCellAction.getClass(), prevousCellAction);

		JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.blue));

		editorPanel.add(rowLabel, BorderLayout.WEST);
		editorPanel.add(scrollPane, BorderLayout.CENTER);
		editorPanel.addMouseListener(mouseListener);
		editorPanel.addAncestorListener(new AncestorListener()
		{
			@Override
			public void ancestorRemoved(AncestorEvent event)
			{
			}

			@Override
			public void ancestorMoved(AncestorEvent event)
			{
			}

			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				// Runs when the panel is added to the table, so typing goes straight into the text
				// area without an extra click.
				textArea.requestFocusInWindow();
			}
		});
	}

	@Override
	public Object getCellEditorValue()
	{
		return textArea.getText();
	}

	@Override
	public boolean isCellEditable(EventObject event)
	{
		boolean result = false;

		if (ProjectRequiredAction.isProjectEditable())
		{
			if (event instanceof MouseEvent)
			{
				// Any click count of one or more qualifies, so a single click starts editing.
				if (((MouseEvent) event).getClickCount() >= 1)
				{
					result = true;
				}
			}
			else
			{
				// Keystrokes are accepted, and so is a null event, as when editing is started
				// programmatically.
				result = true;
			}
		}
		return result;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Row numbers are shown 1-based, and a null value edits as empty text.
		rowLabel.setText(String.valueOf(row + 1));
		textArea.setText((value == null) ? "" : value.toString());
		table.clearSelection();

		return editorPanel;
	}
}
