/*
 * The OR output coil: it turns its boolean operand on when its rung is powered, ORed with the
 * other OR outputs of the same operand, or once per rising edge when one-shot.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_OROUT extends AdcCoil implements AdcInstruction.OneShot {

	private boolean oneShot = false;

	public AdcInst_OROUT() {
	}

	public AdcInst_OROUT(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_OROUT(AdcDataOperand operand, String comment) {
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
		return copy(new AdcInst_OROUT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_OROUT)
			((AdcInst_OROUT) target).oneShot = oneShot;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "OROUT";
	}

	@Override
	public String toString() {
		return "\nAdcInst_OROUT::" + super.toString();
	}
}
