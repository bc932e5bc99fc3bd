/*
 * The FIFO/LIFO buffer: each enabled scan, or each rising edge when one-shot, pushes the insert
 * value into a buffer of the given number of elements or pops the first (FIFO) or last (LIFO)
 * element into the remove target, as the push/pop type says; the peek index copies an element
 * without removing it. The element count and the full, empty and overflow bits report the buffer
 * state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AFL extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private static final String[] TYPE_LABELS = { "FIFO", "LIFO" };

	private int pushPopType = 0;
	private int numElements = 10;
	private AdcDataOperand insertDataFrom = null;
	private AdcDataOperand removeDataTo = null;
	private AdcDataOperand copyDataTo = null;
	private AdcDataOperand peekElementNum = null;
	private AdcDataOperand elementCount = null;
	private AdcDataOperand buffFullBit = null;
	private AdcDataOperand buffEmptyBit = null;
	private AdcDataOperand buffOverflowBit = null;
	private boolean oneShot = false;

	public AdcInst_AFL() {
	}

	public AdcInst_AFL(String comment) {
		super(comment);
	}

	@XmlElement
	public int getPushPopType() {
		return pushPopType;
	}

	public void setPushPopType(int pushPopType) {
		this.pushPopType = pushPopType;
	}

	@XmlElement
	public int getNumElements() {
		return numElements;
	}

	public void setNumElements(int numElements) {
		this.numElements = numElements;
	}

	@XmlElement
	public AdcDataOperand getInsertDataFrom() {
		return validateOperand(insertDataFrom);
	}

	public void setInsertDataFrom(AdcDataOperand insertDataFrom) {
		this.insertDataFrom = insertDataFrom;
	}

	@XmlElement
	public AdcDataOperand getRemoveDataTo() {
		return validateOperand(removeDataTo);
	}

	public void setRemoveDataTo(AdcDataOperand removeDataTo) {
		this.removeDataTo = removeDataTo;
	}

	@XmlElement
	public AdcDataOperand getCopyDataTo() {
		return validateOperand(copyDataTo);
	}

	public void setCopyDataTo(AdcDataOperand copyDataTo) {
		this.copyDataTo = copyDataTo;
	}

	@XmlElement
	public AdcDataOperand getPeekElementNum() {
		return validateOperand(peekElementNum);
	}

	public void setPeekElementNum(AdcDataOperand peekElementNum) {
		this.peekElementNum = peekElementNum;
	}

	@XmlElement
	public AdcDataOperand getElementCount() {
		return validateOperand(elementCount);
	}

	public void setElementCount(AdcDataOperand elementCount) {
		this.elementCount = elementCount;
	}

	@XmlElement
	public AdcDataOperand getBuffFullBit() {
		return validateOperand(buffFullBit);
	}

	public void setBuffFullBit(AdcDataOperand buffFullBit) {
		this.buffFullBit = buffFullBit;
	}

	@XmlElement
	public AdcDataOperand getBuffEmptyBit() {
		return validateOperand(buffEmptyBit);
	}

	public void setBuffEmptyBit(AdcDataOperand buffEmptyBit) {
		this.buffEmptyBit = buffEmptyBit;
	}

	@XmlElement
	public AdcDataOperand getBuffOverflowBit() {
		return validateOperand(buffOverflowBit);
	}

	public void setBuffOverflowBit(AdcDataOperand buffOverflowBit) {
		this.buffOverflowBit = buffOverflowBit;
	}

	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	/** The instruction slot that holds the buffer storage. */
	public static final Integer SCANSTR_TYPE = 3;

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInsertDataFrom(), getRemoveDataTo(), getElementCount(), getBuffFullBit(), getBuffEmptyBit(), getBuffOverflowBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Peek Element"),
				Arrays.asList(getPeekElementNum()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AFL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AFL) {
			AdcInst_AFL inst = (AdcInst_AFL) target;
			inst.pushPopType = pushPopType;
			inst.numElements = numElements;
			inst.insertDataFrom = insertDataFrom != null ? (AdcDataOperand) insertDataFrom.clone() : null;
			inst.removeDataTo = removeDataTo != null ? (AdcDataOperand) removeDataTo.clone() : null;
			inst.copyDataTo = copyDataTo != null ? (AdcDataOperand) copyDataTo.clone() : null;
			inst.peekElementNum = peekElementNum != null ? (AdcDataOperand) peekElementNum.clone() : null;
			inst.elementCount = elementCount != null ? (AdcDataOperand) elementCount.clone() : null;
			inst.buffFullBit = buffFullBit != null ? (AdcDataOperand) buffFullBit.clone() : null;
			inst.buffEmptyBit = buffEmptyBit != null ? (AdcDataOperand) buffEmptyBit.clone() : null;
			inst.buffOverflowBit = buffOverflowBit != null ? (AdcDataOperand) buffOverflowBit.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AFL";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Type", TYPE_LABELS[getPushPopType()]);
		attributes.add("Number Of Elements", getNumElements());
		attributes.add("Insert From", getInsertDataFrom());
		attributes.add("Remove To", getRemoveDataTo());
		attributes.add("Copy To", getCopyDataTo());
		attributes.add("Peek Element", getPeekElementNum());
		attributes.add("Element Count", getElementCount());
		attributes.add("Buffer Full", getBuffFullBit());
		attributes.add("Buffer Empty", getBuffEmptyBit());
		attributes.add("Overflow", getBuffOverflowBit());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AFL::" + super.toString();
	}
}
