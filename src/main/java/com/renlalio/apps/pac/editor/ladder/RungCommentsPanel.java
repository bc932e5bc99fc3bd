/*
 * Shows one editable row per main rung of the active ladder program, with the rung comment as the
 * cell text, and turns each changed cell into an undoable RungCommentEdit. update() rebinds the
 * panel to the active LadderPanel's program source and moves the "RungsChanged" listener from the
 * old program to the new one. Every reload goes through reloadRows, which also closes any open
 * editor. Picking a row moves the ladder grid cursor to the matching rung.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.ui.Savable;
import com.renlalio.apps.pac.ui.TableTextCellEditor;
import com.renlalio.apps.pac.ui.TableTextCellRenderer;
import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import unnamed.ActionRegistry;
import unnamed.RungCommentsWindow;

public class RungCommentsPanel extends JPanel implements Savable, ListSelectionListener, TableModelListener {
	private ParamTable rungTable = null;
	private TableRowModel tableModel = null;
	private ProgramSource programSource = null;
    private JButton helpButton;
	/**
	 * One listener instance is kept for the panel's whole life, because
	 * removePropertyChangeListener can only remove the same object that was added.
	 */
	private RungsChangeListener rungsListener;
	
	public RungCommentsPanel() {
	    setLayout(new BorderLayout());
	    
		rungTable = new ParamTable();
		JScrollPane scrollPane = new JScrollPane(rungTable);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, BorderLayout.CENTER);
		
		helpButton = new JButton("Help");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        buttonPanel.add(helpButton);
		add(buttonPanel, BorderLayout.SOUTH);

		configureTable();
		ActionRegistry.registerHelp(this, helpButton, "RUNG_COMMENTS"); 
		rungsListener = new RungsChangeListener();
	}

	@Override
	public void saveState() {
		// Stopping the editor commits the typed text to the model, so the comment edit is posted
		// before the program source is dropped or the rows are replaced.
		if (rungTable.isEditing()) {
			rungTable.getCellEditor().stopCellEditing();
		}
	}
	
	public void detach() {
		saveState();
		if (programSource != null) {
			((GuiRllProgram) programSource.getProgram()).removePropertyChangeListener(
					"RungsChanged", rungsListener);
		}
		// Clearing the source makes the next update() see a change and register the listener
		// again.
		programSource = null;
	}

	public String getProgramName() {
		return programSource != null ? programSource.getName() : "";
	}
	
	private void configureTable() {
		rungTable.getSelectionModel().addListSelectionListener(this);
		
		tableModel = new TableRowModel();
		String[] colNames = new String[] { "" };
		tableModel.setColumnNames(new Vector<String>(Arrays.asList(colNames)));
		tableModel.addTableModelListener(this);
		rungTable.setModel(tableModel);
		// The single column has an empty name, so a header would show nothing.
		rungTable.setTableHeader(null);
		rungTable.setFocusable(true);
		rungTable.setAutoEdit(false);
		rungTable.setShowHorizontalLines(false);
		rungTable.setShowVerticalLines(false);
		rungTable.setBackground(this.getBackground());
		// 56 is also the minimum that adjustRowHeights enforces.
		rungTable.setRowHeight(56);
		// Gives the table keyboard focus each time it is added to a showing hierarchy.
		rungTable.addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				rungTable.requestFocusInWindow();
			}
			@Override
			public void ancestorRemoved(AncestorEvent event) {}
			@Override
			public void ancestorMoved(AncestorEvent event) {}
		});
		
		rungTable.setDefaultRenderer(String.class, new TableTextCellRenderer());
		
	    // The editor gets empty mouse, focus and editor listeners, so only the table's own commit
	    // path moves text into the model.
	    TableTextCellEditor textEditor = new TableTextCellEditor(rungTable,
	            new MouseAdapter() {}, new FocusAdapter() {}, new CellEditorListener() {
				@Override
				public void editingStopped(ChangeEvent event) {}
				@Override
				public void editingCanceled(ChangeEvent event) {}
			}); 
		rungTable.setDefaultEditor(String.class, textEditor);
	}
	
	private void adjustRowHeights() {
		for (int ix = 0, ct = rungTable.getRowCount(); ix < ct; ix++) {
			Component c = rungTable.prepareRenderer(rungTable.getCellRenderer(ix, 0), ix, 0);
			// Rows never go below 56 plus 5 of padding. For example, a preferred height of 40
			// gives 61, and a height of 80 gives 85.
			int h = Math.max(56, c.getPreferredSize().height);
			rungTable.setRowHeight(ix, h + 5);
		}
	}
	
	public JPanel getPanel() {
		return this;
	}
	
	@Override
	public void tableChanged(TableModelEvent event) {
		// Whole-table events such as a row reload carry -1 here. They post no edit and only
		// recompute row heights.
		int row = event.getFirstRow();
		int col = event.getColumn();
		if (row != -1 && col != -1) {
			String value = String.valueOf(tableModel.getValueAt(row, 0));
			AdcRllRung rung = programSource.getProgram().findRung(row);
			// An edit is posted only when the text really differs from the rung's comment, so a
			// commit with unchanged text adds no undo step.
			if (!value.equals(rung.getComment())) {
				UndoManager.addEdit(new RungCommentEdit((GuiRllProgram) programSource.getProgram(), rung, value));
			}
		}
		adjustRowHeights();
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Intermediate events from a drag in progress are ignored, and only the final selection is
		// acted on.
		if (!event.getValueIsAdjusting() && programSource != null) {
			int row = rungTable.getSelectedRow();
			// findRungIndex maps the table row to a rung index. A negative result, for example
			// when the selection is cleared, leaves the cursor alone.
			int ix = programSource.getProgram().findRungIndex(row);
			if (ix > -1) {
				LadderPanel panel = LadderPanel.getActiveInstance();
				// The cursor moves only when the grid lacks focus, so a selection made while the
				// user works in the grid does not move its cursor.
				if (!panel.getView().getGrid().hasFocus()) {
					panel.getView().getGrid().getCursor().moveToRung(ix);
				}
			}
		}
	}
	
	public void update() {
		saveState();
		LadderPanel panel = LadderPanel.getActiveInstance();
		ProgramSource source = (panel == null) ? null : panel.getProgramSource();
		// The listener is swapped only when the source object changes, but the rows are always
		// reloaded below.
		if (programSource != source) {
			if (programSource != null) {
				((GuiRllProgram) programSource.getProgram()).removePropertyChangeListener(
						"RungsChanged", rungsListener);
			}
			if (source != null) {
				((GuiRllProgram) source.getProgram()).addPropertyChangeListener(
						"RungsChanged", rungsListener);
			}
		}
		programSource = source;
		reloadRows();
	}
	
	public void reloadRows() {
		if (rungTable.isEditing()) {
			rungTable.getCellEditor().stopCellEditing();
		}
		
		Vector<TableRow> rows = new Vector<TableRow>();
		if (programSource != null) {
			// Row positions follow getMainRungs order, which is the order that findRung and
			// findRungIndex translate back.
			for (AdcRllRung rung : programSource.getProgram().getMainRungs()) {
				rows.add(new CommentRow(rung.getComment()));
			}
		}
		tableModel.setRows(rows);
	}
	
	public void selectRow(int row) {
		if (row >= 0 && row < tableModel.getRowCount()) {
			rungTable.changeSelection(row, 0, false, false);
		}
	}
	
	public void selectRungNumber(int rungNumber) {
		// Looks up the rung by number, then selects the row given by that rung's own
		// getRungNumber.
		AdcRllRung rung = programSource.getProgram().getRung(rungNumber);
		int row = rung.getRungNumber();
		selectRow(row);
	}
	
	/**
	 * Holds a single comment string and returns it for any column index.
	 */
	private class CommentRow extends TableRow {
	    private String comment = "";
	    
	    private CommentRow(String comment) {
	        this.comment = comment;
	    }

		@Override
		public Object getValue(int ix) {
			return comment;
		}

		@Override
		public void setValue(Object value, int ix) {
			comment = String.valueOf(value);
		}

		@Override
		public boolean isEditable(int ix) {
			return true;
		}

		@Override
		public int getColumnCount() {
			return 1;
		}
	}
	
    /**
     * Reaches the panel through the RungCommentsWindow singleton, so any "RungsChanged" event
     * reloads that window's comments panel.
     */
    public static class RungsChangeListener implements PropertyChangeListener, Serializable {
    	@Override
    	public void propertyChange(PropertyChangeEvent ev) {
    		if (ev.getPropertyName().equals("RungsChanged")) {
    			RungCommentsWindow.getInstance().getPanel().getCommentsPanel().reloadRows();
    		}
    	}
    }
}
