/*
 * Legacy greater than compare contact: it passes power while its value is greater than the compare target.
 * Projects that still hold one get an AdcInst_COMP in its place when they are read.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_GT extends AdcCompareContact {

	public AdcInst_GT() {
	}

	public AdcInst_GT(String comment) {
		super(comment);
	}

	@Override
	public Object getCompareStatus(Object value, Object compareValue) {
		if (!(value instanceof Number) || !(compareValue instanceof Number))
			return null;
		return ((Number) value).doubleValue() > ((Number) compareValue).doubleValue() ? 1 : 0;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_GT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_GT)
			((AdcInst_GT) target).compareTarget = compareTarget != null ? (AdcDataOperand) compareTarget.clone() : null;
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "GT";
	}

	@Override
	public String toString() {
		return "\nAdcInst_GT::compareTarget=" + getCompareTarget() + super.toString();
	}
}
