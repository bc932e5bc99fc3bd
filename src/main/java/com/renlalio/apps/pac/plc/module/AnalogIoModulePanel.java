/*
 * The settings of an analog combination module: the channels of both directions with their tags,
 * the input ranges where the module has them, the status tags and the hot-swap option.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

public class AnalogIoModulePanel extends AnalogInputModulePanel {

	public AnalogIoModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener,
			boolean editable) {
		super(plc, module, listener, editable);
	}
}
