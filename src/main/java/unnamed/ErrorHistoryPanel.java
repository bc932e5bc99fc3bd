/*
 * Shows the CPU's critical and non-critical error lists in two tabbed tables and lets the user
 * reread or clear them. The read button, the Online status change and the constructor all lead to
 * readErrorHistory. That method either fills both tables with 20 blank rows when there is no
 * project link, or starts a ReadErrorsTask thread. The clear button starts a ClearErrorsTask
 * thread. Both tasks pair list index 0 with criticalModel and index 1 with noncritModel.
 */
package unnamed;

import com.renlalio.apps.pac.plc.CpuErrorRow;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.table.ParamTable;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.ByteUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * UI to view and clear the error messages from the CPU. There are 2, critical
 * and non-critical.
 */

public class ErrorHistoryPanel extends JPanel implements ViewListener, ActionListener, PropertyChangeListener {
	private TableRowModel  criticalModel	= new TableRowModel();
	private TableRowModel	 noncritModel	= new TableRowModel();

	private JButton 	 clearButton	= new JButton("Clear CPU Error History");
	private JButton 	 readButton		= new JButton("Read CPU Error History");

	private JideTabbedPane tabbedPane 	= new JideTabbedPane();

	/**
	 * Layout must come first because buildLayout attaches this panel as the read button's
	 * listener. Button states must be set before the click, because doClick on a disabled button
	 * fires no action.
	 */
	public ErrorHistoryPanel() {
		buildLayout();

		updateButtonStates();

		if (AppStatus.isOnline())
			readButton.doClick();
		
		AppStatus.AddPropertyChangeListener(this);
		ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
	}

	/**
	 * Read the error history.
	 */
	void readErrorHistory() {
		// With no project link there is nothing to query, so both tables are reset to 20 blank
		// rows directly.
		if (DeviceRegistry.getProjectLink() == null) {
			criticalModel.setRows(CpuErrorRow.createEmptyRows(20));
			noncritModel.setRows(CpuErrorRow.createEmptyRows(20));
		}
		else {
			// The read runs on its own thread so the caller, usually the event thread, is not held
			// up; the link is taken now and kept by the task.
			new Thread(new ReadErrorsTask(DeviceRegistry.getProjectLink()), "ReadErrorHistory").start();
		}
	}

	/**
	 * Index 0 is the critical tab and 1 the non-critical tab, in the order buildLayout adds them.
	 */
	void selectTab(int tab) {
		tabbedPane.setSelectedIndex(tab);
	}

