/*
 * The timed coil: when its rung turns on it turns its boolean operand on for the time-on value
 * (in milliseconds); with the maintained option the operand stays on for that time even if the
 * rung turns off first.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_TMD extends AdcCoil {

	private int timeOnValue = 1000;
	private boolean outputMtnd = false;

	public AdcInst_TMD() {
	}

	public AdcInst_TMD(AdcDataOperand operand) {
		super(operand);
	}

	public AdcInst_TMD(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@XmlElement
	public int getTimeOnValue() {
		return timeOnValue;
	}

	public void setTimeOnValue(int timeOnValue) {
		this.timeOnValue = timeOnValue;
	}

	@XmlElement
	public boolean getOutputMtnd() {
		return outputMtnd;
	}

	public void setOutputMtnd(boolean outputMtnd) {
		this.outputMtnd = outputMtnd;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_TMD());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TMD) {
			AdcInst_TMD inst = (AdcInst_TMD) target;
			inst.timeOnValue = timeOnValue;
			inst.outputMtnd = outputMtnd;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TMD";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Time On", getTimeOnValue());
		attributes.add("Maintained", getOutputMtnd());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TMD::" + super.toString();
	}
}
