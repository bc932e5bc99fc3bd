/*
 * Custom protocol in: receives a message through a serial port, a fixed number of characters or
 * up to the termination characters and a maximum, checks its optional checksum and splits it into
 * the input values of its table, each of its length; it reports completion, a busy port, success,
 * overflow, the time-outs and errors.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_CPI extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private int lengthType = 0;
	private int numChars = 0;
	private int maxChars = 0;
	private boolean byteSwapOption = false;
	private int termCodeType = 0;
	private int termCode1 = 0;
	private int termCode2 = 0;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand overflowBit = null;
	private AdcDataOperand firstCharTimeoutTag = null;
	private AdcDataOperand interCharTimeoutTag = null;
	private AdcDataOperand errBitTag = null;
	private int firstCharTimeoutValue = 0;
	private int interCharTimeoutValue = 0;
	private boolean cksumOption = false;
	private int cksumType = 0;
	private int cksumByteOrder = 0;
	private boolean cksumPreload = false;
	private int cksumStartLoc = 0;
	private int cksumRange = 0;
	private String cksumByteNums = "";
	private Vector<AdcDataOperand> inputValues = new Vector<AdcDataOperand>();
	private Vector<Integer> lengthValues = new Vector<Integer>();

	public AdcInst_CPI() {
	}

	public AdcInst_CPI(String comment) {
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
	public boolean getByteSwapOption() {
		return byteSwapOption;
	}

	public void setByteSwapOption(boolean byteSwapOption) {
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
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getBusyBit() {
		return validateOperand(busyBit);
	}

	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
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
	public AdcDataOperand getFirstCharTimeoutTag() {
		return validateOperand(firstCharTimeoutTag);
	}

	public void setFirstCharTimeoutTag(AdcDataOperand firstCharTimeoutTag) {
		this.firstCharTimeoutTag = firstCharTimeoutTag;
	}

	@XmlElement
	public AdcDataOperand getInterCharTimeoutTag() {
		return validateOperand(interCharTimeoutTag);
	}

	public void setInterCharTimeoutTag(AdcDataOperand interCharTimeoutTag) {
		this.interCharTimeoutTag = interCharTimeoutTag;
	}

	@XmlElement
	public AdcDataOperand getErrBitTag() {
		return validateOperand(errBitTag);
	}

	public void setErrBitTag(AdcDataOperand errBitTag) {
		this.errBitTag = errBitTag;
	}

	@XmlElement
	public int getFirstCharTimeoutValue() {
		return firstCharTimeoutValue;
	}

	public void setFirstCharTimeoutValue(int firstCharTimeoutValue) {
		this.firstCharTimeoutValue = firstCharTimeoutValue;
	}

	@XmlElement
	public int getInterCharTimeoutValue() {
		return interCharTimeoutValue;
	}

	public void setInterCharTimeoutValue(int interCharTimeoutValue) {
		this.interCharTimeoutValue = interCharTimeoutValue;
	}

	@XmlElement
	public boolean getCksumOption() {
		return cksumOption;
	}

	public void setCksumOption(boolean cksumOption) {
		this.cksumOption = cksumOption;
	}

	@XmlElement
	public int getCksumType() {
		return cksumType;
	}

	public void setCksumType(int cksumType) {
		this.cksumType = cksumType;
	}

	@XmlElement
	public int getCksumByteOrder() {
		return cksumByteOrder;
	}

	public void setCksumByteOrder(int cksumByteOrder) {
		this.cksumByteOrder = cksumByteOrder;
	}

	@XmlElement
	public boolean getCksumPreload() {
		return cksumPreload;
	}

	public void setCksumPreload(boolean cksumPreload) {
		this.cksumPreload = cksumPreload;
	}

	@XmlElement
	public int getCksumStartLoc() {
		return cksumStartLoc;
	}

	public void setCksumStartLoc(int cksumStartLoc) {
		this.cksumStartLoc = cksumStartLoc;
	}

	@XmlElement
	public int getCksumRange() {
		return cksumRange;
	}

	public void setCksumRange(int cksumRange) {
		this.cksumRange = cksumRange;
	}

	@XmlElement
	public String getCksumByteNums() {
		return cksumByteNums;
	}

	public void setCksumByteNums(String cksumByteNums) {
		this.cksumByteNums = cksumByteNums;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<AdcDataOperand> getInputValues() {
		return inputValues;
	}

	public void setInputValues(Vector<AdcDataOperand> inputValues) {
		this.inputValues = inputValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Integer> getLengthValues() {
		return lengthValues;
	}

	public void setLengthValues(Vector<Integer> lengthValues) {
		this.lengthValues = lengthValues;
	}

	/**
	 * @return the values of the table up to the last one that is set, so that each keeps the
	 *         position of its length
	 */
	public Vector<AdcDataOperand> getFilteredInputValues() {
		int last = inputValues.size() - 1;
		while (last >= 0 && validateOperand(inputValues.get(last)) == null)
			last--;
		return new Vector<AdcDataOperand>(inputValues.subList(0, last + 1));
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCompleteBit(), getBusyBit(), getSuccessBit(), getOverflowBit(), getFirstCharTimeoutTag(), getInterCharTimeoutTag(), getErrBitTag() };
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(inputValues);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CPI());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPI) {
			AdcInst_CPI inst = (AdcInst_CPI) target;
			inst.portName = portName;
			inst.lengthType = lengthType;
			inst.numChars = numChars;
			inst.maxChars = maxChars;
			inst.byteSwapOption = byteSwapOption;
			inst.termCodeType = termCodeType;
			inst.termCode1 = termCode1;
			inst.termCode2 = termCode2;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.successBit = successBit != null ? (AdcDataOperand) successBit.clone() : null;
			inst.overflowBit = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;
			inst.firstCharTimeoutTag = firstCharTimeoutTag != null ? (AdcDataOperand) firstCharTimeoutTag.clone() : null;
			inst.interCharTimeoutTag = interCharTimeoutTag != null ? (AdcDataOperand) interCharTimeoutTag.clone() : null;
			inst.errBitTag = errBitTag != null ? (AdcDataOperand) errBitTag.clone() : null;
			inst.firstCharTimeoutValue = firstCharTimeoutValue;
			inst.interCharTimeoutValue = interCharTimeoutValue;
			inst.cksumOption = cksumOption;
			inst.cksumType = cksumType;
			inst.cksumByteOrder = cksumByteOrder;
			inst.cksumPreload = cksumPreload;
			inst.cksumStartLoc = cksumStartLoc;
			inst.cksumRange = cksumRange;
			inst.cksumByteNums = cksumByteNums;
			inst.inputValues = new Vector<AdcDataOperand>(cloneTags(inputValues));
			inst.lengthValues = new Vector<Integer>(lengthValues);
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPI";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("Length Type", lengthTypeNames[getLengthType()]);
		attributes.add("Number Of Characters", getNumChars());
		attributes.add("Maximum Characters", getMaxChars());
		attributes.add("Byte Swap", getByteSwapOption());
		attributes.add("Termination", terminationNames[getTermCodeType()]);
		attributes.add("Termination Code 1", getTermCode1());
		attributes.add("Termination Code 2", getTermCode2());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Busy", getBusyBit());
		attributes.add("Success", getSuccessBit());
		attributes.add("Overflow", getOverflowBit());
		attributes.add("First Character Time-out", getFirstCharTimeoutTag());
		attributes.add("Inter Character Time-out", getInterCharTimeoutTag());
		attributes.add("Error", getErrBitTag());
		attributes.add("First Character Time-out Value", getFirstCharTimeoutValue());
		attributes.add("Inter Character Time-out Value", getInterCharTimeoutValue());
		attributes.add("Checksum", getCksumOption());
		attributes.add("Checksum Type", checksumNames[getCksumType()]);
		attributes.add("Checksum Byte Order", byteOrderNames[getCksumByteOrder()]);
		attributes.add("Checksum Preload", getCksumPreload());
		attributes.add("Checksum Start", getCksumStartLoc());
		attributes.add("Checksum Range", getCksumRange());
		attributes.add("Checksum Bytes", getCksumByteNums());
		attributes.add(listAttribute("Input", getInputValues(), options));
		attributes.add(listAttribute("Length", getLengthValues(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPI::" + super.toString();
	}
}
