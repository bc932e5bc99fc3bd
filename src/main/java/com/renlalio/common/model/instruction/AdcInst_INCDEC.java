/*
 * Increments or decrements its output by the amount, on every scan or once per rising edge of the
 * rung when one-shot.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_INCDEC extends AdcFunctionBlock implements AdcInstruction.OneShot {

	private AdcDataOperand amount = null;
	private AdcDataOperand output = null;
	private boolean oneShot = false;

	public AdcInst_INCDEC() {
	}

	public AdcInst_INCDEC(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getAmount() {
		return validateOperand(amount);
	}

	public void setAmount(AdcDataOperand amount) {
		this.amount = amount;
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return validateOperand(output);
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	@XmlElement
	public boolean getOneShot() {
		return oneShot;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getAmount(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Amount"),
				Arrays.asList(getAmount()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_INCDEC());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_INCDEC) {
			AdcInst_INCDEC inst = (AdcInst_INCDEC) target;
			inst.amount = amount != null ? (AdcDataOperand) amount.clone() : null;
			inst.output = output != null ? (AdcDataOperand) output.clone() : null;
			inst.oneShot = oneShot;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "INCDEC";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Amount", getAmount());
		attributes.add("Output", getOutput());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_INCDEC::" + super.toString();
	}
}
