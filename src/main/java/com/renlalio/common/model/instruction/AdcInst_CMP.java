/*
 * Compares two values and sets the greater than, equal and less than bits from the result.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

public class AdcInst_CMP extends AdcFunctionBlock {

	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private AdcDataOperand gtOperand = null;
	private AdcDataOperand eqOperand = null;
	private AdcDataOperand ltOperand = null;

	public AdcInst_CMP() {
	}

	public AdcInst_CMP(String comment) {
		super(comment);
	}

	@XmlElement
	public AdcDataOperand getInput1() {
		return validateOperand(input1);
	}

	public void setInput1(AdcDataOperand input1) {
		this.input1 = input1;
	}

	@XmlElement
	public AdcDataOperand getInput2() {
		return validateOperand(input2);
	}

	public void setInput2(AdcDataOperand input2) {
		this.input2 = input2;
	}

	@XmlElement
	public AdcDataOperand getGtOperand() {
		return validateOperand(gtOperand);
	}

	public void setGtOperand(AdcDataOperand gtOperand) {
		this.gtOperand = gtOperand;
	}

	@XmlElement
	public AdcDataOperand getEqOperand() {
		return validateOperand(eqOperand);
	}

	public void setEqOperand(AdcDataOperand eqOperand) {
		this.eqOperand = eqOperand;
	}

	@XmlElement
	public AdcDataOperand getLtOperand() {
		return validateOperand(ltOperand);
	}

	public void setLtOperand(AdcDataOperand ltOperand) {
		this.ltOperand = ltOperand;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInput1(), getInput2(), getGtOperand(), getEqOperand(), getLtOperand() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Input 1", "Input 2"),
				Arrays.asList(getInput1(), getInput2()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CMP());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CMP) {
			AdcInst_CMP inst = (AdcInst_CMP) target;
			inst.input1 = input1 != null ? (AdcDataOperand) input1.clone() : null;
			inst.input2 = input2 != null ? (AdcDataOperand) input2.clone() : null;
			inst.gtOperand = gtOperand != null ? (AdcDataOperand) gtOperand.clone() : null;
			inst.eqOperand = eqOperand != null ? (AdcDataOperand) eqOperand.clone() : null;
			inst.ltOperand = ltOperand != null ? (AdcDataOperand) ltOperand.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CMP";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Input 1", getInput1());
		attributes.add("Input 2", getInput2());
		attributes.add("Greater Than", getGtOperand());
		attributes.add("Equal To", getEqOperand());
		attributes.add("Less Than", getLtOperand());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CMP::" + super.toString();
	}
}
