/*
 * Fills the shared network panel from a network-write instruction: status bits, port, polling, and
 * three tag sections, each passed a flag saying whether it is the active one.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_WX;

public class AdcInst_WX_Widget extends NetworkWidgetBase {

	public AdcInst_WX_Widget() {
		super("NETWORK WRITE");
	}

	@Override
	protected boolean[] getEnabledFlags() {
		// The single enable entry is shown as enabled only while automatic polling is off.
		return new boolean[] { !((AdcInst_WX) instruction).getAutoPolling() };
	}

	@Override
	protected void updateFromInstruction(boolean ignoreOperands) {
		AdcInst_WX instruction = (AdcInst_WX) this.instruction;

		setStatusBits(instruction.getBusyBit(), instruction.getCompleteBit(), instruction.getSuccessBit(),
				instruction.getErrorBit(), instruction.getTimeoutBit(), instruction.getErrorString(), ignoreOperands);
		setPortSettings(instruction.getPortOpt() == 0, instruction.getPortName(), instruction.getSlaveIpAddress(),
				instruction.getModbusTcpPort(), instruction.getSlaveNodeNum());
		setPollingSettings(instruction.getAutoPolling(), instruction.getPollingRate(), instruction.getPollingOffset(),
				instruction.isSkipExecutionUseValid(), instruction.getQueueFullPercent(),
				instruction.getRemoteProjectName());

		// Value 1 marks the tag lists as active, 0 the start-tag range and 2 the string tag; any
		// other value still passes all three sections' data but flags none as active.
		int sequentialOpt = instruction.getSequentialOpt();
		setTagLists(instruction.getLocalTagnames(), instruction.getRemoteTagnames(), sequentialOpt == 1,
				ignoreOperands);
		setTagRange(instruction.getStartTagThisProject(), instruction.getThisStartingIndex(),
				instruction.getThisEndingIndex(), instruction.getStartTagRemoteProject(),
				instruction.getRemoteStartingIndex(), sequentialOpt == 0, ignoreOperands);
		setStringTag(instruction.getStringTagThisProject(), instruction.getStringLength(),
				instruction.getStringTagRemoteProject(), sequentialOpt == 2, ignoreOperands);
	}
}
