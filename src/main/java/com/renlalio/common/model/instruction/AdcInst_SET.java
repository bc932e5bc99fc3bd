/*
 * The set coil: it turns its boolean operand on while its rung is powered, or once per rising
 * edge when one-shot, and leaves it on.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_SET extends AdcCoil implements AdcInstruction.OneShot {

	private boolean oneShot = false;

	public AdcInst_SET() {
	}

	public AdcInst_SET(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_SET(AdcDataOperand operand, String comment) {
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
		return copy(new AdcInst_SET());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SET)
			((AdcInst_SET) target).oneShot = oneShot;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SET";
	}

	@Override
	public String toString() {
		return "\nAdcInst_SET::" + super.toString();
	}
}
