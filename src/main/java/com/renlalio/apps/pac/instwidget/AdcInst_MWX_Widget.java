/*
 * Shows a Modbus write instruction through the ModbusWidget helpers. refreshFields reads the
 * AdcInst_MWX and passes its status bits, connection, polling, word options, addressing and tag
 * settings to the matching base update methods.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MWX;

public class AdcInst_MWX_Widget extends ModbusWidget {

	public AdcInst_MWX_Widget() {
		super("MODBUS WRITE");
	}
	
	@Override
	protected boolean[] getEnableDefaults () {
		// Reads the current instruction, so it needs instruction to already hold an AdcInst_MWX;
		// the single enable input defaults on only when auto polling is off.
		AdcInst_MWX inst = (AdcInst_MWX) instruction;

		return new boolean[] { !inst.getAutoPolling() };
	}
	
	@Override
	protected void refreshFields (boolean refresh) {
		
		AdcInst_MWX inst = (AdcInst_MWX)instruction;
		
		// Update status bits
		this.updateStatusBits(
				inst.getBusyBit(),
				inst.getCompleteBit(),
				inst.getSuccessBit(),
				inst.getErrorBit(),
				inst.getTimeoutBit(),
				inst.getErrorString(),
				refresh);
		
		// Connection
		this.updateConnection(
				inst.getPortOpt() == 0,
				inst.getPortName(),
				inst.getSlaveIpAddress(),
				inst.getModbusTcpPort(),
				inst.getSlaveNodeNum());

		// Polling
		this.updatePolling(
				inst.getAutoPolling(),
				inst.getPollingRate(),
				inst.getPollingOffset(),
				inst.isSkipExecutionUseValid(),
				inst.getQueueFullPercent());
		
		// Word options
		this.updateWordOptions(
				inst.getMap32To16Bit(),
				inst.getWordSwap());
		
		// Modbus addressing
		this.updateAddressing(
				inst.getModbusAddress(),
				inst.getModbusAddressing(),
				inst.getModbusFunctionCodeText());
		
		// Tag configuration
		int sequentialOpt = inst.getSequentialOpt();
		// sequentialOpt picks the active tag panel: 1 the tag name list, 0 the start tag range, 2
		// the string tag; any other value passes false to all three.
		this.updateTagNames(
				inst.getModbusTagnames(),
				sequentialOpt == 1,
				refresh);
		this.updateTagRange(
				inst.getStartTag(),
				inst.getStartingIndex(),
				inst.getEndIndex(),
				sequentialOpt == 0,
				refresh);
		this.updateStringTag(
				inst.getStringTag(),
				inst.getStringLength(),
				inst.getByteSwap(),
				sequentialOpt == 2,
				refresh);
		
	}

}
