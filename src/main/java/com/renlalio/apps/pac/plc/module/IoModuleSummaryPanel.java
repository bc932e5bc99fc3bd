/*
 * The head of an I/O module's settings: its part number, point counts and hot-swap option.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JLabel;

public class IoModuleSummaryPanel extends ConfigPanel {

	private final HotSwapOptionPanel hotSwapPanel;

	public IoModuleSummaryPanel(AdcModule module) {
		setLayout(new BorderLayout(5, 5));
		StringBuilder text = new StringBuilder(module.getPartNumber());
		if (module instanceof CommonDiscreteInputModule) {
			text.append("   Inputs: ").append(((CommonDiscreteInputModule) module).getInputPoints().size());
		}
		if (module instanceof CommonDiscreteOutputModule) {
			text.append("   Outputs: ").append(((CommonDiscreteOutputModule) module).getOutputPoints().size());
		}
		add(new JLabel(text.toString()), BorderLayout.NORTH);
		hotSwapPanel = new HotSwapOptionPanel(module);
		add(hotSwapPanel, BorderLayout.CENTER);
	}

	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit changeContext,
			HashMap<Object, HashMap<String, Object>> moduleSettings) {
		hotSwapPanel.applySettings(changeContext, moduleSettings);
	}
}
