/*
 * Extracts a number of bytes of a source string, from the index given, into the destination
 * string, swapping them as the swap type says.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AEX extends AdcFunctionBlock {

	private static final String[] SWAP_LABELS = { "No Swap", "Swap Bytes", "Swap Words" };

	private AdcDataOperand sourceTag = null;
	private AdcDataOperand indexNumber = null;
	private AdcDataOperand numberOfBytes = null;
	private int swapType = 0;
	private AdcDataOperand destTag = null;

	public AdcInst_AEX() {
	}

	public AdcInst_AEX(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getSourceTag() {
		return validateOperand(sourceTag);
	}

	public void setSourceTag(AdcDataOperand sourceTag) {
		this.sourceTag = sourceTag;
	}

	@XmlElement
	public AdcDataOperand getIndexNumber() {
		return validateOperand(indexNumber);
	}

	public void setIndexNumber(AdcDataOperand indexNumber) {
		this.indexNumber = indexNumber;
	}

	@XmlElement
	public AdcDataOperand getNumberOfBytes() {
		return validateOperand(numberOfBytes);
	}

	public void setNumberOfBytes(AdcDataOperand numberOfBytes) {
		this.numberOfBytes = numberOfBytes;
	}

	@XmlElement
	public int getSwapType() {
		return swapType;
	}

	public void setSwapType(int swapType) {
		this.swapType = swapType;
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
		return new AdcDataOperand[] { getSourceTag(), getIndexNumber(), getNumberOfBytes(), getDestTag() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Index", "Number Of Bytes"),
				Arrays.asList(getIndexNumber(), getNumberOfBytes()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AEX());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AEX) {
			AdcInst_AEX inst = (AdcInst_AEX) target;
			inst.sourceTag = sourceTag != null ? (AdcDataOperand) sourceTag.clone() : null;
			inst.indexNumber = indexNumber != null ? (AdcDataOperand) indexNumber.clone() : null;
			inst.numberOfBytes = numberOfBytes != null ? (AdcDataOperand) numberOfBytes.clone() : null;
			inst.swapType = swapType;
			inst.destTag = destTag != null ? (AdcDataOperand) destTag.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AEX";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Source", getSourceTag());
		attributes.add("Index", getIndexNumber());
		attributes.add("Number Of Bytes", getNumberOfBytes());
		attributes.add("Swap", SWAP_LABELS[getSwapType()]);
		attributes.add("Destination", getDestTag());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AEX::" + super.toString();
	}
}
