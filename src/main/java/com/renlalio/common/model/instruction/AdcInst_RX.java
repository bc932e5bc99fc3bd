/*
 * Network read: reads tags of a remote device into local tags, over Ethernet or a serial port as
 * the port option chooses. It has the settings of the network write instruction, with the data
 * flowing from the remote device to this project.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_RX extends AdcInst_WX {

	public AdcInst_RX() {
	}

	public AdcInst_RX(String comment) {
		super(comment);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_RX());
	}

	@Override
	public String getInstructionName() {
		return "RX";
	}

	@Override
	public String generateCode() {
		return "RX";
	}

	@Override
	public String toString() {
		return "\nAdcInst_RX::" + super.toString();
	}
}
