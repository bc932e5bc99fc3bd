/*
 * The output coil: it writes the power of its rung to its boolean operand, or, when one-shot,
 * turns it on for a single scan on the rung's rising edge.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_OUT extends AdcCoil implements AdcInstruction.OneShot {

	private boolean oneShot = false;

	public AdcInst_OUT() {
	}

	public AdcInst_OUT(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_OUT(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@Override
	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_OUT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_OUT)
			((AdcInst_OUT) target).oneShot = oneShot;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "OUT";
	}

	@Override
	public String toString() {
		return "\nAdcInst_OUT::" + super.toString();
	}
}
