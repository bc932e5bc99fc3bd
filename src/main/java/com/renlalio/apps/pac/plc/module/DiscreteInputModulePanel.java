/*
 * The settings of a discrete input module: the I/O module panel with its input table only.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.ExtendedTable;

public class DiscreteInputModulePanel extends IoModulePanel {

	public DiscreteInputModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
			boolean online) {
		super(plc, module, listener, online);
	}

	@Override
	void fillOutputTable(AdcModule module, ExtendedTable outputTable) {
		hideTable(outputTable);
	}

	/** Hides a table the module has no points for. */
	static void hideTable(ExtendedTable table) {
		Component scroll = SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
		(scroll != null ? scroll : table).setVisible(false);
	}
}
