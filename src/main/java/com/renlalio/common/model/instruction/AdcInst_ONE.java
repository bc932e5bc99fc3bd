/*
 * Legacy one-shot output coil; projects that still hold one get an AdcInst_OUT with the one-shot
 * option in its place when they are read.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_ONE extends AdcCoil {

	public AdcInst_ONE() {
	}

	public AdcInst_ONE(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_ONE(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ONE());
	}

	@Override
	public String getInstructionName() {
		return "ONE";
	}

	@Override
	public String toString() {
		return "\nAdcInst_ONE::" + super.toString();
	}
}
