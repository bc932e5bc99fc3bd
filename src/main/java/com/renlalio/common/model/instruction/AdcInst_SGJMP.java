/*
 * The stage jump: it leaves its stage for the target stage; a convergence jump waits for every
 * stage that converges on the target.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_SGJMP extends AdcStageInstruction {

	private String targetStageName = "";
	private boolean isCvgJump = false;

	public AdcInst_SGJMP() {
	}

	public AdcInst_SGJMP(String comment) {
		super(comment);
	}

	@XmlElement
	public String getTargetStageName() {
		return targetStageName;
	}

	public void setTargetStageName(String targetStageName) {
		this.targetStageName = targetStageName;
	}

	@XmlElement
	public boolean getIsCvgJump() {
		return isCvgJump;
	}

	public void setIsCvgJump(boolean isCvgJump) {
		this.isCvgJump = isCvgJump;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SGJMP());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SGJMP) {
			AdcInst_SGJMP inst = (AdcInst_SGJMP) target;
			inst.targetStageName = targetStageName;
			inst.isCvgJump = isCvgJump;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SGJMP";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Target Stage", getTargetStageName());
		attributes.add("Convergence Jump", getIsCvgJump());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SGJMP::" + super.toString();
	}
}
