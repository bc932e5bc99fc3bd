/*
 * The programmable limit switch: it turns the outputs of its segments on while the position of
 * its high-speed input channel lies between each segment's on and off position.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_PLS extends AdcFunctionBlock implements HsModelIfc.HsInputNameInstruction {

	private String moduleName = "";
	private String channelName = "";
	private AdcSegments segments = new AdcSegments();

	public AdcInst_PLS() {
	}

	public AdcInst_PLS(String comment) {
		super(comment);
	}

	@Override
	@XmlElement
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	@XmlElement
	public String getChannelName() {
		return channelName;
	}

	@Override
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@XmlElement
	public AdcSegments getSegments() {
		return segments;
	}

	public void setSegments(AdcSegments segments) {
		this.segments = segments;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		Vector<AdcDataOperand> operands = new Vector<AdcDataOperand>();
		for (int i = 0; i < segments.size(); i++) {
			operands.add(segments.get(i).getOnPosition());
			operands.add(segments.get(i).getOffPosition());
		}
		return operands.toArray(new AdcDataOperand[operands.size()]);
	}

	/**
	 * The on and off positions of the segments.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(Arrays.asList(getStatusOperands()));
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PLS());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PLS) {
			AdcInst_PLS inst = (AdcInst_PLS) target;
			inst.moduleName = moduleName;
			inst.channelName = channelName;
			inst.segments = (AdcSegments) segments.clone();
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PLS";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Module Name", getModuleName());
		attributes.add("Channel Name", getChannelName());
		for (int i = 0; i < segments.size(); i++)
			attributes.add("Segment " + (i + 1), segments.get(i).toString());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PLS::" + super.toString();
	}
}
