/*
 * ASCII in: reads characters from a serial port into the destination string, either a fixed
 * number of characters or up to the termination characters and a maximum, with the byte swap,
 * time-outs and null conversion chosen; it reports the bytes received, completion, a busy port,
 * success, overflow and the time-outs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcInst_AIN extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private AdcDataOperand destTagName = null;
	private int lengthType = 0;
	private int numChars = 0;
	private int maxChars = 0;
	private int byteSwapOption = 0;
	private int termCodeType = 0;
	private int termCode1 = 0;
	private int termCode2 = 0;
	private AdcDataOperand numBytesReceived = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand portBusyBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand overflowBit = null;
	private AdcDataOperand char1TimeoutBit = null;
	private AdcDataOperand charxTimeoutBit = null;
	private int char1TimeoutValue = 0;
	private int charxTimeoutValue = 0;
	private boolean noBufferClearing = false;
	private boolean convertNullOption = false;
	private int nullCode = 0;

	public AdcInst_AIN() {
	}

	public AdcInst_AIN(String comment) {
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
	public AdcDataOperand getDestTagName() {
		return validateOperand(destTagName);
	}

	public void setDestTagName(AdcDataOperand destTagName) {
		this.destTagName = destTagName;
	}

	@XmlElement
	public int getLengthType() {
		return lengthType;
	}

	public void setLengthType(int lengthType) {
		this.lengthType = lengthType;
	}

	@XmlElement
	public int getNumChars() {
		return numChars;
	}

	public void setNumChars(int numChars) {
		this.numChars = numChars;
	}

	@XmlElement
	public int getMaxChars() {
		return maxChars;
	}

	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}

	@XmlElement
	public int getByteSwapOption() {
		return byteSwapOption;
	}

	public void setByteSwapOption(int byteSwapOption) {
		this.byteSwapOption = byteSwapOption;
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
	public AdcDataOperand getNumBytesReceived() {
		return validateOperand(numBytesReceived);
	}

	public void setNumBytesReceived(AdcDataOperand numBytesReceived) {
		this.numBytesReceived = numBytesReceived;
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
	public AdcDataOperand getSuccessBit() {
		return validateOperand(successBit);
	}

	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	@XmlElement
	public AdcDataOperand getOverflowBit() {
		return validateOperand(overflowBit);
	}

	public void setOverflowBit(AdcDataOperand overflowBit) {
		this.overflowBit = overflowBit;
	}

	@XmlElement
	public AdcDataOperand getChar1TimeoutBit() {
		return validateOperand(char1TimeoutBit);
	}

	public void setChar1TimeoutBit(AdcDataOperand char1TimeoutBit) {
		this.char1TimeoutBit = char1TimeoutBit;
	}

	@XmlElement
	public AdcDataOperand getCharxTimeoutBit() {
		return validateOperand(charxTimeoutBit);
	}

	public void setCharxTimeoutBit(AdcDataOperand charxTimeoutBit) {
		this.charxTimeoutBit = charxTimeoutBit;
	}

	@XmlElement
	public int getChar1TimeoutValue() {
		return char1TimeoutValue;
	}

	public void setChar1TimeoutValue(int char1TimeoutValue) {
		this.char1TimeoutValue = char1TimeoutValue;
	}

	@XmlElement
	public int getCharxTimeoutValue() {
		return charxTimeoutValue;
	}

	public void setCharxTimeoutValue(int charxTimeoutValue) {
		this.charxTimeoutValue = charxTimeoutValue;
	}

	@XmlElement
	public boolean getNoBufferClearing() {
		return noBufferClearing;
	}

	public void setNoBufferClearing(boolean noBufferClearing) {
		this.noBufferClearing = noBufferClearing;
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
		return new AdcDataOperand[] { getDestTagName(), getNumBytesReceived(), getCompleteBit(), getPortBusyBit(), getSuccessBit(), getOverflowBit(), getChar1TimeoutBit(), getCharxTimeoutBit() };
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_AIN());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_AIN) {
			AdcInst_AIN inst = (AdcInst_AIN) target;
			inst.portName = portName;
			inst.destTagName = destTagName != null ? (AdcDataOperand) destTagName.clone() : null;
			inst.lengthType = lengthType;
			inst.numChars = numChars;
			inst.maxChars = maxChars;
			inst.byteSwapOption = byteSwapOption;
			inst.termCodeType = termCodeType;
			inst.termCode1 = termCode1;
			inst.termCode2 = termCode2;
			inst.numBytesReceived = numBytesReceived != null ? (AdcDataOperand) numBytesReceived.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.portBusyBit = portBusyBit != null ? (AdcDataOperand) portBusyBit.clone() : null;
			inst.successBit = successBit != null ? (AdcDataOperand) successBit.clone() : null;
			inst.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;
			inst.char1TimeoutBit = char1TimeoutBit != null ? (AdcDataOperand) char1TimeoutBit.clone() : null;
			inst.charxTimeoutBit = charxTimeoutBit != null ? (AdcDataOperand) charxTimeoutBit.clone() : null;
			inst.char1TimeoutValue = char1TimeoutValue;
			inst.charxTimeoutValue = charxTimeoutValue;
			inst.noBufferClearing = noBufferClearing;
			inst.convertNullOption = convertNullOption;
			inst.nullCode = nullCode;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "AIN";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("Destination", getDestTagName());
		attributes.add("Length Type", lengthTypeNames[getLengthType()]);
		attributes.add("Number Of Characters", getNumChars());
		attributes.add("Maximum Characters", getMaxChars());
		attributes.add("Byte Swap", byteSwapNames[getByteSwapOption()]);
		attributes.add("Termination", terminationNames[getTermCodeType()]);
		attributes.add("Termination Code 1", getTermCode1());
		attributes.add("Termination Code 2", getTermCode2());
		attributes.add("Bytes Received", getNumBytesReceived());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Port Busy", getPortBusyBit());
		attributes.add("Success", getSuccessBit());
		attributes.add("Overflow", getOverflowBit());
		attributes.add("First Character Time-out", getChar1TimeoutBit());
		attributes.add("Inter Character Time-out", getCharxTimeoutBit());
		attributes.add("First Character Time-out Value", getChar1TimeoutValue());
		attributes.add("Inter Character Time-out Value", getCharxTimeoutValue());
		attributes.add("No Buffer Clearing", getNoBufferClearing());
		attributes.add("Convert Null", getConvertNullOption());
		attributes.add("Null Code", getNullCode());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_AIN::" + super.toString();
	}
}
