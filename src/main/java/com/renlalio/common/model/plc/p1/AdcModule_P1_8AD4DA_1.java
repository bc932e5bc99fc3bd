/*
 * Reuses AdcModule_P1_4AD2DA_1 unchanged except that it reports 8 input and 4 output points.
 */
package com.renlalio.common.model.plc.p1;

public class AdcModule_P1_8AD4DA_1 extends AdcModule_P1_4AD2DA_1 {

	public AdcModule_P1_8AD4DA_1() {
		super();
	}

	@Override
	public int getNumInPoints() {
		return 8;
	}
	@Override
	public int getNumOutPoints() {
		return 4;
	}

}
