/*
 * Packs up to 32 boolean bits into the bits of its output word, bit 0 first.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_PKB extends AdcFunctionBlock {

	private Vector<AdcDataOperand> bits = new Vector<AdcDataOperand>();
	private AdcDataOperand output = null;

	public AdcInst_PKB() {
	}

	public AdcInst_PKB(String comment) {
		super(comment);
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getBits() {
		return bits;
	}

	public void setBits(Vector<AdcDataOperand> bits) {
		this.bits = bits;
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
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>();
		operands.addAll(getBits());
		operands.add(getOutput());
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(bits);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PKB());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PKB) {
			AdcInst_PKB inst = (AdcInst_PKB) target;
			inst.bits = new Vector<AdcDataOperand>(cloneTags(bits));
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PKB";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add(listAttribute("Bit", getBits(), options));
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PKB::" + super.toString();
	}
}
