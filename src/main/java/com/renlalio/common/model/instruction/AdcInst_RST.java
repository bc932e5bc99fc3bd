/*
 * The reset coil: it turns its boolean operand off while its rung is powered, or once per rising
 * edge when one-shot.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_RST extends AdcCoil implements AdcInstruction.OneShot {

	private boolean oneShot = false;

	public AdcInst_RST() {
	}

	public AdcInst_RST(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_RST(AdcDataOperand operand, String comment) {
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
		return copy(new AdcInst_RST());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_RST)
			((AdcInst_RST) target).oneShot = oneShot;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "RST";
	}

	@Override
	public String toString() {
		return "\nAdcInst_RST::" + super.toString();
	}
}
