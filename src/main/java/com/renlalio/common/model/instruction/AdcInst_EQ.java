/*
 * Models an equal-to contact that compares a value with a compare target and returns 1 for equal,
 * 0 for not equal, or null when the inputs are not both numbers.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_EQ extends AdcCompareContact {

	public AdcInst_EQ() {
		super();
	}

	/**
	 * @param comment
	 */
	public AdcInst_EQ(String comment) {
		super(comment);
	}

	/**
	 * @param comment
	 * @param compareTarget
	 */
	public AdcInst_EQ(String comment, AdcDataOperand compareTarget) {
		super(comment);
		setCompareTarget(compareTarget);
	}

	public AdcInst_EQ(String operand, String rungDescription) {
		super(operand, rungDescription);
	}
	
	public AdcInst_EQ(String operand, String comment, AdcDataOperand compareTarget) {
		super(operand, comment);
		setCompareTarget(compareTarget);
	}

	public static AdcInst_EQ DefaultInstance() {
		return new AdcInst_EQ("EQ", "Equal To Comparative Contact");
	}

	@Override
	public Object getCompareStatus(Object value, Object compareValue) {
		// A null result means the comparison could not be made because at least one input was not
		// a Number.
		Integer status = null;
		
		if ((value instanceof Number) && (compareValue instanceof Number)) {
			// Equality compares the numbers themselves, so different boxed types can match;
			// for example, Integer 5 against Double 5.0 gives 1.
			Number number = (Number) value;
			Number compareNumber = (Number) compareValue;
			if (value.equals(compareValue)
					|| (number.doubleValue() == compareNumber.doubleValue()
						&& number.longValue() == compareNumber.longValue())) {
				status = new Integer(1);
			} else {
				status = new Integer(0);
			}
		}
		
		return status;
	}
	
	@Override
	public Object clone() {
		return copy(new AdcInst_EQ());
	}

	@Override
	public Object copy(Object obj) {
		if (obj instanceof AdcInst_EQ) {
			AdcInst_EQ instruction = (AdcInst_EQ) obj;
			
			// The target gets a clone of the compare target, or null, before the base-class copy
			// runs.
			instruction.compareTarget	= (compareTarget != null ? (AdcDataOperand)compareTarget.clone() : null);
		}
		return super.copy(obj);
	}
	
	@Override
	public String getInstructionName() {
		return "EQ";
	}
	
	public String generateCode() {
		return "EQ";
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("\nAdcInst_EQ::");
		buffer.append("compareTarget=");
		buffer.append(getCompareTarget());
		buffer.append(", ");
		// The compare target is printed before the base-class text.
		buffer.append(super.toString());
		
		return buffer.toString();
	}

}
