/*
 * Ramps its output towards its input at the rate of the first derivative parameter; with the
 * S-curve option the second derivative parameter limits the change of that rate.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_RAMP extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private AdcDataOperand output = null;
	private AdcDataOperand firstDerivativeParameter = null;
	private boolean sCurveOption = false;
	private AdcDataOperand secondDerivativeParameter = null;

	public AdcInst_RAMP() {
	}

	public AdcInst_RAMP(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return validateOperand(input);
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public AdcDataOperand getFirstDerivativeParameter() {
		return validateOperand(firstDerivativeParameter);
	}

	public void setFirstDerivativeParameter(AdcDataOperand firstDerivativeParameter) {
		this.firstDerivativeParameter = firstDerivativeParameter;
	}

	@XmlElement
	public boolean getSCurveOption() {
		return sCurveOption;
	}

	public void setSCurveOption(boolean sCurveOption) {
		this.sCurveOption = sCurveOption;
	}

	@XmlElement
	public AdcDataOperand getSecondDerivativeParameter() {
		return validateOperand(secondDerivativeParameter);
	}

	public void setSecondDerivativeParameter(AdcDataOperand secondDerivativeParameter) {
		this.secondDerivativeParameter = secondDerivativeParameter;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Ramp Rate", "Rate Of Change"),
				Arrays.asList(getFirstDerivativeParameter(), getSecondDerivativeParameter()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RAMP());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_RAMP) {
			AdcInst_RAMP inst = (AdcInst_RAMP) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.firstDerivativeParameter = firstDerivativeParameter != null ? (AdcDataOperand) firstDerivativeParameter.clone() : null;
			inst.sCurveOption = sCurveOption;
			inst.secondDerivativeParameter = secondDerivativeParameter != null ? (AdcDataOperand) secondDerivativeParameter.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "RAMP";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add("Output", getOutput());
		attributes.add("Ramp Rate", getFirstDerivativeParameter());
		attributes.add("S-Curve", getSCurveOption());
		attributes.add("Rate Of Change", getSecondDerivativeParameter());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_RAMP::" + super.toString();
	}
}
