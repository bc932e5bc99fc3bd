/*
 * Combines two words bit by bit with the logical operation chosen by the compare type (AND, OR or
 * XOR) into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_LOGICW extends AdcFunctionBlock {

	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private int compareType = 0;
	private AdcDataOperand output = null;

	public AdcInst_LOGICW() {
	}

	public AdcInst_LOGICW(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getInput1() {
		return validateOperand(input1);
	}

	public void setInput1(AdcDataOperand input1) {
		this.input1 = input1;
	}

	@XmlElement
	public AdcDataOperand getInput2() {
		return validateOperand(input2);
	}

	public void setInput2(AdcDataOperand input2) {
		this.input2 = input2;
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
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput1(), getInput2(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Input 1", "Input 2"),
				Arrays.asList(getInput1(), getInput2()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LOGICW());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LOGICW) {
			AdcInst_LOGICW inst = (AdcInst_LOGICW) target;
			inst.input1 = input1 != null ? (AdcDataOperand) input1.clone() : null;
			inst.input2 = input2 != null ? (AdcDataOperand) input2.clone() : null;
			inst.compareType = compareType;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LOGICW";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input 1", getInput1());
		attributes.add("Input 2", getInput2());
		attributes.add("Operation", AdcInst_LOGICB.OPERATION_LABELS[getCompareType()]);
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LOGICW::" + super.toString();
	}
}
