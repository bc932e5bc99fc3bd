/*
 * The toggle coil: it inverts its boolean operand on each rising edge of its rung, or on each
 * scan while powered unless one-shot.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_TOG extends AdcCoil implements AdcInstruction.OneShot {

	private boolean oneShot = false;

	public AdcInst_TOG() {
	}

	public AdcInst_TOG(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_TOG(AdcDataOperand operand, String comment) {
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
		return copy(new AdcInst_TOG());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TOG)
			((AdcInst_TOG) target).oneShot = oneShot;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TOG";
	}

	@Override
	public String toString() {
		return "\nAdcInst_TOG::" + super.toString();
	}
}
