/*
 * Compares two values as a greater-than-or-equal contact. The result is Integer 1 when value is at
 * least compareValue and 0 when it is not, after both values are cut to int. The compare target
 * and the base behaviour come from AdcCompareContact. clone and copy give the new instance its own
 * clone of compareTarget.
 */
package com.renlalio.common.model.instruction;

/**
 * Perform the compare greater than and equal for the instruction compare value
 * and the compare setting.
 *
 */
public class AdcInst_GE extends AdcCompareContact {

	public AdcInst_GE() {}

	public AdcInst_GE(String label) {
		super(label);
	}

	public AdcInst_GE(String label, AdcDataOperand compareTarget) {
		super(label);
		// The target is set after the superclass constructor runs, so it replaces any value the
		// label constructor may have set.
		setCompareTarget(compareTarget);
	}

	public AdcInst_GE(String name, String description) {
		super(name, description);
	}

	public AdcInst_GE(String name, String description, AdcDataOperand compareTarget) {
		super(name, description);
		setCompareTarget(compareTarget);
	}

	public static AdcInst_GE DefaultInstance() {
		return new AdcInst_GE("GE", "Greater Than & Equal To Comparative Contact");
	}

	/**
	 * Comparing the object. Both objects need to be numbers, otherwise null is returned.
	 *
	 * @param value
	 * @param compareValue
	 * @return Object
	 */
	@Override
	public Object getCompareStatus(Object value, Object compareValue) {

        Integer status = null;

        // A non-Number on either side, including null, gives a null status. Both sides are
        // truncated: 2.9 against 2 compares 2 >= 2 and gives 1. 2.5 against 2.9 also compares 2 >=
        // 2 and gives 1, even though 2.5 is smaller.
        if ((value instanceof Number) && (compareValue instanceof Number)) {
            if (((Number)value).intValue() >= ((Number)compareValue).intValue()) {
                status = new Integer(1);
            }
            else {
                status = new Integer(0);
            }
        }

		return status;
	}

	/**
	 * Clone this instruction.
	 *
	 * @return Object
	 */
	@Override
	public Object clone() {
		return copy(new AdcInst_GE());
	}

	/**
	 * Copy the values of this object to the given instruction.
	 *
	 * @param object
	 * @return Object
	 */
	@Override
	public Object copy(Object object) {
		if (object instanceof AdcInst_GE) {
			AdcInst_GE instruction = (AdcInst_GE)object;

			// The target is cloned so the copy can change it independently. A null target stays
			// null.
			instruction.compareTarget = ((this.compareTarget != null) ? (AdcDataOperand)this.compareTarget.clone() : null);
		}

		return super.copy(object);
	}

	/**
	 * Return the instruction name.
	 *
	 * @return
	 */
	@Override
	public String getInstructionName() {
		return "GE";
	}

	/**
	 * Generate the code for this instruction.
	 *
	 * @return
	 */
	public String generateCode() {
		return "GE";
	}

	/**
	 * Return a string representation of this object.
	 *
	 * @return
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nAdcInst_GE::");
		buffer.append("compareTarget=");
		buffer.append(this.getCompareTarget());
		buffer.append(", ");
		buffer.append(super.toString());

		return buffer.toString();
	}
 }
