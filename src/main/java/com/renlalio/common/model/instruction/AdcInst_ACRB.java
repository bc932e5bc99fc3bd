/*
 * Clears the receive and transmit buffers of a serial port.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_ACRB extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";

	public AdcInst_ACRB() {
	}

	public AdcInst_ACRB(String comment) {
		super(comment);
	}

	@XmlElement
	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[0];
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_ACRB());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_ACRB) {
			AdcInst_ACRB inst = (AdcInst_ACRB) target;
			inst.portName = portName;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "ACRB";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_ACRB::" + super.toString();
	}
}
