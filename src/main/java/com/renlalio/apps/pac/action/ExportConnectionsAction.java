/*
 * Exports the CPU connection links of the shared connection table model to a CSV file chosen by
 * the user.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.CpuConnectionTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

public class ExportConnectionsAction extends CsvFileAction {

	private static ExportConnectionsAction instance = new ExportConnectionsAction();
	
	public static ExportConnectionsAction getInstance() {
		return instance;
	}
	
	public ExportConnectionsAction() {
		super("Connections...");		
	}

	@Override
	public void performAction(ActionEvent evt) {
		// The event source must be a Component, because it becomes the parent of the file chooser.
		exportConnections((Component) evt.getSource());
	}

	public void exportConnections(Component parent) {
		String filename = chooseCsvFile(parent, "Export Connections", "Export", "export.png");
		// A null filename means the chooser was cancelled, and nothing is written.
		if (filename != null) {
			CpuConnectionTableModel.getInstance().saveLinksToFile(new File(filename), parent);
		}		
	}
	
}
