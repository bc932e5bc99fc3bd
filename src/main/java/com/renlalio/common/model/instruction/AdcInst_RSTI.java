/*
 * The immediate reset coil: it turns its output point off at once while its rung is powered.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_RSTI extends AdcCoil implements AdcInstruction.ImmediateIO {

	public AdcInst_RSTI() {
	}

	public AdcInst_RSTI(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_RSTI(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RSTI());
	}

	@Override
	public String getInstructionName() {
		return "RSTI";
	}

	@Override
	public String toString() {
		return "\nAdcInst_RSTI::" + super.toString();
	}
}
