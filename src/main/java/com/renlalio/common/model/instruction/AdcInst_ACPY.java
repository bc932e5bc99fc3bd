/*
 * Copies a block of a source array, the rows and columns between the start and end given, into a
 * destination array from its start row and column.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_ACPY extends AdcArrayInstruction {

	private AdcDataOperand sourceArray = null;
	private AdcDataOperand sourceStartRow = null;
	private AdcDataOperand sourceEndRow = null;
	private AdcDataOperand sourceStartColumn = null;
	private AdcDataOperand sourceEndColumn = null;
	private AdcDataOperand destinationArray = null;
	private AdcDataOperand destinationStartRow = null;
	private AdcDataOperand destinationStartColumn = null;

	public AdcInst_ACPY() {
	}

	public AdcInst_ACPY(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getSourceArray() {
		return validateOperand(sourceArray);
	}

	public void setSourceArray(AdcDataOperand sourceArray) {
		this.sourceArray = sourceArray;
	}

	@XmlElement
	public AdcDataOperand getSourceStartRow() {
		return validateOperand(sourceStartRow);
	}

	public void setSourceStartRow(AdcDataOperand sourceStartRow) {
		this.sourceStartRow = sourceStartRow;
	}

	@XmlElement
	public AdcDataOperand getSourceEndRow() {
		return validateOperand(sourceEndRow);
	}

	public void setSourceEndRow(AdcDataOperand sourceEndRow) {
		this.sourceEndRow = sourceEndRow;
	}

	@XmlElement
	public AdcDataOperand getSourceStartColumn() {
		return validateOperand(sourceStartColumn);
	}

	public void setSourceStartColumn(AdcDataOperand sourceStartColumn) {
		this.sourceStartColumn = sourceStartColumn;
	}

	@XmlElement
	public AdcDataOperand getSourceEndColumn() {
		return validateOperand(sourceEndColumn);
	}

	public void setSourceEndColumn(AdcDataOperand sourceEndColumn) {
		this.sourceEndColumn = sourceEndColumn;
	}

	@XmlElement
	public AdcDataOperand getDestinationArray() {
		return validateOperand(destinationArray);
	}

	public void setDestinationArray(AdcDataOperand destinationArray) {
		this.destinationArray = destinationArray;
	}

	@XmlElement
	public AdcDataOperand getDestinationStartRow() {
		return validateOperand(destinationStartRow);
	}

	public void setDestinationStartRow(AdcDataOperand destinationStartRow) {
		this.destinationStartRow = destinationStartRow;
	}

	@XmlElement
	public AdcDataOperand getDestinationStartColumn() {
		return validateOperand(destinationStartColumn);
	}

	public void setDestinationStartColumn(AdcDataOperand destinationStartColumn) {
		this.destinationStartColumn = destinationStartColumn;
	}

	/**
	 * The range operands, then the elements of the source and of the destination array.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>(Arrays.asList(getSourceStartRow(), getSourceEndRow(),
				getSourceStartColumn(), getSourceEndColumn(), getDestinationStartRow(), getDestinationStartColumn()));
		operands.addAll(Arrays.asList(getArrayStatusOperands(0, getSourceArray())));
		operands.addAll(Arrays.asList(getArrayStatusOperands(1, getDestinationArray())));
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Source Start Row", "Source End Row", "Source Start Column", "Source End Column", "Destination Start Row", "Destination Start Column"),
				Arrays.asList(getSourceStartRow(), getSourceEndRow(), getSourceStartColumn(), getSourceEndColumn(), getDestinationStartRow(), getDestinationStartColumn()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ACPY());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ACPY) {
			AdcInst_ACPY inst = (AdcInst_ACPY) target;
			inst.sourceArray = sourceArray != null ? (AdcDataOperand) sourceArray.clone() : null;
			inst.sourceStartRow = sourceStartRow != null ? (AdcDataOperand) sourceStartRow.clone() : null;
			inst.sourceEndRow = sourceEndRow != null ? (AdcDataOperand) sourceEndRow.clone() : null;
			inst.sourceStartColumn = sourceStartColumn != null ? (AdcDataOperand) sourceStartColumn.clone() : null;
			inst.sourceEndColumn = sourceEndColumn != null ? (AdcDataOperand) sourceEndColumn.clone() : null;
			inst.destinationArray = destinationArray != null ? (AdcDataOperand) destinationArray.clone() : null;
			inst.destinationStartRow = destinationStartRow != null ? (AdcDataOperand) destinationStartRow.clone() : null;
			inst.destinationStartColumn = destinationStartColumn != null ? (AdcDataOperand) destinationStartColumn.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ACPY";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Source Array", getSourceArray());
		attributes.add("Source Start Row", getSourceStartRow());
		attributes.add("Source End Row", getSourceEndRow());
		attributes.add("Source Start Column", getSourceStartColumn());
		attributes.add("Source End Column", getSourceEndColumn());
		attributes.add("Destination Array", getDestinationArray());
		attributes.add("Destination Start Row", getDestinationStartRow());
		attributes.add("Destination Start Column", getDestinationStartColumn());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ACPY::" + super.toString();
	}
}
