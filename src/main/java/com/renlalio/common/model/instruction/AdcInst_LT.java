/*
 * Legacy less than compare contact: it passes power while its value is less than the compare target.
 * Projects that still hold one get an AdcInst_COMP in its place when they are read.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_LT extends AdcCompareContact {

	public AdcInst_LT() {
	}

	public AdcInst_LT(String comment) {
		super(comment);
	}

	@Override
	public Object getCompareStatus(Object value, Object compareValue) {
		if (!(value instanceof Number) || !(compareValue instanceof Number))
			return null;
		return ((Number) value).doubleValue() < ((Number) compareValue).doubleValue() ? 1 : 0;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_LT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_LT)
			((AdcInst_LT) target).compareTarget = compareTarget != null ? (AdcDataOperand) compareTarget.clone() : null;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "LT";
	}

	@Override
	public String toString() {
		return "\nAdcInst_LT::compareTarget=" + getCompareTarget() + super.toString();
	}
}
