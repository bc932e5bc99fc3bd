/*
 * Loads CPU connection links from a user-chosen CSV file into the shared connection table model.
 * It returns the loaded links, or null when the chooser is cancelled.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.CpuConnectionTableModel;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

public class ImportConnectionsAction extends CsvFileAction {

	private static ImportConnectionsAction instance = new ImportConnectionsAction();
	
	public static ImportConnectionsAction getInstance() {
		return instance;
	}
	
	public ImportConnectionsAction() {
		super("Connections...");		
	}

	@Override
	public void performAction(ActionEvent evt) {
		importConnections((Component) evt.getSource());
	}

	public Vector<AdcProjectLink> importConnections(Component parent) {
		String filename = chooseCsvFile(parent, "Import Connections", "Import", "import.png");
		if (filename != null) {
			CpuConnectionTableModel model = CpuConnectionTableModel.getInstance();
			Vector<AdcProjectLink> conns = model.loadLinksFromFile(new File(filename), parent);
			// saveUserLinks is called right after every load, whatever the load returned.
			model.saveUserLinks();
			return conns;
		}		
		// null means the user cancelled, which is distinct from a file that yields no links.
		return null;
	}
	
}
