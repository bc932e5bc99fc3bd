/*
 * Adds only the AdcP1Module interface to HybridAnalogOutputModule, and every behaviour is
 * inherited unchanged.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;

public class AdcModule_P1_PWM extends HybridAnalogOutputModule
		implements AdcP1Module {

	public AdcModule_P1_PWM() {
		super();
	}

}
