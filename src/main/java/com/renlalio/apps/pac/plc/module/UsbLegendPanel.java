/*
 * Shown for an expansion module, which has nothing to set: its description and the meaning of
 * the status lights on its face.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class UsbLegendPanel extends ConfigPanel {

	public UsbLegendPanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean online) {
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(new JLabel(module.getPartNumber() + " - " + module.getDescription()), BorderLayout.NORTH);
		add(new JLabel("<html>This module links the base to the CPU and has no settings.<br><br>"
				+ "<b>Status lights</b><br>ON: power present<br>LINK: connection to the CPU active<br>"
				+ "ERR: communication error</html>"), BorderLayout.CENTER);
	}
}
