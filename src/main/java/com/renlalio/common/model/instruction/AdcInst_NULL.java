/*
 * The empty cell below a terminal instruction that spans several rungs. It fills the instruction's
 * column on each lower rung, and its position is its row offset from the rung that holds the
 * instruction itself, so the owner is found position rows above it. It generates no code.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_NULL extends AdcInstruction {

	private int position = 0;

	public AdcInst_NULL() {
	}

	@XmlElement
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean isExecutable() {
		return false;
	}

	@Override
	public boolean isUdiSupported() {
		return false;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_NULL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_NULL)
			((AdcInst_NULL) target).position = position;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "NULL";
	}

	@Override
	public String toString() {
		return "\nAdcInst_NULL::position=" + position + super.toString();
	}
}
