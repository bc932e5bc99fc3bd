/*
 * Returns from a called task to the task that called it.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

public class AdcInst_RFCT extends AdcFunctionBlock {


	public AdcInst_RFCT() {
	}

	public AdcInst_RFCT(String comment) {
		super(comment);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {  };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RFCT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_RFCT) {
			AdcInst_RFCT inst = (AdcInst_RFCT) target;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "RFCT";
	}

	@Override
	public String toString() {
		return "\nAdcInst_RFCT::" + super.toString();
	}
}
