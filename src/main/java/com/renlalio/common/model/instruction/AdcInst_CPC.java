/*
 * Copies characters between a string and an integer array, in the direction the copy type
 * chooses.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_CPC extends AdcFunctionBlock {

	private static final String[] COPY_TYPE_LABELS = { "String to Integer Array", "Integer Array to String" };

	private int copyType = 0;
	private AdcDataOperand sourceTag = null;
	private AdcDataOperand destTag = null;

	public AdcInst_CPC() {
	}

	public AdcInst_CPC(String comment) {
		super(comment);
	}

	@XmlElement
	public int getCopyType() {
		return copyType;
	}

	public void setCopyType(int copyType) {
		this.copyType = copyType;
	}

	@XmlElement
	public AdcDataOperand getSourceTag() {
		return validateOperand(sourceTag);
	}

	public void setSourceTag(AdcDataOperand sourceTag) {
		this.sourceTag = sourceTag;
	}

	@XmlElement
	public AdcDataOperand getDestTag() {
		return validateOperand(destTag);
	}

	public void setDestTag(AdcDataOperand destTag) {
		this.destTag = destTag;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getSourceTag(), getDestTag() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CPC());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPC) {
			AdcInst_CPC inst = (AdcInst_CPC) target;
			inst.copyType = copyType;
			inst.sourceTag = sourceTag != null ? (AdcDataOperand) sourceTag.clone() : null;
			inst.destTag = destTag != null ? (AdcDataOperand) destTag.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPC";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Copy Type", COPY_TYPE_LABELS[getCopyType()]);
		attributes.add("Source", getSourceTag());
		attributes.add("Destination", getDestTag());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPC::" + super.toString();
	}
}
