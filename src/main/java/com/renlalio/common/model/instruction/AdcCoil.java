/*
 * Base of the coils: output instructions at the end of a rung that write one boolean operand from
 * the rung's power. The operand may be forced from the ladder.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class AdcCoil extends AdcInstruction {

	protected AdcDataOperand operand = null;

	public AdcCoil() {
	}

	public AdcCoil(AdcDataOperand operand) {
		this.operand = operand;
	}

	public AdcCoil(AdcDataOperand operand, String comment) {
		this(operand);
		setComment(comment);
	}

	@Override
	@XmlElement
	public AdcDataOperand getOperand() {
		return validateOperand(operand);
	}

	@Override
	public void setOperand(AdcDataOperand operand) {
		this.operand = operand;
	}

	@Override
	public boolean isForcible() {
		return true;
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcCoil)
			((AdcCoil) target).operand = operand != null ? (AdcDataOperand) operand.clone() : null;
		return super.copy(target);
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Output", getOperand());
		return attributes;
	}

	@Override
	public String toString() {
		return ", tagName=" + getTagName() + ", " + super.toString();
	}
}
