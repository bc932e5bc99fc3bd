/*
 * The immediate output coil: it writes the power of its rung to its output point at once, without
 * waiting for the end of the scan.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_OUTI extends AdcCoil implements AdcInstruction.ImmediateIO {

	public AdcInst_OUTI() {
	}

	public AdcInst_OUTI(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_OUTI(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_OUTI());
	}

	@Override
	public String getInstructionName() {
		return "OUTI";
	}

	@Override
	public String toString() {
		return "\nAdcInst_OUTI::" + super.toString();
	}
}
