/*
 * Holds the communication parameter group of a GS4 drive as a plain mutable bean. Each setting is
 * a private field with a fixed starting value, read by a getter and overwritten by a setter, with
 * no logic between them. The getters carry @XmlElement, so JAXB writes every value as an element.
 * When reading, JAXB builds the object through the implicit no-arg constructor and calls the
 * matching setter, so a setting missing from the XML keeps its initializer value. No setter checks
 * a range or ties one field to another. Fields group by prefix into modbus and PLC, bacnet and
 * enet settings.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * GS4 - Communication Group Model (P9.xx)
 *
 */
public class AdcGs4CommData implements Copyable {

	/**
	 * These initializers are the only defaults, because no method resets a field; a fresh
	 * instance, and any setting absent from unmarshalled XML, carries exactly these values.
	 */
	private int commAddress = 1;
	private int modbusBaud = 1;
	private int modbusProtocol = 12;
	private int modbusFault = 3;
	private int modbusTimeout = 0;
	/**
	 * Casting the double literal narrows it to float. 0.5 and 2.0 are exact in binary, but 38.4
	 * further down is held as the nearest float, so (double) getBacnetBaudRate() == 38.4 is false
	 * and comparisons need a tolerance.
	 */
	private float modbusTimeoutDuration = (float) 0.5;	
	private int paramCopy = 0;
	private float responseDelay = (float) 2.0;
	private int plcAddress = 2;
	/**
	 * The sixteen blockTransfer slots all start at 999 and are separate fields, not an array:
	 * setting one leaves the rest untouched, and adding a slot means a new field, getter and
	 * setter.
	 */
	private int blockTransfer1 = 999;
	private int blockTransfer2 = 999;
	private int blockTransfer3 = 999;
	private int blockTransfer4 = 999;
	private int blockTransfer5 = 999;
	private int blockTransfer6 = 999;
	private int blockTransfer7 = 999;
	private int blockTransfer8 = 999;
	private int blockTransfer9 = 999;
	private int blockTransfer10 = 999;
	private int blockTransfer11 = 999;
	private int blockTransfer12 = 999;
	private int blockTransfer13 = 999;
	private int blockTransfer14 = 999;
	private int blockTransfer15 = 999;
	private int blockTransfer16 = 999;
	private int plcForceZero = 0;
	
	/**
	 * The bacnet settings are ints except bacnetBaudRate, which is a float while modbusBaud is an
	 * int, so a rate cannot be copied between the two without conversion.
	 */
	private int bacnetAddress = 10;
	private float bacnetBaudRate = (float) 38.4;
	private int bacnetLowWord = 10;
	private int bacnetHighByte = 0;
	private int bacnetMaxPolling = 127;
	private int bacnetPassword = 0;
	
	/**
	 * The enet trio parallels the modbus fault, timeout and timeout-duration fields with the same
	 * starting values 3, 0 and 0.5, but the two sets are stored and serialized independently.
	 */
	private int enetFaultSelect = 3;
	private int enetCommTimeout = 0;
	private float enetCommTimeoutDur = (float) 0.5;
	
	@Override
	public String toString() {
		// Returns a fixed group label rather than any field, so logging an instance or showing it
		// in a list identifies the group but never its settings.
		return "GS4 - Communication Group Model (P9.xx)";
	}
	
	/*
		Get Methods
	 */
	@XmlElement
	public int getCommAddress() {
		// The annotation sits on the getter, so JAXB reaches this property through getCommAddress
		// and setCommAddress rather than the field; every getter below follows the same pattern.
		return commAddress;
	}
	@XmlElement
	public int getModbusBaud() {
		return modbusBaud;
	}
	@XmlElement
	public int getModbusProtocol() {
		return modbusProtocol;
	}
	@XmlElement
	public int getModbusFault() {
		return modbusFault;
	}
	@XmlElement
	public int getModbusTimeout() {
		return modbusTimeout;
	}
	@XmlElement
	public float getModbusTimeoutDuration() {
		return modbusTimeoutDuration;
	}
	@XmlElement
	public int getParamCopy() {
		return paramCopy;
	}
	@XmlElement
	public float getResponseDelay() {
		return responseDelay;
	}
	@XmlElement
	public int getPlcAddress() {
		return plcAddress;
	}
	@XmlElement
	public int getBlockTransfer1() {
		return blockTransfer1;
	}
	@XmlElement
	public int getBlockTransfer2() {
		return blockTransfer2;
	}
	@XmlElement
	public int getBlockTransfer3() {
		return blockTransfer3;
	}
	@XmlElement
	public int getBlockTransfer4() {
		return blockTransfer4;
	}
	@XmlElement
	public int getBlockTransfer5() {
		return blockTransfer5;
	}
	@XmlElement
	public int getBlockTransfer6() {
		return blockTransfer6;
	}
	@XmlElement
	public int getBlockTransfer7() {
		return blockTransfer7;
	}
	@XmlElement
	public int getBlockTransfer8() {
		return blockTransfer8;
	}
	@XmlElement
	public int getBlockTransfer9() {
		return blockTransfer9;
	}
	@XmlElement
	public int getBlockTransfer10() {
		return blockTransfer10;
	}
	@XmlElement
	public int getBlockTransfer11() {
		return blockTransfer11;
	}
	@XmlElement
	public int getBlockTransfer12() {
		return blockTransfer12;
	}
	@XmlElement
	public int getBlockTransfer13() {
		return blockTransfer13;
	}
	@XmlElement
	public int getBlockTransfer14() {
		return blockTransfer14;
	}
	@XmlElement
	public int getBlockTransfer15() {
		return blockTransfer15;
	}
	@XmlElement
	public int getBlockTransfer16() {
		return blockTransfer16;
	}
	@XmlElement
	public int getPlcForceZero() {
		return plcForceZero;
	}
	@XmlElement
	public int getBacnetAddress() {
		return bacnetAddress;
	}
	@XmlElement
	public float getBacnetBaudRate() {
		return bacnetBaudRate;
	}
	@XmlElement
	public int getBacnetLowWord() {
		return bacnetLowWord;
	}
	@XmlElement
	public int getBacnetHighByte() {
		return bacnetHighByte;
	}
	@XmlElement
	public int getBacnetMaxPolling() {
		return bacnetMaxPolling;
	}
	@XmlElement
	public int getBacnetPassword() {
		return bacnetPassword;
	}
	@XmlElement
	public int getEnetFaultSelect() {
		return enetFaultSelect;
	}
	@XmlElement
	public int getEnetCommTimeout() {
		return enetCommTimeout;
	}
	@XmlElement
	public float getEnetCommTimeoutDur() {
		return enetCommTimeoutDur;
	}
	