	/* @see com.renlalio.apps.pac.view.ViewListener#viewChanged(com.renlalio.apps.pac.view.ViewEvents.ViewEvent) */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event) {
		// Only a project scope change to the CPU rechecks the buttons, since the clear button
		// depends on DeviceRegistry.allowsSystemSettings.
		if (event.getCurrent() == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU) {
			updateButtonStates();
		}
	}

	/**
	 * Undoes both registrations made in the constructor; ErrorHistoryFrame calls this on close.
	 */
	public void removeListeners() {
		AppStatus.RemovePropertyChangeListener(this);
		ViewEventBus.unregister(this);
	}

	/**
	 * Expects the table to already hold a TableRowModel model, since it is cast without a check;
	 * sets the error column names and 20 blank rows.
	 */
	private JComponent createTablePane(ParamTable table) {
		Vector colnames = ByteUtils.toVector(CpuErrorRow.getColumnNames());
		((TableRowModel)table.getModel()).setColumnNames(colnames);
		((TableRowModel)table.getModel()).setRows(CpuErrorRow.createEmptyRows(20));
		table.setIntercellSpacing(new Dimension(1,1));

		ArrayList leftColumns = new ArrayList();
		leftColumns.add(Integer.valueOf(0));
		leftColumns.add(Integer.valueOf(1));

		ArrayList rightColumns = new ArrayList();
		rightColumns.add(Integer.valueOf(2));

		table.setColumnWidth(80);
		table.setColumnGroups(leftColumns, rightColumns);
		table.setMinimumSize(new Dimension(800, 400));
		table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Horizontal scrolling is off, so the columns have to fit the pane's width.
		JScrollPane pane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setBorder(new EmptyBorder(0, 0, 0, 0));
		pane.getViewport().setBackground(Color.WHITE);

		return pane;
	}

	/* (non-Javadoc) @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == readButton) {
			readErrorHistory();
		}
		else if (e.getSource() == clearButton) {
			new Thread(new ClearErrorsTask(DeviceRegistry.getProjectLink()), "ClearErrorHistory").start();
		}
	}

	private void updateButtonStates() {
		boolean isOnline = AppStatus.isOnline();

		readButton.setEnabled(isOnline);

		boolean allowSysConfig = DeviceRegistry.allowsSystemSettings();
		clearButton.setEnabled(isOnline && allowSysConfig);
		// The tooltip explains a disabled clear button only when the cause is the credential; null
		// removes it in every other state, including offline.
		clearButton.setToolTipText((isOnline && !allowSysConfig) ? "Invalid CPU credential" : null);
	}

	/* (non-Javadoc) @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent) */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Going online or offline rechecks the buttons and rereads; with no project link this
		// resets both tables to blank rows.
		if (evt.getPropertyName().equals("Online")) {
			updateButtonStates();
			readErrorHistory();
		}
	}

	/**
	 * Reads both error lists over the captured link while a progress dialog is shown, then writes
	 * each into its model.
	 */
	class ReadErrorsTask implements Runnable {
		private AdcProjectLink projectLink;

		public ReadErrorsTask(AdcProjectLink projectLink) {
			this.projectLink = projectLink;
		}

		@Override
		public void run() {
			ProgressDialog pd = ProgressDialog.showProgress(SwingUtilities.getWindowAncestor(ErrorHistoryPanel.this), "Reading Error History...", false); //$NON-NLS-1$
			DisconnectRequest2 verify = new DisconnectRequest2();
			// Position in these arrays pairs list index 0 with criticalModel and 1 with
			// noncritModel.
			int index[] = { 0, 1 };
			TableRowModel models[] = { criticalModel, noncritModel };
			for (int count = 0; count < index.length; count++) {
				Vector errors = verify.readCpuErrors(projectLink, index[count]);
				// A null result leaves that table's previous rows untouched and moves on to the
				// next list.
				if (errors == null) {
					continue;
				}
				Vector rows = new Vector();
				Iterator i = CpuErrorRow.fromCpuErrors(errors).iterator();
				while (i.hasNext()) {
					rows.add((CpuErrorRow)i.next());
				}

				// Pads to at least 20 rows: 7 errors give 13 blank rows for 20 in all, while 25
				// errors give -5 and are shown as 25 rows unpadded.
				int emptyRows = 20 - rows.size();
				if(emptyRows>0) {
					Vector<CpuErrorRow> vRows = CpuErrorRow.createEmptyRows(emptyRows);
					for(CpuErrorRow row : vRows)
						rows.add(row);
				}
				final TableRowModel model = models[count];
				SwingUtilities.invokeLater(() -> model.setRows(rows));
			}
			ProgressDialog.close(pd);
		}
	}

	/**
	 * Clear all CPU errors
	 */
	class ClearErrorsTask implements Runnable {
		private AdcProjectLink projectLink;

		public ClearErrorsTask(AdcProjectLink projectLink) {
			this.projectLink = projectLink;
		}

		@Override
		public void run() {
			ProgressDialog pd = ProgressDialog.showProgress(SwingUtilities.getWindowAncestor(ErrorHistoryPanel.this), "Clearing Error History...", false); //$NON-NLS-1$
			DisconnectRequest2 verify = new DisconnectRequest2();
			int result;
			boolean success = true;
			int index[] = { 0, 1 };
			TableRowModel models[] = { criticalModel, noncritModel };
			// Both lists are always attempted; a failure on the first does not stop the second.
			for(int count = 0; count < index.length; count++) {
				result = verify.clearCpuErrors(projectLink, index[count]);
				//No error, set the rows to empty.
				if (result == 0) {
					models[count].setRows(CpuErrorRow.createEmptyRows(20));
				}
				else {
					// Any non-zero result leaves that table's rows unchanged and flags one
					// warning, shown once after the loop even if both fail.
					success = false;
				}
			}
			if(!success) {
				Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), Resources.getText("apps/uilabels/AdcPlcTools", "CLEAR_ERROR_ERROR"), //$NON-NLS-1$ //$NON-NLS-2$
	                                        Resources.getText("apps/uilabels/AdcPlcTools", "ERROR")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			ProgressDialog.close(pd);
		}
	}

	/**
	 * Builds two tabs, critical then non-critical, wires both buttons to actionPerformed and
	 * places the buttons above the tabs and Help below.
	 */
	private void buildLayout() {
		tabbedPane.setBackground(new Color(255, 255, 255));

		ParamTable criticalTable = new ParamTable();
		criticalTable.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
		criticalTable.setModel(criticalModel);
		JComponent criticalPane = createTablePane(criticalTable);
		tabbedPane.addTab(Resources.getText("apps/uilabels/AdcPlcTools", "CRITICAL_ERRORS"), criticalPane);

		ParamTable noncritTable = new ParamTable();
		noncritTable.setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
		noncritTable.setModel(noncritModel);
		JComponent failsafePane = createTablePane(noncritTable);
		tabbedPane.addTab(Resources.getText("apps/uilabels/AdcPlcTools", "NONCRIT_ERRORS"), failsafePane);

		readButton.addActionListener(this);
		clearButton.addActionListener(this);

		JButton helpButton = new JButton("Help"); //$NON-NLS-1$
		ActionRegistry.registerHelp(this, helpButton, "ERR_HISTORY"); //$NON-NLS-1$

		this.setLayout(new BorderLayout(5,5));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel buttonPanel = new JPanel(new GridLayout(1,0,10,0));

		buttonPanel.add(readButton);
		buttonPanel.add(clearButton);

		JPanel t = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		t.add(buttonPanel);

		JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		b.add(helpButton);

		add(t, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		add(b, BorderLayout.SOUTH);
	}
}
