/*
 * Scales its input along a curve given as a table of input and output points, interpolating
 * linearly between neighbouring points, into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_SCALEN extends AdcFunctionBlock {

	private AdcDataOperand input = null;
	private Vector<AdcDataOperand> inputPoints = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> outputPoints = new Vector<AdcDataOperand>();
	private AdcDataOperand output = null;

	public AdcInst_SCALEN() {
	}

	public AdcInst_SCALEN(String comment) {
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
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getInputPoints() {
		return inputPoints;
	}

	public void setInputPoints(Vector<AdcDataOperand> inputPoints) {
		this.inputPoints = inputPoints;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getOutputPoints() {
		return outputPoints;
	}

	public void setOutputPoints(Vector<AdcDataOperand> outputPoints) {
		this.outputPoints = outputPoints;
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
		return new AdcDataOperand[] { getInput(), getOutput() };
	}

	/**
	 * The single operands, then the input and output points of the curve.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(inputPoints);
		operands.addAll(outputPoints);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SCALEN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SCALEN) {
			AdcInst_SCALEN inst = (AdcInst_SCALEN) target;
			inst.input = input != null ? (AdcDataOperand) input.clone() : null;
			inst.inputPoints = new Vector<AdcDataOperand>(cloneTags(inputPoints));
			inst.outputPoints = new Vector<AdcDataOperand>(cloneTags(outputPoints));
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SCALEN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getInput());
		attributes.add(listAttribute("Input Point", getInputPoints(), options));
		attributes.add(listAttribute("Output Point", getOutputPoints(), options));
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SCALEN::" + super.toString();
	}
}
