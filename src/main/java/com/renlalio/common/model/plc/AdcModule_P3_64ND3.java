/*
 * Declares a discrete input module with 64 points; everything else comes from
 * AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc;

/**
 * Discrete digital input module.
 */

public class AdcModule_P3_64ND3 extends AdcDiscreteInputModule
	implements AdcP3Module
{
	@Override
	public int getNumPoints ()
	{
		return 64;
	}

}
