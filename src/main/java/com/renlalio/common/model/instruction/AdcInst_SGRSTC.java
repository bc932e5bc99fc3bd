/*
 * Resets the stage counter of the given name.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_SGRSTC extends AdcStageInstruction {

	private String stageCounterName = "";

	public AdcInst_SGRSTC() {
	}

	public AdcInst_SGRSTC(String comment) {
		super(comment);
	}

	@XmlElement
	public String getStageCounterName() {
		return stageCounterName;
	}

	public void setStageCounterName(String stageCounterName) {
		this.stageCounterName = stageCounterName;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SGRSTC());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SGRSTC) {
			AdcInst_SGRSTC inst = (AdcInst_SGRSTC) target;
			inst.stageCounterName = stageCounterName;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SGRSTC";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Stage Counter", getStageCounterName());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SGRSTC::" + super.toString();
	}
}
