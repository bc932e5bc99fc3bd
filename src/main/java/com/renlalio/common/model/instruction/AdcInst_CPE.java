/*
 * Custom protocol over Ethernet: sends a message to the client device of its port and receives
 * the answer, the message being an array, a string or the formatted output values of its table as
 * the message format says; it reports the bytes received and sent, completion and a busy port.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.ContainerAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Vector;

public class AdcInst_CPE extends AdcFunctionBlock implements CustomNameInstruction.CustomProtocolNameInstruction {

	private static final String[] MESSAGE_TYPE_LABELS = { "Send and Receive", "Send Only", "Receive Only" };
	private static final String[] MESSAGE_FORMAT_LABELS = { "Array", "Formatted", "String" };

	private String portName = "";
	private int messageType = 0;
	private int byteOrder = 0;
	private AdcDataOperand receivedBytesTag = null;
	private AdcDataOperand bytesToSendTag = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand busyBit = null;
	private int messageFormat = 0;
	private AdcDataOperand arrayTag = null;
	private AdcDataOperand stringTag = null;
	private Vector<AdcDataOperand> outputValues = new Vector<AdcDataOperand>();
	private Vector<Integer> outputLengthValues = new Vector<Integer>();

	public AdcInst_CPE() {
	}

	public AdcInst_CPE(String comment) {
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
	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	@XmlElement
	public int getByteOrder() {
		return byteOrder;
	}

	public void setByteOrder(int byteOrder) {
		this.byteOrder = byteOrder;
	}

	@XmlElement
	public AdcDataOperand getReceivedBytesTag() {
		return validateOperand(receivedBytesTag);
	}

	public void setReceivedBytesTag(AdcDataOperand receivedBytesTag) {
		this.receivedBytesTag = receivedBytesTag;
	}

	@XmlElement
	public AdcDataOperand getBytesToSendTag() {
		return validateOperand(bytesToSendTag);
	}

	public void setBytesToSendTag(AdcDataOperand bytesToSendTag) {
		this.bytesToSendTag = bytesToSendTag;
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
	public int getMessageFormat() {
		return messageFormat;
	}

	public void setMessageFormat(int messageFormat) {
		this.messageFormat = messageFormat;
	}

	@XmlElement
	public AdcDataOperand getArrayTag() {
		return validateOperand(arrayTag);
	}

	public void setArrayTag(AdcDataOperand arrayTag) {
		this.arrayTag = arrayTag;
	}

	@XmlElement
	public AdcDataOperand getStringTag() {
		return validateOperand(stringTag);
	}

	public void setStringTag(AdcDataOperand stringTag) {
		this.stringTag = stringTag;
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

	/** The client device is named by the port name. */
	@Override
	public String getDeviceName() {
		return portName;
	}

	@Override
	public void setDeviceName(String deviceName) {
		portName = deviceName;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getReceivedBytesTag(), getCompleteBit(), getBusyBit() };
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
		return copy(new AdcInst_CPE());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPE) {
			AdcInst_CPE inst = (AdcInst_CPE) target;
			inst.portName = portName;
			inst.messageType = messageType;
			inst.byteOrder = byteOrder;
			inst.receivedBytesTag = receivedBytesTag != null ? (AdcDataOperand) receivedBytesTag.clone() : null;
			inst.bytesToSendTag = bytesToSendTag != null ? (AdcDataOperand) bytesToSendTag.clone() : null;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.messageFormat = messageFormat;
			inst.arrayTag = arrayTag != null ? (AdcDataOperand) arrayTag.clone() : null;
			inst.stringTag = stringTag != null ? (AdcDataOperand) stringTag.clone() : null;
			inst.outputValues = new Vector<AdcDataOperand>(cloneTags(outputValues));
			inst.outputLengthValues = new Vector<Integer>(outputLengthValues);
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPE";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Device", getPortName());
		attributes.add("Message Type", MESSAGE_TYPE_LABELS[getMessageType()]);
		attributes.add("Byte Order", SerialCommInstruction.byteOrderNames[getByteOrder()]);
		attributes.add("Bytes Received", getReceivedBytesTag());
		attributes.add("Bytes To Send", getBytesToSendTag());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Busy", getBusyBit());
		attributes.add("Message Format", MESSAGE_FORMAT_LABELS[getMessageFormat()]);
		attributes.add("Array", getArrayTag());
		attributes.add("String", getStringTag());
		attributes.add(listAttribute("Output", getOutputValues(), options));
		attributes.add(listAttribute("Length", getOutputLengthValues(), options));
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPE::" + super.toString();
	}
}
