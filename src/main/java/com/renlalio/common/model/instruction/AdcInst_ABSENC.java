/*
 * The absolute encoder: it reads the gray or binary code of the encoder type from its boolean
 * inputs, as many as the encoder counts need, and writes the position into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_ABSENC extends AdcFunctionBlock {

	private static final String[] ENCODER_TYPE_LABELS = { "Gray Code", "Binary" };

	private int encoderType = 0;
	private int encoderCounts = 1024;
	private Vector<AdcDataOperand> inputValues = new Vector<AdcDataOperand>();
	private AdcDataOperand output = null;

	public AdcInst_ABSENC() {
	}

	public AdcInst_ABSENC(String comment) {
		super(comment);
	}

	@XmlElement
	public int getEncoderType() {
		return encoderType;
	}

	public void setEncoderType(int encoderType) {
		this.encoderType = encoderType;
	}

	@XmlElement
	public int getEncoderCounts() {
		return encoderCounts;
	}

	public void setEncoderCounts(int encoderCounts) {
		this.encoderCounts = encoderCounts;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getInputValues() {
		return inputValues;
	}

	public void setInputValues(Vector<AdcDataOperand> inputValues) {
		this.inputValues = inputValues;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	/**
	 * @return the number of encoder inputs needed for the counts, at most 12; 1024 counts need 10
	 */
	public static int getBitCounts(int encoderCounts) {
		int bits = encoderCounts > 1 ? 32 - Integer.numberOfLeadingZeros(encoderCounts - 1) : 1;
		return Math.min(bits, 12);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>();
		operands.addAll(getInputValues());
		operands.add(getOutput());
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(inputValues);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ABSENC());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ABSENC) {
			AdcInst_ABSENC inst = (AdcInst_ABSENC) target;
			inst.encoderType = encoderType;
			inst.encoderCounts = encoderCounts;
			inst.inputValues = new Vector<AdcDataOperand>(cloneTags(inputValues));
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ABSENC";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Encoder Type", ENCODER_TYPE_LABELS[getEncoderType()]);
		attributes.add("Encoder Counts", getEncoderCounts());
		attributes.add(listAttribute("Input", getInputValues(), options));
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ABSENC::" + super.toString();
	}
}
