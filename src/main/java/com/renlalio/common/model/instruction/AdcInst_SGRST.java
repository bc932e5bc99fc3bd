/*
 * The stage reset: it turns off the stages of the range from the start stage to the end stage.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_SGRST extends AdcStageInstruction {

	private String startStageName = "";
	private String endStageName = "";

	public AdcInst_SGRST() {
	}

	public AdcInst_SGRST(String comment) {
		super(comment);
	}

	@XmlElement
	public String getStartStageName() {
		return startStageName;
	}

	public void setStartStageName(String startStageName) {
		this.startStageName = startStageName;
	}

	@XmlElement
	public String getEndStageName() {
		return endStageName;
	}

	public void setEndStageName(String endStageName) {
		this.endStageName = endStageName;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_SGRST());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_SGRST) {
			AdcInst_SGRST inst = (AdcInst_SGRST) target;
			inst.startStageName = startStageName;
			inst.endStageName = endStageName;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "SGRST";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Start Stage", getStartStageName());
		attributes.add("End Stage", getEndStageName());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_SGRST::" + super.toString();
	}
}
