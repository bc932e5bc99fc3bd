/*
 * Holds the operands of a function block that tracks the lowest and highest values seen at its
 * input, with an enable flag and a reset flag and value. The operand getters pass each field
 * through validateOperand, and those results feed the status operands, the tunable Input and the
 * labeled attributes. clone fills a blank instance through copy, which clones each non-null
 * operand before the base class copies its own state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

/**
 * The MINMAX instruction keeps the lowest and highest values seen at its input.
 * <p>
 * Operands: input, minimum value, maximum value, and an optional reset value.
 */
public class AdcInst_MINMAX extends AdcFunctionBlock {

	private boolean enable = false;
	
	/**
	 * Serialized with enable. Both flags are copied as plain values.
	 */
	private boolean reset = false;
	
	private AdcDataOperand input = null;
	
	/**
	 * Covered by copy and serialization, but left out of the status operands, the tunable operands
	 * and the labeled attributes.
	 */
	private AdcDataOperand resetValue = null;
	
	private AdcDataOperand minValue = null;
	
	private AdcDataOperand maxValue = null;
	
	public AdcInst_MINMAX() {
		super();
	}

	public AdcInst_MINMAX(String name) {
		super(name);
	}
	
	public static AdcInst_MINMAX DefaultInstance() {
		return new AdcInst_MINMAX("Find Minimun Maximum Value");
	}
	
	
	/******************************************************************************
	 *		Accessors and Mutators
	 *****************************************************************************/

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public boolean getReset() {
		return reset;
	}

	@XmlElement
	public AdcDataOperand getResetValue() {
		// Like the other operand getters, it returns the result of validateOperand, not the raw
		// field.
		return validateOperand(resetValue);
	}
	
	@XmlElement
	public AdcDataOperand getInput() {
		return validateOperand(input);
	}

	@XmlElement
	public AdcDataOperand getMinValue() {
		return validateOperand(minValue);
	}

	@XmlElement
	public AdcDataOperand getMaxValue() {
		return validateOperand(maxValue);
	}

	
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Built fresh on each call in the order input, minimum, maximum. The reset value is not
		// included.
		return new AdcDataOperand[] { getInput(), getMinValue(), getMaxValue() };
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setReset(boolean reset) {
		this.reset = reset;		
	}

	public void setResetValue(AdcDataOperand resetValue) {
		this.resetValue = resetValue;
	}
	
	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	public void setMinValue(AdcDataOperand minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(AdcDataOperand maxValue) {
		this.maxValue = maxValue;
	}
	
	
	/******************************************************************************
	 *		Basic Software-Object Methods. Clone and copy constructor
	 *****************************************************************************/

	@Override public Object clone() {
		// A blank instance is filled by copy and returned.
		AdcInst_MINMAX mbus = new AdcInst_MINMAX();
		return copy(mbus);
	}

	@Override public Object copy(Object mbus) {
		// A target of any other type only reaches the base class copy.
		if (mbus instanceof AdcInst_MINMAX) {
			AdcInst_MINMAX copy = (AdcInst_MINMAX) mbus;
			copy.enable = enable;
			copy.reset = reset;
			// Operands are cloned when non-null, so the copy shares no operand objects with the
			// source.
			copy.input = input != null ? (AdcDataOperand) input.clone() : null;
			copy.maxValue = maxValue != null ? (AdcDataOperand) maxValue.clone() : null;
			copy.minValue = minValue != null ? (AdcDataOperand) minValue.clone() : null;
			copy.resetValue = resetValue != null ? (AdcDataOperand) resetValue.clone() : null;
		}
		// The base class copies its own state last and supplies the return value.
		return super.copy(mbus);
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Only the input is offered for tuning, under the label "Input".
		return filterConstOperands(Arrays.asList("Input"), Arrays.asList(getInput()));
	}
	
	@Override public String getInstructionName() { return "MINMAX"; }

	@Override
	public void initNumRungs() {
		// Always two rungs, whatever the operands are.
		initRungPlacements(2);
	}
	
	/**
	 * Returns the same mnemonic as getInstructionName.
	 */
	public String generateCode() 	{ return "MINMAX"; }
	
	@Override public String toString() { 
		// The class tag is placed on a new line before the base class text.
		StringBuffer str = new StringBuffer();
		str.append("\nAdcInst_MINMAX::");
		str.append(super.toString());
		return str.toString();
	}
	
	
	/************************************************************************************************
	 * Builds the labeled attribute operands of this instruction.
	 * @see LabeledAttributes
	 * @return table containing mapped labeled attribute operands
	 ***********************************************************************************************/
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// Adds input, minimum and maximum after the base class attributes, in the same order as
		// the status operands.
		LabeledAttributes attribs = super.getLabeledAttributes(options);	
		attribs.add("Input", this.getInput());
		attribs.add("Min Value", this.getMinValue());
		attribs.add("Max Value", this.getMaxValue());
		return attribs;
	}
}
