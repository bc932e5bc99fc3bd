/*
 * Change port settings: writes new settings to a serial port of the CPU while the program runs.
 * Each setting is a tag or a constant, and a constant must lie in the range or list of values of
 * its parameter (see CheckConstantCPSParameter); it reports completion, success, a busy port and
 * an error.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class AdcInst_CPS extends AdcFunctionBlock implements SerialCommInstruction {

	private String portName = "";
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand errorBit = null;
	private AdcDataOperand nodeId = null;
	private AdcDataOperand baudrate = null;
	private AdcDataOperand parity = null;
	private AdcDataOperand dataBits = null;
	private AdcDataOperand stopBits = null;
	private AdcDataOperand duplexMode = null;
	private AdcDataOperand rTSMode = null;
	private AdcDataOperand rTSDelayOn = null;
	private AdcDataOperand rTSDelayOff = null;
	private AdcDataOperand cTSMode = null;
	private AdcDataOperand cTSTimeout = null;
	private AdcDataOperand reqRespDelay = null;
	private AdcDataOperand commHeartbeat = null;

	public AdcInst_CPS() {
	}

	public AdcInst_CPS(String comment) {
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
	public AdcDataOperand getCompleteBit() {
		return validateOperand(completeBit);
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return validateOperand(successBit);
	}

	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}

	@XmlElement
	public AdcDataOperand getBusyBit() {
		return validateOperand(busyBit);
	}

	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}

	@XmlElement
	public AdcDataOperand getErrorBit() {
		return validateOperand(errorBit);
	}

	public void setErrorBit(AdcDataOperand errorBit) {
		this.errorBit = errorBit;
	}

	@XmlElement
	public AdcDataOperand getNodeId() {
		return validateOperand(nodeId);
	}

	public void setNodeId(AdcDataOperand nodeId) {
		this.nodeId = nodeId;
	}

	@XmlElement
	public AdcDataOperand getBaudrate() {
		return validateOperand(baudrate);
	}

	public void setBaudrate(AdcDataOperand baudrate) {
		this.baudrate = baudrate;
	}

	@XmlElement
	public AdcDataOperand getParity() {
		return validateOperand(parity);
	}

	public void setParity(AdcDataOperand parity) {
		this.parity = parity;
	}

	@XmlElement
	public AdcDataOperand getDataBits() {
		return validateOperand(dataBits);
	}

	public void setDataBits(AdcDataOperand dataBits) {
		this.dataBits = dataBits;
	}

	@XmlElement
	public AdcDataOperand getStopBits() {
		return validateOperand(stopBits);
	}

	public void setStopBits(AdcDataOperand stopBits) {
		this.stopBits = stopBits;
	}

	@XmlElement
	public AdcDataOperand getDuplexMode() {
		return validateOperand(duplexMode);
	}

	public void setDuplexMode(AdcDataOperand duplexMode) {
		this.duplexMode = duplexMode;
	}

	@XmlElement
	public AdcDataOperand getRTSMode() {
		return validateOperand(rTSMode);
	}

	public void setRTSMode(AdcDataOperand rTSMode) {
		this.rTSMode = rTSMode;
	}

	@XmlElement
	public AdcDataOperand getRTSDelayOn() {
		return validateOperand(rTSDelayOn);
	}

	public void setRTSDelayOn(AdcDataOperand rTSDelayOn) {
		this.rTSDelayOn = rTSDelayOn;
	}

	@XmlElement
	public AdcDataOperand getRTSDelayOff() {
		return validateOperand(rTSDelayOff);
	}

	public void setRTSDelayOff(AdcDataOperand rTSDelayOff) {
		this.rTSDelayOff = rTSDelayOff;
	}

	@XmlElement
	public AdcDataOperand getCTSMode() {
		return validateOperand(cTSMode);
	}

	public void setCTSMode(AdcDataOperand cTSMode) {
		this.cTSMode = cTSMode;
	}

	@XmlElement
	public AdcDataOperand getCTSTimeout() {
		return validateOperand(cTSTimeout);
	}

	public void setCTSTimeout(AdcDataOperand cTSTimeout) {
		this.cTSTimeout = cTSTimeout;
	}

	@XmlElement
	public AdcDataOperand getReqRespDelay() {
		return validateOperand(reqRespDelay);
	}

	public void setReqRespDelay(AdcDataOperand reqRespDelay) {
		this.reqRespDelay = reqRespDelay;
	}

	@XmlElement
	public AdcDataOperand getCommHeartbeat() {
		return validateOperand(commHeartbeat);
	}

	public void setCommHeartbeat(AdcDataOperand commHeartbeat) {
		this.commHeartbeat = commHeartbeat;
	}

	/**
	 * The settings whose constants are checked, each with its name, and either a list of allowed
	 * values (with a shorter list for ports that are restricted to lower speeds) or a range.
	 */
	public enum CheckConstantCPSParameter {
		NODE_ID("Node Id", 1, 247),
		BAUDRATE("Baud Rate", new Integer[] { 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200 },
				new Integer[] { 1200, 2400, 4800, 9600, 19200, 38400 }),
		PARITY("Parity", new Integer[] { 0, 1, 2 }, null),
		DATA_BITS("Data Bits", new Integer[] { 7, 8 }, null),
		STOP_BITS("Stop Bits", new Integer[] { 1, 2 }, null),
		DUPLEX_MODE("Duplex Mode", new Integer[] { 0, 1 }, null),
		RTS_MODE("RTS Mode", new Integer[] { 0, 1, 2 }, null),
		RTS_ON_DELAY("RTS On Delay", 0, 5000),
		RTS_OFF_DELAY("RTS Off Delay", 0, 5000),
		REQRSP_DELAY("Request Response Delay", 0, 5000),
		COMM_HB("Comm Heartbeat", new Integer[] { 0, 1 }, null),
		CTS_MODE("CTS Mode", new Integer[] { 0, 1 }, null),
		CTS_TIMEOUT("CTS Time-out", 0, 30000);

		private final String paramName;
		private final List<Integer> values, restrictedValues;
		private final int[] range;

		CheckConstantCPSParameter(String paramName, Integer[] values, Integer[] restrictedValues) {
			this.paramName = paramName;
			this.values = Arrays.asList(values);
			this.restrictedValues = restrictedValues != null ? Arrays.asList(restrictedValues) : this.values;
			this.range = null;
		}

		CheckConstantCPSParameter(String paramName, int min, int max) {
			this.paramName = paramName;
			this.values = this.restrictedValues = null;
			this.range = new int[] { min, max };
		}

		public String getParamName() {
			return paramName;
		}

		public boolean usesList() {
			return values != null;
		}

		/** @return the allowed values, the restricted ones when the port is restricted */
		public List<Integer> getList(boolean restricted) {
			return restricted ? restrictedValues : values;
		}

		/** @return the lowest and highest allowed value of a parameter that has no list */
		public int[] getRange() {
			return range;
		}

		public boolean isValid(Integer value, boolean restricted) {
			return usesList() ? getList(restricted).contains(value) : value >= range[0] && value <= range[1];
		}

		/** @return the key of the message that tells the allowed values or range */
		public String getErrorString() {
			return "CPS_ERR_INVALID_" + name();
		}

		/** @return the message key when the value is not valid, else null */
		public String getErrorString(boolean valid) {
			return valid ? null : getErrorString();
		}
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] { getCompleteBit(), getSuccessBit(), getBusyBit(), getErrorBit() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return filterConstOperands(Arrays.asList("Node Id", "Baud Rate", "Parity", "Data Bits", "Stop Bits", "Duplex Mode", "RTS Mode", "RTS On Delay", "RTS Off Delay", "CTS Mode", "CTS Time-out", "Request Response Delay", "Comm Heartbeat"),
				Arrays.asList(getNodeId(), getBaudrate(), getParity(), getDataBits(), getStopBits(), getDuplexMode(), getRTSMode(), getRTSDelayOn(), getRTSDelayOff(), getCTSMode(), getCTSTimeout(), getReqRespDelay(), getCommHeartbeat()));
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_CPS());
	}

	@Override
	public Object copy(Object target) {
		if (target instanceof AdcInst_CPS) {
			AdcInst_CPS inst = (AdcInst_CPS) target;
			inst.portName = portName;
			inst.completeBit = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			inst.successBit = successBit != null ? (AdcDataOperand) successBit.clone() : null;
			inst.busyBit = busyBit != null ? (AdcDataOperand) busyBit.clone() : null;
			inst.errorBit = errorBit != null ? (AdcDataOperand) errorBit.clone() : null;
			inst.nodeId = nodeId != null ? (AdcDataOperand) nodeId.clone() : null;
			inst.baudrate = baudrate != null ? (AdcDataOperand) baudrate.clone() : null;
			inst.parity = parity != null ? (AdcDataOperand) parity.clone() : null;
			inst.dataBits = dataBits != null ? (AdcDataOperand) dataBits.clone() : null;
			inst.stopBits = stopBits != null ? (AdcDataOperand) stopBits.clone() : null;
			inst.duplexMode = duplexMode != null ? (AdcDataOperand) duplexMode.clone() : null;
			inst.rTSMode = rTSMode != null ? (AdcDataOperand) rTSMode.clone() : null;
			inst.rTSDelayOn = rTSDelayOn != null ? (AdcDataOperand) rTSDelayOn.clone() : null;
			inst.rTSDelayOff = rTSDelayOff != null ? (AdcDataOperand) rTSDelayOff.clone() : null;
			inst.cTSMode = cTSMode != null ? (AdcDataOperand) cTSMode.clone() : null;
			inst.cTSTimeout = cTSTimeout != null ? (AdcDataOperand) cTSTimeout.clone() : null;
			inst.reqRespDelay = reqRespDelay != null ? (AdcDataOperand) reqRespDelay.clone() : null;
			inst.commHeartbeat = commHeartbeat != null ? (AdcDataOperand) commHeartbeat.clone() : null;
		}
		return super.copy(target);
	}

	@Override
	public String getInstructionName() {
		return "CPS";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes attributes = super.getLabeledAttributes(options);
		attributes.add("Port", getPortName());
		attributes.add("Complete", getCompleteBit());
		attributes.add("Success", getSuccessBit());
		attributes.add("In Progress", getBusyBit());
		attributes.add("Error", getErrorBit());
		attributes.add("Node Id", getNodeId());
		attributes.add("Baud Rate", getBaudrate());
		attributes.add("Parity", getParity());
		attributes.add("Data Bits", getDataBits());
		attributes.add("Stop Bits", getStopBits());
		attributes.add("Duplex Mode", getDuplexMode());
		attributes.add("RTS Mode", getRTSMode());
		attributes.add("RTS On Delay", getRTSDelayOn());
		attributes.add("RTS Off Delay", getRTSDelayOff());
		attributes.add("CTS Mode", getCTSMode());
		attributes.add("CTS Time-out", getCTSTimeout());
		attributes.add("Request Response Delay", getReqRespDelay());
		attributes.add("Comm Heartbeat", getCommHeartbeat());
		return attributes;
	}

	@Override
	public String toString() {
		return "\nAdcInst_CPS::" + super.toString();
	}
}
