/*
 * Base of the editors of the Modbus and network instructions (MRX, MWX, DWX, RX, WX). Each lays
 * out, on a CommEditorForm, the connection (an Ethernet port with the slave's IP address, TCP port
 * and node, or a serial port and node), its data mapping, the status operands and the polling
 * settings. OK checks the form, the address or port of the chosen connection, then the TCP port,
 * serial slave node, poll rate, offset and queue percentage through RangeCheckedInstruction, then the
 * editor's own mapping checks.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collection;

import unnamed.DataType;
import unnamed.TagItem;

abstract class ModbusCommEditor extends RangeCheckedInstruction {

	protected final CommEditorForm form;

	ModbusCommEditor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form = new CommEditorForm(this, tagDictionary);
	}

	/**
	 * The port choice and the settings of both connections.
	 */
	protected void addConnection() {
		form.choice("Selected Port", "PortOpt", "Ethernet Port", "Serial Port");
		form.optionalNames("Port Name", "EthernetModuleName", getModuleNames());
		form.ipAddress("IP Address", "SlaveIpAddress");
		form.number("TCP Port Number", "ModbusTcpPort");
		form.number("Node Number", "SlaveEthernetNodeNum", 0, 255);
		form.optionalNames("Serial Port", "SerialPortName", ProjectContext.getInstance().getSerialPortNames());
		form.number("Serial Node Number", "SlaveSerialNodeNum");
	}

	/**
	 * The status operands and the polling and queue settings.
	 */
	protected void addStatusAndPolling() {
		form.newLine();
		form.tag("In Progress", "BusyBit", true, DataType.BOOLEAN_OUT);
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Success", "SuccessBit", true, DataType.BOOLEAN_OUT);
		form.tag("Error", "ErrorBit", true, DataType.BOOLEAN_OUT);
		form.tag("Timeout", "TimeoutBit", true, DataType.BOOLEAN_OUT);
		form.tag("Error String", "ErrorString", true, DataType.STRING_OUT);
		form.check("Automatic Polling", "AutoPolling");
		form.number("Poll Rate (msec)", "PollingRate");
		form.number("Poll Offset (msec)", "PollingOffset");
		form.newLine();
		form.check("Skip Execution", "SkipExecution");
		form.number("Queue Full Percentage", "QueueFullPercent");
	}

	private boolean isEthernet() {
		return Integer.valueOf(0).equals(form.intValue("PortOpt"));
	}

	@Override
	public Collection<? extends TagItem> getTagComponents() {
		return form.getPickers();
	}

	@Override
	protected Collection<? extends TagItem> getAllBindables() {
		return form.getRequired();
	}

	@Override
	protected boolean verify() {
		return form.verify() && form.verifyGiven(isEthernet() ? "SlaveIpAddress" : "SerialPortName")
				&& validateInstructionFlags(isEthernet(), form.isChecked("AutoPolling"), form.isChecked("SkipExecution"))
				&& verifyMapping();
	}

	/**
	 * The editor's checks of the data its mapping needs; each shows its own message.
	 */
	protected abstract boolean verifyMapping();

	@Override
	protected Integer getTcpPortValue() {
		return form.intValue("ModbusTcpPort");
	}

	@Override
	protected Integer getSlaveNodeValue() {
		return form.intValue(isEthernet() ? "SlaveEthernetNodeNum" : "SlaveSerialNodeNum");
	}

	@Override
	protected Integer getPollRateValue() {
		return form.intValue("PollingRate");
	}

	@Override
	protected Integer getPollOffsetValue() {
		return form.intValue("PollingOffset");
	}

	@Override
	protected Integer getSkipBufferPercentValue() {
		return form.intValue("QueueFullPercent");
	}
}
