/*
 * The state a drum step gives one drum output: the output operand and whether it is on.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcDrumStepOutputData implements Copyable {

	private static final long serialVersionUID = 1L;

	private AdcDataOperand output = null;
	private boolean on = false;

	@XmlElement
	public AdcDataOperand getOutput() {
		return output;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	@Override
	public Object clone() {
		AdcDrumStepOutputData copy = new AdcDrumStepOutputData();
		copy.output = output != null ? (AdcDataOperand) output.clone() : null;
		copy.on = on;
		return copy;
	}
}
