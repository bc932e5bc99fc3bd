/*
 * The immediate set coil: it turns its output point on at once while its rung is powered.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_SETI extends AdcCoil implements AdcInstruction.ImmediateIO {

	public AdcInst_SETI() {
	}

	public AdcInst_SETI(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_SETI(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SETI());
	}

	@Override
	public String getInstructionName() {
		return "SETI";
	}

	@Override
	public String toString() {
		return "\nAdcInst_SETI::" + super.toString();
	}
}
