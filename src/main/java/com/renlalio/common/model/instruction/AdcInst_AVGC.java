/*
 * Holds the configuration of a running-average block with one input, an average time constant and
 * an output. Every operand getter passes the stored field through resolveOperand, while the
 * setters and copy work on the raw fields, so the value read back may differ from the value set.
 * The status, tunable and labelled views all read through these getters.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AVGC extends AdcFunctionBlock {

	private boolean enable = false;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;
	private AdcDataOperand averageConstant = null;

	public AdcInst_AVGC() {
	}

	public AdcInst_AVGC(String iName) {
		super(iName);
	}

	public static AdcInst_AVGC DefaultInstance() {
		return new AdcInst_AVGC("Average Continue Running Value");
	}

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		// Returns the resolved operand, not the raw field that setInput stores.
		return validateOperand(input);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	@XmlElement
	public AdcDataOperand getAverageConstant() {
		return validateOperand(averageConstant);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The order is input, time constant, output; callers that rely on positions need it kept.
		return new AdcDataOperand[] { getInput(), getAverageConstant(), getOutput() };
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	public void setAverageConstant(AdcDataOperand averageConstant) {
		this.averageConstant = averageConstant;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AVGC());
	}

	@Override
	public Object copy(Object obj) {
		// Copies the raw fields, not the resolved values the getters return, cloning each non-null
		// operand.
		if (obj instanceof AdcInst_AVGC) {
			AdcInst_AVGC adcAvgcInstruction = (AdcInst_AVGC) obj;

			adcAvgcInstruction.averageConstant = (AdcDataOperand) (averageConstant != null ? averageConstant.clone()
					: null);
			adcAvgcInstruction.enable = enable;
			adcAvgcInstruction.input = (AdcDataOperand) (input != null ? input.clone() : null);
			adcAvgcInstruction.output = (AdcDataOperand) (output != null ? output.clone() : null);

		}
		return super.copy(obj);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The two lists are paired by index: "Input" labels getInput() and "Average Time Constant"
		// labels getAverageConstant(); the output is not offered as tunable.
		return filterConstOperands(Arrays.asList("Input", "Average Time Constant"),
				Arrays.asList(getInput(), getAverageConstant()));
	}

	@Override
	public String getInstructionName() {
		return "AVGC";
	}

	public String generateCode() {
		return "AVGC";
	}

	@Override
	public String toString() {
		StringBuffer aBuf = new StringBuffer();
		aBuf.append("\nAdcInst_AVGC::");
		aBuf.append(super.toString());
		return aBuf.toString();
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions anOptions) {
		LabeledAttributes anAttrs = super.getLabeledAttributes(anOptions);
		anAttrs.add("Input", getInput());
		anAttrs.add("Average Time Constant", getAverageConstant());
		anAttrs.add("Output", getOutput());
		return anAttrs;
	}

}
