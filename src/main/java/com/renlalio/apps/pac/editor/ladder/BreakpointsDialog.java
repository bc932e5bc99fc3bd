/*
 * Opens a modal dialog that lists every rung marked for debugging across all program sources of
 * the current project. Rows come from BreakpointEntry.collectDebugged and are ordered and
 * de-duplicated by a TreeSet. "Show Breakpoint" posts a LOCATION ProgramEvent on the ViewEventBus
 * for the selected rung, and "Close" disposes the dialog.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.table.ParamColumnModel;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.apps.table.TableRow;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.data.ByteUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JScrollPane;

public class BreakpointsDialog implements ActionListener {
	BaseDialog dialog;
	JButton showButton, closeButton;
	ParamTable breakpointTable;
	
	public void showDialog() {
		// The fields are rebuilt on every call, so actionPerformed always refers to the most
		// recently shown dialog.
		dialog = new BaseDialog(AdcSwingUtil.mainFrame(), "Debug Breakpoints", true);
	    FormPanel formPanel = new FormPanel(2);
	    dialog.getContentPane().add(formPanel, BorderLayout.CENTER);

	    showButton = new JButton("Show Breakpoint");
		showButton.addActionListener(this);
		dialog.addButton(showButton);
	    closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		dialog.addButton(closeButton);
		dialog.setCancelButton(closeButton);

		List<ProgramSource> programSources = ProjectContext.getProject().getProgramSources();
		// The TreeSet sorts by program label, then name, then rung index. Entries that compare
		// equal collapse into one row.
		TreeSet<BreakpointEntry> breakpointEntries = new TreeSet<>();
		for (ProgramSource programSource : programSources) {
			breakpointEntries.addAll(BreakpointEntry.collectDebugged(programSource));
		}
		Vector<TableRow> entries = new Vector<TableRow>(breakpointEntries);
		// Column titles come from BreakpointColumn.toString, for example "Program Type" and "Rung
		// Index".
		TableRowModel tableModel = new TableRowModel(entries, ByteUtils.toVector(Stream.of(BreakpointEntry.BreakpointColumn.values())
			.map(bc -> bc.toString()).toArray(String[]::new)));
		breakpointTable = new ParamTable();
		breakpointTable.setModel(tableModel);
		breakpointTable.setRowSelectionAllowed(true);
		((ParamColumnModel) breakpointTable.getColumnModel()).setVisibleColumns(0, 2);
		JScrollPane scrollPane = new JScrollPane(breakpointTable,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 

		dialog.add(scrollPane, BorderLayout.CENTER);
		dialog.setSize(400, 400);
	    // The dialog is modal, so this call blocks until it is disposed.
	    dialog.setVisible(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == closeButton) {
			dialog.dispose();
		} else if (ev.getSource() == showButton) {
			int row = breakpointTable.getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, and then nothing happens.
			if (row > -1) {
				BreakpointEntry bpe = (BreakpointEntry) ((TableRowModel) breakpointTable.getModel()).getRow(row);
				// The program source and rung index are read from data columns through the enum
				// ordinals.
				ProgramSource programSource = (ProgramSource) bpe.getValue(BreakpointEntry.BreakpointColumn.PROGRAM.ordinal());
				if (programSource != null) {
					Integer rungIndex = (Integer) bpe.getValue(BreakpointEntry.BreakpointColumn.RUNG_INDEX.ordinal());
					// Column 0 is passed as the target location within the rung.
					ViewEventBus.post(new ProgramEvent(new ProgramEvent.ProgramLocation(programSource, rungIndex, 0), ProgramEvent.ProgramChange.LOCATION));
				}
			}
		}
		
	}
}
