/*
 * Shows four lines of text on the LCD of the CPU, or, when the destination type says so, of the
 * named LCD module.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_LCD extends AdcFunctionBlock {

	private static final String[] DESTINATION_LABELS = { "CPU", "LCD Module" };

	private int destLcdType = 0;
	private String lcdName = "";
	private AdcDataOperand line1 = null;
	private AdcDataOperand line2 = null;
	private AdcDataOperand line3 = null;
	private AdcDataOperand line4 = null;

	public AdcInst_LCD() {
	}

	public AdcInst_LCD(String comment) {
		super(comment);
	}

	@XmlElement
	public int getDestLcdType() {
		return destLcdType;
	}

	public void setDestLcdType(int destLcdType) {
		this.destLcdType = destLcdType;
	}

	@XmlElement
	public String getLcdName() {
		return lcdName;
	}

	public void setLcdName(String lcdName) {
		this.lcdName = lcdName;
	}

	@XmlElement
	public AdcDataOperand getLine1() {
		return validateOperand(line1);
	}

	public void setLine1(AdcDataOperand line1) {
		this.line1 = line1;
	}

	@XmlElement
	public AdcDataOperand getLine2() {
		return validateOperand(line2);
	}

	public void setLine2(AdcDataOperand line2) {
		this.line2 = line2;
	}

	@XmlElement
	public AdcDataOperand getLine3() {
		return validateOperand(line3);
	}

	public void setLine3(AdcDataOperand line3) {
		this.line3 = line3;
	}

	@XmlElement
	public AdcDataOperand getLine4() {
		return validateOperand(line4);
	}

	public void setLine4(AdcDataOperand line4) {
		this.line4 = line4;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getLine1(), getLine2(), getLine3(), getLine4() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LCD());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LCD) {
			AdcInst_LCD inst = (AdcInst_LCD) target;
			inst.destLcdType = destLcdType;
			inst.lcdName = lcdName;
			inst.line1 = line1 != null ? (AdcDataOperand) line1.clone() : null;
			inst.line2 = line2 != null ? (AdcDataOperand) line2.clone() : null;
			inst.line3 = line3 != null ? (AdcDataOperand) line3.clone() : null;
			inst.line4 = line4 != null ? (AdcDataOperand) line4.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LCD";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Destination", DESTINATION_LABELS[getDestLcdType()]);
		attributes.add("LCD Name", getLcdName());
		attributes.add("Line 1", getLine1());
		attributes.add("Line 2", getLine2());
		attributes.add("Line 3", getLine3());
		attributes.add("Line 4", getLine4());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_LCD::" + super.toString();
	}
}
