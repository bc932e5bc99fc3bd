/*
 * Shows the project's program sources in a sortable two-column table with Select All and Clear All
 * buttons, preselecting and scrolling to the given source. The model copies the project's source
 * list once and sorts it. The table wraps the model in a SortableTableModel, so view rows are
 * mapped back to model rows before use. sendSelectedTasks hands the selected sources to the
 * PrintContext as tasks.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

class ProgramSourcePanel extends JPanel {
	
	private SortableTable table;
	private ProgramSourceTableModel model;

	ProgramSourcePanel(ProgramSource progSrc) {
		super(new BorderLayout(5, 0));
		JPanel buttonsPan = new JPanel(new GridLayout(0, 1, 0, 5));
		buttonsPan.add(new JButton(new AbstractAction("Select All") {

			@Override
			public void actionPerformed(ActionEvent e) {
				table.selectAll();
			}}));
		buttonsPan.add(new JButton(new AbstractAction("Clear All") {

			@Override
			public void actionPerformed(ActionEvent e) {
				table.clearSelection();
			}}));
		JPanel buttonsBorderPan = new JPanel(new BorderLayout());
		buttonsBorderPan.add(buttonsPan, BorderLayout.NORTH);
		this.add(buttonsBorderPan, BorderLayout.WEST);
		table = new SortableTable();
		model = new ProgramSourceTableModel();
		table.setModel(new SortableTableModel(model));
		table.setCellRendererManagerEnabled(false);
		table.setShowHorizontalLines(false);
		TableColumnModel tcm = table.getColumnModel();
		// Preferred widths of the Type and Name columns; their sum, 250, together with a height of
		// 150, sets the visible viewport size.
		int[] initialWidths = { 60, 190 };
		tcm.getColumn(0).setPreferredWidth(initialWidths[0]);
		tcm.getColumn(1).setPreferredWidth(initialWidths[1]);
		table.setPreferredScrollableViewportSize(new Dimension(IntStream.of(initialWidths).sum(), 150));
		
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		// The source's model index is mapped to its row in the sorted view, and a row is selected
		// only when that result is not negative.
		int selRow = TableModelWrapperUtils.getRowAt(table.getModel(), model.getRowIndex(progSrc));
		if (selRow >= 0) {
			table.setRowSelectionInterval(selRow, selRow);
			table.scrollRowToVisible(selRow);
		}
	}
	
	/**
	 * Selected view rows are converted to model rows because user sorting changes the view order;
	 * the renderer passed in must be a PrintContext.
	 */
	void sendSelectedTasks(GridRenderer gr) {
		int[] selRows = table.getSelectedRows();
		int[] modelRows = TableModelWrapperUtils.getActualRowsAt(table.getModel(), selRows, false);
		
		PrintContext appContext = (PrintContext)gr;
		appContext.send(PrintContext.DataKind.TASKS, model.getSourcesAt(modelRows));
	}

	private class ProgramSourceTableModel extends AbstractTableModel {

		private List<ProgramSource> sources;
		
		/**
		 * Copies the project's sources once at construction, so later additions to the project do
		 * not appear in this table.
		 */
		private ProgramSourceTableModel() {
			super();
			this.sources = new ArrayList<ProgramSource>();
			List<ProgramSource> progSrcs = ProjectContext.getProject().getProgramSources();
			this.sources.addAll(progSrcs);
			//Tasks come first, ordered by scan option, then sequence number and name; other sources follow by name
			Collections.sort(this.sources, new Comparator<ProgramSource>() {

				private int compareSources(ProgramSource ps1, ProgramSource ps2) {
					int res;
					boolean isTask1 = ps1 instanceof AdcTask;
					boolean isTask2 = ps2 instanceof AdcTask;
					
					if (isTask1 && isTask2) {
						AdcTask t1 = (AdcTask)ps1;
						AdcTask t2 = (AdcTask)ps2;
						int scanOption1 = t1.getScanOption();
						int scanOption2 = t2.getScanOption();
						
						if (scanOption1 == scanOption2) {
							int seqNum1 = t1.getTaskSeqNum();
							int seqNum2 = t2.getTaskSeqNum();
							if (seqNum1 == seqNum2) {
								res = t1.getTaskName().compareTo(t2.getTaskName());
							}
							else {
								// The sort uses only the sign of the difference, so lower sequence
								// numbers come first.
								res = seqNum1 - seqNum2;
							}
						}
						else {
							// Tasks with different scan options sort in the order 2, 0, 1, 4, 3,
							// with 5 last. The first task comes first if it has option 2, or
							// option 0 against anything but 2, or 1 against 4 or 3, or 4 against
							// 3, or if the second task has option 5.
							if (scanOption1 == 2 || scanOption1 == 0 &&
							 	scanOption2 != 2 ||
							 	scanOption1 == 1 && 
							 	(scanOption2 == 4 || scanOption2 == 3) ||
							 	scanOption1 == 4 && scanOption2 == 3 ||
							 	scanOption2 == 5) {
								res = -1;
							}
							else {
								res = 1;
							}
						}
					}
					else if (isTask1) {
						// Every task sorts before every non-task source.
						res = -1;
					}
					else if (isTask2) {
						res = 1;
					}
					else {
						String name1 = ps1.getName();
						String name2 = ps2.getName();
						// Non-task sources sort by name, ignoring case.
						res = name1.compareToIgnoreCase(name2);
					}
					
					return res;
				}

				@Override
				public int compare(ProgramSource o1, ProgramSource o2) {
					return compareSources(o1, o2);
				}});
		}
		
		@Override
		public int getRowCount() {
			return this.sources.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}
		
		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Type" : "Name";
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ProgramSource progSrc = this.sources.get(rowIndex);
			
			// Column 1 holds the name; column 0 shows Task for AdcTask sources and UDI for all
			// others.
			return columnIndex == 1 ? progSrc.getName() : progSrc instanceof AdcTask ? "Task" : "UDI";
		}
		
		@Override
	    public boolean isCellEditable(int row, int col) {
	        return false;
	    }
		
		/**
		 * Returns -1 when the source is not in the list.
		 */
		private int getRowIndex(ProgramSource source) {
			
			return this.sources.indexOf(source);
		}
		
		/**
		 * Returns the sources at the given model rows, in the order given, as an unmodifiable
		 * list.
		 */
		private List<ProgramSource> getSourcesAt(int[] rows) {
			
			return IntStream.of(rows).mapToObj( (row) -> {
				
				return this.sources.get(row);
				}).toList();
		}
	}
}
