/*
 * A contact that passes power for one scan when its operand changes: edge type 0 reacts to the
 * rising edge (off to on) and 1 to the falling edge (on to off).
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class AdcEdgeContact extends AdcContact {

	public static final int RISING_EDGE = 0;
	public static final int FALLING_EDGE = 1;

	private int edgeType = RISING_EDGE;

	public AdcEdgeContact() {
	}

	public AdcEdgeContact(AdcDataOperand operand) {
		super(operand);
	}

	public AdcEdgeContact(AdcDataOperand operand, String comment) {
		super(operand, comment);
	}

	@XmlElement
	public int getEdgeType() {
		return edgeType;
	}

	public void setEdgeType(int edgeType) {
		this.edgeType = edgeType;
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Edge", edgeType == RISING_EDGE ? "Rising" : "Falling");
		return attributes;
	}
}
