/*
 * Returns from a called task to the task that called it.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_RFCT extends AdcFunctionBlock {

	public AdcInst_RFCT() {
	}

	public AdcInst_RFCT(String comment) {
		super(comment);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RFCT());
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