	/*
		Set Methods
	 */
	public void setCommAddress(int commAddress) {
		// Setters assign the argument without validation; any int, including a negative or unknown
		// code, is stored and later marshalled as given.
		this.commAddress = commAddress;
	}
	public void setModbusBaud(int modbusBaud) {
		this.modbusBaud = modbusBaud;
	}
	public void setModbusProtocol(int modbusProtocol) {
		this.modbusProtocol = modbusProtocol;
	}
	public void setModbusFault(int modbusFault) {
		this.modbusFault = modbusFault;
	}
	public void setModbusTimeout(int modbusTimeout) {
		this.modbusTimeout = modbusTimeout;
	}
	public void setModbusTimeoutDuration(float modbusTimeoutDuration) {
		this.modbusTimeoutDuration = modbusTimeoutDuration;
	}
	public void setParamCopy(int paramCopy) {
		// paramCopy is an int like the rest, and no method here acts on its value, so setting it
		// changes only what the getter and the XML output report.
		this.paramCopy = paramCopy;
	}
	public void setResponseDelay(float responseDelay) {
		this.responseDelay = responseDelay;
	}
	public void setPlcAddress(int plcAddress) {
		this.plcAddress = plcAddress;
	}
	public void setBlockTransfer1(int blockTransfer1) {
		// Each blockTransfer setter writes only its own slot; there is no bulk setter, so filling
		// all sixteen takes sixteen calls.
		this.blockTransfer1 = blockTransfer1;
	}
	public void setBlockTransfer2(int blockTransfer2) {
		this.blockTransfer2 = blockTransfer2;
	}
	public void setBlockTransfer3(int blockTransfer3) {
		this.blockTransfer3 = blockTransfer3;
	}
	public void setBlockTransfer4(int blockTransfer4) {
		this.blockTransfer4 = blockTransfer4;
	}
	public void setBlockTransfer5(int blockTransfer5) {
		this.blockTransfer5 = blockTransfer5;
	}
	public void setBlockTransfer6(int blockTransfer6) {
		this.blockTransfer6 = blockTransfer6;
	}
	public void setBlockTransfer7(int blockTransfer7) {
		this.blockTransfer7 = blockTransfer7;
	}
	public void setBlockTransfer8(int blockTransfer8) {
		this.blockTransfer8 = blockTransfer8;
	}
	public void setBlockTransfer9(int blockTransfer9) {
		this.blockTransfer9 = blockTransfer9;
	}
	public void setBlockTransfer10(int blockTransfer10) {
		this.blockTransfer10 = blockTransfer10;
	}
	public void setBlockTransfer11(int blockTransfer11) {
		this.blockTransfer11 = blockTransfer11;
	}
	public void setBlockTransfer12(int blockTransfer12) {
		this.blockTransfer12 = blockTransfer12;
	}
	public void setBlockTransfer13(int blockTransfer13) {
		this.blockTransfer13 = blockTransfer13;
	}
	public void setBlockTransfer14(int blockTransfer14) {
		this.blockTransfer14 = blockTransfer14;
	}
	public void setBlockTransfer15(int blockTransfer15) {
		this.blockTransfer15 = blockTransfer15;
	}
	public void setBlockTransfer16(int blockTransfer16) {
		this.blockTransfer16 = blockTransfer16;
	}
	public void setPlcForceZero(int plcForceZero) {
		this.plcForceZero = plcForceZero;
	}
	public void setBacnetAddress(int bacnetAddress) {
		this.bacnetAddress = bacnetAddress;
	}
	public void setBacnetBaudRate(float bacnetBaudRate) {
		// The float parameter is stored as given; a caller holding a double must cast, which
		// rounds to the nearest float as with the 38.4 default.
		this.bacnetBaudRate = bacnetBaudRate;
	}
	public void setBacnetLowWord(int bacnetLowWord) {
		this.bacnetLowWord = bacnetLowWord;
	}
	public void setBacnetHighByte(int bacnetHighByte) {
		this.bacnetHighByte = bacnetHighByte;
	}
	public void setBacnetMaxPolling(int bacnetMaxPolling) {
		this.bacnetMaxPolling = bacnetMaxPolling;
	}
	public void setBacnetPassword(int bacnetPassword) {
		this.bacnetPassword = bacnetPassword;
	}
	public void setEnetFaultSelect(int enetFaultSelect) {
		this.enetFaultSelect = enetFaultSelect;
	}
	public void setEnetCommTimeout(int enetCommTimeout) {
		this.enetCommTimeout = enetCommTimeout;
	}
	public void setEnetCommTimeoutDur(float enetCommTimeoutDur) {
		// Like every other setter of the group, this is a plain assignment with no effect on other
		// fields.
		this.enetCommTimeoutDur = enetCommTimeoutDur;
	}
	
	
}
