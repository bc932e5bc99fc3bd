/*
 * A step of a time drum, which moves on when its step time has elapsed.
 */
package com.renlalio.common.model.instruction;

public class AdcTimeDrumStepData extends AdcDrumStepData {

	private static final long serialVersionUID = 1L;

	@Override
	public Object clone() {
		return copy(new AdcTimeDrumStepData());
	}
}
