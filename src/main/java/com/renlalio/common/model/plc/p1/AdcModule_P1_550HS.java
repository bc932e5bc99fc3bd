/*
 * Behaves exactly like AdcModule_P1_550; it overrides nothing and only gives the model its own
 * class.
 */
package com.renlalio.common.model.plc.p1;

public class AdcModule_P1_550HS extends AdcModule_P1_550 {

	public AdcModule_P1_550HS() {
		super();
	}

}
