/*
 * ASCII out: sends the text of a string tag through a serial port, with the byte swap, the
 * termination characters and the null conversion chosen, and reports completion and a busy port.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_PRTXT extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private AdcDataOperand stringTag = null;
	private int byteSwapOption = 0;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand portBusyBit = null;
	private int termCodeType = 0;
	private int termCode1 = 0;
	private int termCode2 = 0;
	private boolean convertNullOption = false;
	private int nullCode = 0;

	public AdcInst_PRTXT() {
	}

	public AdcInst_PRTXT(String comment) {
		super(comment);
	}

	@XmlElement
	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	@XmlElement
	public AdcDataOperand getStringTag() {
		return validateOperand(stringTag);
	}

	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
	}

	@XmlElement
	public int getByteSwapOption() {
		return byteSwapOption;
	}

	public void setByteSwapOption(int byteSwapOption) {
		this.byteSwapOption = byteSwapOption;
	}

	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getPortBusyBit() {
		return validateOperand(portBusyBit);
	}

	public void setPortBusyBit(AdcDataOperand portBusyBit) {
		this.portBusyBit = portBusyBit;
	}

	@XmlElement
	public int getTermCodeType() {
		return termCodeType;
	}

	public void setTermCodeType(int termCodeType) {
		this.termCodeType = termCodeType;
	}

	@XmlElement
	public int getTermCode1() {
		return termCode1;
	}

	public void setTermCode1(int termCode1) {
		this.termCode1 = termCode1;
	}

	@XmlElement
	public int getTermCode2() {
		return termCode2;
	}

	public void setTermCode2(int termCode2) {
		this.termCode2 = termCode2;
	}

	@XmlElement
	public boolean getConvertNullOption() {
		return convertNullOption;
	}

	public void setConvertNullOption(boolean convertNullOption) {
		this.convertNullOption = convertNullOption;
	}

	@XmlElement
	public int getNullCode() {
		return nullCode;
	}

	public void setNullCode(int nullCode) {
		this.nullCode = nullCode;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getStringTag(), getCompleteBit(), getPortBusyBit() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_PRTXT());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_PRTXT) {
			AdcInst_PRTXT inst = (AdcInst_PRTXT) target;
			inst.portName = portName;
			inst.stringTag = stringTag != null ? (AdcDataOperand) stringTag.clone() : null;
			inst.byteSwapOption = byteSwapOption;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.portBusyBit = portBusyBit != null ? (AdcDataOperand) portBusyBit.clone() : null;
			inst.termCodeType = termCodeType;
			inst.termCode1 = termCode1;
			inst.termCode2 = termCode2;
			inst.convertNullOption = convertNullOption;
			inst.nullCode = nullCode;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "PRTXT";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("String", getStringTag());
		attributes.add("Byte Swap", byteSwapNames[getByteSwapOption()]);
		attributes.add("Complete", getCompleteBit());
		attributes.add("Port Busy", getPortBusyBit());
		attributes.add("Termination", terminationNames[getTermCodeType()]);
		attributes.add("Termination Code 1", getTermCode1());
		attributes.add("Termination Code 2", getTermCode2());
		attributes.add("Convert Null", getConvertNullOption());
		attributes.add("Null Code", getNullCode());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_PRTXT::" + super.toString();
	}
}
