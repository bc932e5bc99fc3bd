/*
 * Legacy compare contact: it compares its operand with a compare target and passes power when the
 * comparison of the two live values holds. Projects that still hold one are converted to
 * AdcInst_COMP when they are read.
 */
package com.renlalio.common.model.instruction;

import jakarta.xml.bind.annotation.XmlElement;

public abstract class AdcCompareContact extends AdcContact {

	protected AdcDataOperand compareTarget = null;

	public AdcCompareContact() {
	}

	public AdcCompareContact(String comment) {
		super(comment);
	}

	/**
	 * @param mnemonic the contact's mnemonic, which its class already fixes
	 * @param comment the rung description
	 */
	public AdcCompareContact(String mnemonic, String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getCompareTarget() {
		return validateOperand(compareTarget);
	}

	public void setCompareTarget(AdcDataOperand compareTarget) {
		this.compareTarget = compareTarget;
	}

	/**
	 * @return 1 when the comparison holds, 0 when not, null when a value is not a number
	 */
	public abstract Object getCompareStatus(Object value, Object compareValue);

	@Override
	public Object getCurrentStatus() {
		AdcDataOperand op = getOperand(), target = getCompareTarget();
		if (op == null || target == null)
			return null;
		return getCompareStatus(getCurrentValue(op.getData()), getCurrentValue(target.getData()));
	}

	/**
	 * The comparison is compiled into its own node, whose result the rung then reads.
	 */
	@Override
	public boolean preProcessable() {
		return true;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getOperand(), getCompareTarget() };
	}
}
