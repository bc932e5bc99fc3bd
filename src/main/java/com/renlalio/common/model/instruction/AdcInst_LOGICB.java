/*
 * Combines the states of its two input rungs with the logical operation chosen by the compare
 * type (AND, OR or XOR) into its output bit.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_LOGICB extends AdcFunctionBlock {

	static final String[] OPERATION_LABELS = { "AND", "OR", "XOR" };

	private int compareType = 0;
	private AdcDataOperand output = null;

	public AdcInst_LOGICB() {
	}

	public AdcInst_LOGICB(String comment) {
		super(comment);
	}

	@XmlElement
	public int getCompareType() {
		return compareType;
	}

	public void setCompareType(int compareType) {
		this.compareType = compareType;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@Override
	public void initNumRungs() {
		initRungPlacements(2);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getOutput() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LOGICB());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LOGICB) {
			AdcInst_LOGICB inst = (AdcInst_LOGICB) target;
			inst.compareType = compareType;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LOGICB";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Operation", OPERATION_LABELS[getCompareType()]);
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LOGICB::" + super.toString();
	}
}
