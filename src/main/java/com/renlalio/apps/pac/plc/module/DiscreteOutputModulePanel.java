/*
 * The settings of a discrete output module: the I/O module panel with its output table only.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ExtendedTable;

public class DiscreteOutputModulePanel extends IoModulePanel {

	public DiscreteOutputModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
			boolean online) {
		super(plc, module, listener, online);
	}

	@Override
	void fillInputTable(AdcModule module, ExtendedTable inputTable) {
		DiscreteInputModulePanel.hideTable(inputTable);
	}
}
