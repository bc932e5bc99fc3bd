/*
 * Packs the values of its input table into one destination string: each value is written with its
 * length and count of decimal digits, aligned as the alignment option says, with leading zeros
 * when asked and separated by commas in CSV mode.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_PKS extends AdcFunctionBlock {

	private static final String[] ALIGNMENT_LABELS = { "Left", "Right" };

	private AdcDataOperand destString = null;
	private Vector<AdcDataOperand> inputValues = new Vector<AdcDataOperand>();
	private Vector<AdcDataOperand> inputLength = new Vector<AdcDataOperand>();
	private Vector<Integer> inputDecimal = new Vector<Integer>();
	private int alignmentOption = 0;
	private boolean addLeadingZeros = false;
	private boolean cSVMode = false;

	public AdcInst_PKS() {
	}

	public AdcInst_PKS(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getDestString() {
		return validateOperand(destString);
	}

	public void setDestString(AdcDataOperand destString) {
		this.destString = destString;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getInputValues() {
		return inputValues;
	}

	public void setInputValues(Vector<AdcDataOperand> inputValues) {
		this.inputValues = inputValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getInputLength() {
		return inputLength;
	}

	public void setInputLength(Vector<AdcDataOperand> inputLength) {
		this.inputLength = inputLength;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Integer> getInputDecimal() {
		return inputDecimal;
	}

	public void setInputDecimal(Vector<Integer> inputDecimal) {
		this.inputDecimal = inputDecimal;
	}

	@XmlElement
	public int getAlignmentOption() {
		return alignmentOption;
	}

	public void setAlignmentOption(int alignmentOption) {
		this.alignmentOption = alignmentOption;
	}

	@XmlElement
	public boolean getAddLeadingZeros() {
		return addLeadingZeros;
	}

	public void setAddLeadingZeros(boolean addLeadingZeros) {
		this.addLeadingZeros = addLeadingZeros;
	}

	@XmlElement
	public boolean getCSVMode() {
		return cSVMode;
	}

	public void setCSVMode(boolean cSVMode) {
		this.cSVMode = cSVMode;
	}

	/** The number of rows of the input table. */
	public static final int MAX_ROWS = 16;

	/**
	 * @return the number of characters the destination string holds, or 0 without a destination
	 */
	public int getDestStringLength() {
		AdcDataOperand dest = getDestString();
		return dest != null ? dest.getTag().getStrLength() : 0;
	}

	/**
	 * @return the input table for the editor: MAX_ROWS rows of [value, length, decimal digits], with no
	 *         digits in a row with no input, as the box shows
	 */
	public Vector<Vector<Object>> getInputTable() {
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int i = 0; i < MAX_ROWS; i++) {
			Vector<Object> row = new Vector<Object>();
			row.add(i < inputValues.size() ? inputValues.get(i) : null);
			row.add(i < inputLength.size() ? inputLength.get(i) : null);
			row.add(row.get(0) != null && i < inputDecimal.size() ? inputDecimal.get(i) : null);
			table.add(row);
		}
		return table;
	}

	public void setInputTable(Vector<Vector<Object>> table) {
		inputValues = new Vector<AdcDataOperand>();
		inputLength = new Vector<AdcDataOperand>();
		inputDecimal = new Vector<Integer>();
		for (Vector<Object> row : table) {
			inputValues.add(row != null && row.size() > 0 && row.get(0) instanceof AdcDataOperand ? (AdcDataOperand) row.get(0) : null);
			inputLength.add(row != null && row.size() > 1 && row.get(1) instanceof AdcDataOperand ? (AdcDataOperand) row.get(1) : null);
			inputDecimal.add(row != null && row.size() > 2 && row.get(2) instanceof Integer ? (Integer) row.get(2) : 0);
		}
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getDestString() };
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(inputValues);
		operands.addAll(inputLength);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PKS());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PKS) {
			AdcInst_PKS inst = (AdcInst_PKS) target;
			inst.destString = destString != null ? (AdcDataOperand) destString.clone() : null;
			inst.inputValues = new Vector<AdcDataOperand>(cloneTags(inputValues));
			inst.inputLength = new Vector<AdcDataOperand>(cloneTags(inputLength));
			inst.inputDecimal = new Vector<Integer>(inputDecimal);
			inst.alignmentOption = alignmentOption;
			inst.addLeadingZeros = addLeadingZeros;
			inst.cSVMode = cSVMode;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PKS";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Destination", getDestString());
		attributes.add(listAttribute("Input", getInputValues(), options));
		attributes.add(listAttribute("Length", getInputLength(), options));
		// Rows with no input show no decimal digits.
		attributes.add(convertedListAttribute("Decimal Digits", getInputDecimal(),
				(digits, index) -> index < getInputValues().size() && getInputValues().get(index) != null ? digits : null, options));
		attributes.add("Alignment", ALIGNMENT_LABELS[getAlignmentOption()]);
		attributes.add("Leading Zeros", getAddLeadingZeros());
		attributes.add("CSV", getCSVMode());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PKS::" + super.toString();
	}
}
