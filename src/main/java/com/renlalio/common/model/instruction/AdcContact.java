/*
 * Base of the contacts: input instructions that test one boolean operand and pass power to the
 * right when the test holds. They are not terminal, so more elements may follow them on the rung.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class AdcContact extends AdcInstruction {

	/** Marks a contact that passes power while its operand is on. */
	public static interface NormalOpen {
	}

	/** Marks a contact that passes power while its operand is off. */
	public static interface NormalClose {
	}

	protected AdcDataOperand operand = null;

	public AdcContact() {
	}

	public AdcContact(AdcDataOperand operand) {
		this.operand = operand;
	}

	public AdcContact(AdcDataOperand operand, String comment) {
		this(operand);
		setComment(comment);
	}

	public AdcContact(String comment) {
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
	public boolean isTerminal() {
		return false;
	}

	/**
	 * The contact's boolean operand may be forced from the ladder.
	 */
	@Override
	public boolean isForcible() {
		return true;
	}

	/**
	 * Bits that select the contact's symbol: subclasses add 0x02 for an edge and 0x04 for a
	 * normally closed edge contact.
	 */
	public int getIconCodeMask() {
		return 0;
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcContact)
			((AdcContact) target).operand = operand != null ? (AdcDataOperand) operand.clone() : null;
		return super.copy(target);
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input", getOperand());
		return attributes;
	}

	@Override
	public String toString() {
		return ", tagName=" + getTagName() + ", " + super.toString();
	}
}
