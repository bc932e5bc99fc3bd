/*
 * One segment of a programmable limit switch: the output turns on while the position lies
 * between the on position and the off position.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcHsSegmentData implements Copyable {

	private static final long serialVersionUID = 1L;

	private AdcDataOperand onPosition;
	private AdcDataOperand offPosition;
	private int outputNum;

	@XmlElement
	public AdcDataOperand getOnPosition() {
		return onPosition;
	}

	public void setOnPosition(AdcDataOperand onPosition) {
		this.onPosition = onPosition;
	}

	@XmlElement
	public AdcDataOperand getOffPosition() {
		return offPosition;
	}

	public void setOffPosition(AdcDataOperand offPosition) {
		this.offPosition = offPosition;
	}

	@XmlElement
	public int getOutputNum() {
		return outputNum;
	}

	public void setOutputNum(int outputNum) {
		this.outputNum = outputNum;
	}

	@Override
	public Object clone() {
		AdcHsSegmentData copy = new AdcHsSegmentData();
		copy.onPosition = onPosition != null ? (AdcDataOperand) onPosition.clone() : null;
		copy.offPosition = offPosition != null ? (AdcDataOperand) offPosition.clone() : null;
		copy.outputNum = outputNum;
		return copy;
	}

	@Override
	public String toString() {
		return "output " + outputNum + ": " + onPosition + " to " + offPosition;
	}
}
