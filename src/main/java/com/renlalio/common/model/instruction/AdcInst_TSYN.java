/*
 * Synchronizes the clock of the CPU with the SNTP server of the project, once or at the update
 * interval and offset, and reports the progress, success or error of the request.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_TSYN extends AdcFunctionBlock {

	private boolean enableUpdateInterval = false;
	private int updateInterval = 0;
	private int updateOffset = 0;
	private AdcDataOperand inprogressTag = null;
	private AdcDataOperand completeTag = null;
	private AdcDataOperand successTag = null;
	private AdcDataOperand errorTag = null;
	private AdcDataOperand exceptionResponseTag = null;

	public AdcInst_TSYN() {
	}

	public AdcInst_TSYN(String comment) {
		super(comment);
	}

	@XmlElement
	public boolean getEnableUpdateInterval() {
		return enableUpdateInterval;
	}

	public void setEnableUpdateInterval(boolean enableUpdateInterval) {
		this.enableUpdateInterval = enableUpdateInterval;
	}

	@XmlElement
	public int getUpdateInterval() {
		return updateInterval;
	}

	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	@XmlElement
	public int getUpdateOffset() {
		return updateOffset;
	}

	public void setUpdateOffset(int updateOffset) {
		this.updateOffset = updateOffset;
	}

	@XmlElement
	public AdcDataOperand getInprogressTag() {
		return validateOperand(inprogressTag);
	}

	public void setInprogressTag(AdcDataOperand inprogressTag) {
		this.inprogressTag = inprogressTag;
	}

	@XmlElement
	public AdcDataOperand getCompleteTag() {
		return validateOperand(completeTag);
	}

	public void setCompleteTag(AdcDataOperand completeTag) {
		this.completeTag = completeTag;
	}

	@XmlElement
	public AdcDataOperand getSuccessTag() {
		return validateOperand(successTag);
	}

	public void setSuccessTag(AdcDataOperand successTag) {
		this.successTag = successTag;
	}

	@XmlElement
	public AdcDataOperand getErrorTag() {
		return validateOperand(errorTag);
	}

	public void setErrorTag(AdcDataOperand errorTag) {
		this.errorTag = errorTag;
	}

	@XmlElement
	public AdcDataOperand getExceptionResponseTag() {
		return validateOperand(exceptionResponseTag);
	}

	public void setExceptionResponseTag(AdcDataOperand exceptionResponseTag) {
		this.exceptionResponseTag = exceptionResponseTag;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getInprogressTag(), getCompleteTag(), getSuccessTag(), getErrorTag(), getExceptionResponseTag() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_TSYN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_TSYN) {
			AdcInst_TSYN inst = (AdcInst_TSYN) target;
			inst.enableUpdateInterval = enableUpdateInterval;
			inst.updateInterval = updateInterval;
			inst.updateOffset = updateOffset;
			inst.inprogressTag = inprogressTag != null ? (AdcDataOperand) inprogressTag.clone() : null;
			inst.completeTag = completeTag != null ? (AdcDataOperand) completeTag.clone() : null;
			inst.successTag = successTag != null ? (AdcDataOperand) successTag.clone() : null;
			inst.errorTag = errorTag != null ? (AdcDataOperand) errorTag.clone() : null;
			inst.exceptionResponseTag = exceptionResponseTag != null ? (AdcDataOperand) exceptionResponseTag.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "TSYN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Update Periodically", getEnableUpdateInterval());
		attributes.add("Update Interval", getUpdateInterval());
		attributes.add("Update Offset", getUpdateOffset());
		attributes.add("In Progress", getInprogressTag());
		attributes.add("Complete", getCompleteTag());
		attributes.add("Success", getSuccessTag());
		attributes.add("Error", getErrorTag());
		attributes.add("Exception Response", getExceptionResponseTag());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_TSYN::" + super.toString();
	}
}
