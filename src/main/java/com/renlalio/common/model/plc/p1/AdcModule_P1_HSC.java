/*
 * Fixes the point counts of a P1 HybridHsInputModule at 16 digital in, none out and 9 analog each
 * way, and formats a lower bound for integer positions.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.HybridHsInputModule;

import java.text.DecimalFormat;

public class AdcModule_P1_HSC extends HybridHsInputModule
		implements AdcP1Module {

	public AdcModule_P1_HSC() {
		super();
	}


	@Override
	public int getNumDiPoints() {
		return 16;
	}
	@Override
	public int getNumDoPoints() {
		return 0;
	}

	@Override
	public int getNumAiPoints() {
		return 9;
	}
	@Override
	public int getNumAoPoints() {
		return 9;
	}
	@Override
	public String getMinIntegerPositionRange(final Integer cpeVersion) {
		// At Integer.MAX_VALUE the +1 wraps to Integer.MIN_VALUE, which formats as -2,147,483,648
		// in an English locale; otherwise a minus sign is prefixed, so 32767 gives "-32,767". A
		// null argument throws NullPointerException.
		if ( cpeVersion.intValue() == Integer.MAX_VALUE )
			return new DecimalFormat().format(cpeVersion.intValue() + 1);
		return "-" + new DecimalFormat().format(cpeVersion);
	}

}  // AdcModule_P1_HSC
