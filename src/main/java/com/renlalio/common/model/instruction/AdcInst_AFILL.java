/*
 * Fills the rows and columns of an array between the start and end given with one value.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_AFILL extends AdcArrayInstruction {

	private AdcDataOperand fillValue = null;
	private AdcDataOperand destinationArray = null;
	private AdcDataOperand startRow = null;
	private AdcDataOperand endRow = null;
	private AdcDataOperand startColumn = null;
	private AdcDataOperand endColumn = null;

	public AdcInst_AFILL() {
	}

	public AdcInst_AFILL(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getFillValue() {
		return validateOperand(fillValue);
	}

	public void setFillValue(AdcDataOperand fillValue) {
		this.fillValue = fillValue;
	}

	@XmlElement
	public AdcDataOperand getDestinationArray() {
		return validateOperand(destinationArray);
	}

	public void setDestinationArray(AdcDataOperand destinationArray) {
		this.destinationArray = destinationArray;
	}

	@XmlElement
	public AdcDataOperand getStartRow() {
		return validateOperand(startRow);
	}

	public void setStartRow(AdcDataOperand startRow) {
		this.startRow = startRow;
	}

	@XmlElement
	public AdcDataOperand getEndRow() {
		return validateOperand(endRow);
	}

	public void setEndRow(AdcDataOperand endRow) {
		this.endRow = endRow;
	}

	@XmlElement
	public AdcDataOperand getStartColumn() {
		return validateOperand(startColumn);
	}

	public void setStartColumn(AdcDataOperand startColumn) {
		this.startColumn = startColumn;
	}

	@XmlElement
	public AdcDataOperand getEndColumn() {
		return validateOperand(endColumn);
	}

	public void setEndColumn(AdcDataOperand endColumn) {
		this.endColumn = endColumn;
	}

	/**
	 * The value and range operands, then the elements of the array.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>(Arrays.asList(getFillValue(), getStartRow(), getEndRow(),
				getStartColumn(), getEndColumn()));
		operands.addAll(Arrays.asList(getArrayStatusOperands(0, getDestinationArray())));
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Fill Value", "Start Row", "End Row", "Start Column", "End Column"),
				Arrays.asList(getFillValue(), getStartRow(), getEndRow(), getStartColumn(), getEndColumn()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AFILL());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AFILL) {
			AdcInst_AFILL inst = (AdcInst_AFILL) target;
			inst.fillValue = fillValue != null ? (AdcDataOperand) fillValue.clone() : null;
			inst.destinationArray = destinationArray != null ? (AdcDataOperand) destinationArray.clone() : null;
			inst.startRow = startRow != null ? (AdcDataOperand) startRow.clone() : null;
			inst.endRow = endRow != null ? (AdcDataOperand) endRow.clone() : null;
			inst.startColumn = startColumn != null ? (AdcDataOperand) startColumn.clone() : null;
			inst.endColumn = endColumn != null ? (AdcDataOperand) endColumn.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AFILL";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Fill Value", getFillValue());
		attributes.add("Array", getDestinationArray());
		attributes.add("Start Row", getStartRow());
		attributes.add("End Row", getEndRow());
		attributes.add("Start Column", getStartColumn());
		attributes.add("End Column", getEndColumn());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AFILL::" + super.toString();
	}
}
