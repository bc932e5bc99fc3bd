/*
 * Declares a discrete output module with 64 points; everything else comes from
 * AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc;

/**
 * Discrete digital output module.
 */

public class AdcModule_P3_64TD1 extends AdcDiscreteOutputModule
		implements AdcP3Module
{
	@Override
	public int getNumPoints ()
	{
		return 64;
	}
}
