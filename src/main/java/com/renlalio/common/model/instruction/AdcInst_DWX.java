/*
 * DataWorx request: a Modbus read of a remote device, with the settings of the Modbus read
 * instruction, whose string tags are read as ASCII buffers of whole registers.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_DWX extends AdcInst_MRX {

	public AdcInst_DWX() {
	}

	public AdcInst_DWX(String comment) {
		super(comment);
	}

	/**
	 * @param numChars the number of characters asked for the string
	 * @param systemId the system id of the string tag that receives them
	 * @return the size in bytes of the buffer that holds the characters in whole 2-byte registers,
	 *         e.g. 5 characters need 6 bytes; 0 for a tag without a system id
	 */
	public static int getASCIILength(int numChars, String systemId) {
		if (systemId == null || systemId.isEmpty())
			return 0;
		return numChars + (numChars & 1);
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_DWX());
	}

	@Override
	public String getInstructionName() {
		return "DWX";
	}

	@Override
	public String generateCode() {
		return "DWX";
	}

	@Override
	public String toString() {
		return "\nAdcInst_DWX::" + super.toString();
	}
}
