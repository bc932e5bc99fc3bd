/*
 * Packs two bytes, or four bytes when the pack type says so, into its destination word; each byte
 * comes from the operand of its position.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_PKW extends AdcFunctionBlock {

	private static final String[] PACK_TYPE_LABELS = { "Byte (8-bit) -> DWord (32-bit)", "Byte (8-bit) -> Word (16-bit)", "Word (16-bit) -> DWord (32-bit)" };

	private int packType = 0;
	private AdcDataOperand bytePosition1 = null;
	private AdcDataOperand bytePosition2 = null;
	private AdcDataOperand bytePosition3 = null;
	private AdcDataOperand bytePosition4 = null;
	private AdcDataOperand destination = null;

	public AdcInst_PKW() {
	}

	public AdcInst_PKW(String comment) {
		super(comment);
	}

	@XmlElement
	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	@XmlElement
	public AdcDataOperand getBytePosition1() {
		return validateOperand(bytePosition1);
	}

	public void setBytePosition1(AdcDataOperand bytePosition1) {
		this.bytePosition1 = bytePosition1;
	}

	@XmlElement
	public AdcDataOperand getBytePosition2() {
		return validateOperand(bytePosition2);
	}

	public void setBytePosition2(AdcDataOperand bytePosition2) {
		this.bytePosition2 = bytePosition2;
	}

	@XmlElement
	public AdcDataOperand getBytePosition3() {
		return validateOperand(bytePosition3);
	}

	public void setBytePosition3(AdcDataOperand bytePosition3) {
		this.bytePosition3 = bytePosition3;
	}

	@XmlElement
	public AdcDataOperand getBytePosition4() {
		return validateOperand(bytePosition4);
	}

	public void setBytePosition4(AdcDataOperand bytePosition4) {
		this.bytePosition4 = bytePosition4;
	}

	@XmlElement
	public AdcDataOperand getDestination() {
		return validateOperand(destination);
	}

	public void setDestination(AdcDataOperand destination) {
		this.destination = destination;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getBytePosition1(), getBytePosition2(), getBytePosition3(), getBytePosition4(), getDestination() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Byte 1", "Byte 2", "Byte 3", "Byte 4"),
				Arrays.asList(getBytePosition1(), getBytePosition2(), getBytePosition3(), getBytePosition4()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PKW());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PKW) {
			AdcInst_PKW inst = (AdcInst_PKW) target;
			inst.packType = packType;
			inst.bytePosition1 = bytePosition1 != null ? (AdcDataOperand) bytePosition1.clone() : null;
			inst.bytePosition2 = bytePosition2 != null ? (AdcDataOperand) bytePosition2.clone() : null;
			inst.bytePosition3 = bytePosition3 != null ? (AdcDataOperand) bytePosition3.clone() : null;
			inst.bytePosition4 = bytePosition4 != null ? (AdcDataOperand) bytePosition4.clone() : null;
			inst.destination = destination != null ? (AdcDataOperand) destination.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PKW";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Pack Type", PACK_TYPE_LABELS[getPackType()]);
		attributes.add("Byte 1", getBytePosition1());
		attributes.add("Byte 2", getBytePosition2());
		attributes.add("Byte 3", getBytePosition3());
		attributes.add("Byte 4", getBytePosition4());
		attributes.add("Destination", getDestination());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PKW::" + super.toString();
	}
}
