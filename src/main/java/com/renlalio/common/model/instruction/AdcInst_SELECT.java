/*
 * The selected summation: it adds the values whose select bit is on into its output.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_SELECT extends AdcFunctionBlock {

	private Vector<AdcDataOperand> selectBits = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> values = new Vector<AdcDataOperand>();
	private AdcDataOperand output = null;

	public AdcInst_SELECT() {
	}

	public AdcInst_SELECT(String comment) {
		super(comment);
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getSelectBits() {
		return selectBits;
	}

	public void setSelectBits(Vector<AdcDataOperand> selectBits) {
		this.selectBits = selectBits;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getValues() {
		return values;
	}

	public void setValues(Vector<AdcDataOperand> values) {
		this.values = values;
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
		return new AdcDataOperand[] { getOutput() };
	}

	/**
	 * The output, then the select bits and values of the table.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(selectBits);
		operands.addAll(values);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SELECT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SELECT) {
			AdcInst_SELECT inst = (AdcInst_SELECT) target;
			inst.selectBits = new Vector<AdcDataOperand>(cloneTags(selectBits));
			inst.values = new Vector<AdcDataOperand>(cloneTags(values));
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SELECT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add(listAttribute("Select", getSelectBits(), options));
		attributes.add(listAttribute("Value", getValues(), options));
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SELECT::" + super.toString();
	}
}
