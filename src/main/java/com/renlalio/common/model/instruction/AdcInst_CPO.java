/*
 * Custom protocol out: builds a message from the output values of its table, each of its length,
 * adds the termination characters and an optional checksum and sends it through a serial port; it
 * reports completion, a busy port and a time-out.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_CPO extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private boolean byteSwapOption = false;
	private int termCodeType = 0;
	private int termCode1 = 0;
	private int termCode2 = 0;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand timeoutBit = null;
	private boolean cksumOption = false;
	private int cksumType = 0;
	private int cksumByteOrder = 0;
	private boolean cksumPreload = false;
	private int cksumStartLoc = 0;
	private int cksumRange = 0;
	private String cksumByteNums = "";
	private Vector<AdcDataOperand> outputValues = new Vector<AdcDataOperand>();
	private Vector<Integer> outputLengthValues = new Vector<Integer>();

	public AdcInst_CPO() {
	}

	public AdcInst_CPO(String comment) {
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
	public AdcDataOperand getTimeoutBit() {
		return validateOperand(timeoutBit);
	}

	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		this.timeoutBit = timeoutBit;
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
	public Vector<AdcDataOperand> getOutputValues() {
		return outputValues;
	}

	public void setOutputValues(Vector<AdcDataOperand> outputValues) {
		this.outputValues = outputValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ContainerAdapter.class)
	public Vector<Integer> getOutputLengthValues() {
		return outputLengthValues;
	}

	public void setOutputLengthValues(Vector<Integer> outputLengthValues) {
		this.outputLengthValues = outputLengthValues;
	}

	/**
	 * @return the values of the table up to the last one that is set, so that each keeps the
	 *         position of its length
	 */
	public Vector<AdcDataOperand> getFilteredOutputValues() {
		int last = outputValues.size() - 1;
		while (last >= 0 && validateOperand(outputValues.get(last)) == null)
			last--;
		return new Vector<AdcDataOperand>(outputValues.subList(0, last + 1));
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCompleteBit(), getBusyBit(), getTimeoutBit() };
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> operands = super.getDataOperands();
		operands.addAll(outputValues);
		operands.removeIf(operand -> operand == null);
		return operands;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CPO());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPO) {
			AdcInst_CPO inst = (AdcInst_CPO) target;
			inst.portName = portName;
			inst.byteSwapOption = byteSwapOption;
			inst.termCodeType = termCodeType;
			inst.termCode1 = termCode1;
			inst.termCode2 = termCode2;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.timeoutBit = timeoutBit != null ? (AdcDataOperand) timeoutBit.clone() : null;
			inst.cksumOption = cksumOption;
			inst.cksumType = cksumType;
			inst.cksumByteOrder = cksumByteOrder;
			inst.cksumPreload = cksumPreload;
			inst.cksumStartLoc = cksumStartLoc;
			inst.cksumRange = cksumRange;
			inst.cksumByteNums = cksumByteNums;
			inst.outputValues = new Vector<AdcDataOperand>(cloneTags(outputValues));
			inst.outputLengthValues = new Vector<Integer>(outputLengthValues);
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPO";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("Byte Swap", getByteSwapOption());
		attributes.add("Termination", terminationNames[getTermCodeType()]);
		attributes.add("Termination Code 1", getTermCode1());
		attributes.add("Termination Code 2", getTermCode2());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Busy", getBusyBit());
		attributes.add("Time-out", getTimeoutBit());
		attributes.add("Checksum", getCksumOption());
		attributes.add("Checksum Type", checksumNames[getCksumType()]);
		attributes.add("Checksum Byte Order", byteOrderNames[getCksumByteOrder()]);
		attributes.add("Checksum Preload", getCksumPreload());
		attributes.add("Checksum Start", getCksumStartLoc());
		attributes.add("Checksum Range", getCksumRange());
		attributes.add("Checksum Bytes", getCksumByteNums());
		attributes.add(listAttribute("Output", getOutputValues(), options));
		attributes.add(listAttribute("Length", getOutputLengthValues(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPO::" + super.toString();
	}
}
