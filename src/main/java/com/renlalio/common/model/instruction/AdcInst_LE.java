/*
 * Legacy less than or equal to compare contact: it passes power while its value is less than or equal to the compare target.
 * Projects that still hold one get an AdcInst_COMP in its place when they are read.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_LE extends AdcCompareContact {

	public AdcInst_LE() {
	}

	public AdcInst_LE(String comment) {
		super(comment);
	}

	@Override
	public Object getCompareStatus(Object value, Object compareValue) {
		if (!(value instanceof Number) || !(compareValue instanceof Number))
			return null;
		return ((Number) value).doubleValue() <= ((Number) compareValue).doubleValue() ? 1 : 0;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LE());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LE)
			((AdcInst_LE) target).compareTarget = compareTarget != null ? (AdcDataOperand) compareTarget.clone() : null;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LE";
	}

	@Override
	public String toString() {
		return "\nAdcInst_LE::compareTarget=" + getCompareTarget() + super.toString();
	}
}
