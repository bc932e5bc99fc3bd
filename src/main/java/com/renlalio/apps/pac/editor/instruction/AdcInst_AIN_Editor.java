/*
 * Edits an ASCII In instruction: the serial port, the destination string, a fixed number of
 * characters or a variable length up to the termination codes and a maximum, the byte swap, the
 * time-outs, buffer clearing and NULL conversion, and the status operands. OK checks the message
 * settings through ByteRangeEditor: the character count of the chosen length type, the time-outs,
 * the termination codes a variable length uses and the NULL value when it is converted.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collections;

import unnamed.DataType;

public class AdcInst_AIN_Editor extends SerialCommEditor {

	public AdcInst_AIN_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.tag("Destination", "DestTagName", true, DataType.STRING_OUT);
		form.choice("Length Type", "LengthType", "Fixed Length", "Variable Length");
		form.choice("Byte Swap", "ByteSwapOption", "No Byte Swap", "All Bytes", "All But 0x00 (NULL) Bytes");
		form.number("Number Of Characters", "NumChars");
		form.number("Maximum Characters", "MaxChars");
		form.choice("Termination", "TermCodeType", "No Termination", "1 Byte", "2 Bytes");
		form.newLine();
		form.number("Termination Code 1", "TermCode1");
		form.number("Termination Code 2", "TermCode2");
		form.number("First Character Time-out Value", "Char1TimeoutValue");
		form.number("Inter Character Time-out Value", "CharxTimeoutValue");
		form.check("No Buffer Clearing", "NoBufferClearing");
		form.newLine();
		form.check("Convert Null", "ConvertNullOption");
		form.number("Null Code", "NullCode");
		form.tag("Bytes Received", "NumBytesReceived", true, DataType.NUMBER_OUT);
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Port Busy", "PortBusyBit", true, DataType.BOOLEAN_OUT);
		form.tag("Success", "SuccessBit", true, DataType.BOOLEAN_OUT);
		form.tag("Overflow", "OverflowBit", true, DataType.BOOLEAN_OUT);
		form.tag("First Character Time-out", "Char1TimeoutBit", true, DataType.BOOLEAN_OUT);
		form.tag("Inter Character Time-out", "CharxTimeoutBit", true, DataType.BOOLEAN_OUT);
		form.finish(Collections.emptyList());
		messageProperties[1] = "TermCode1";
		messageProperties[2] = "TermCode2";
		messageProperties[3] = "Char1TimeoutValue";
		messageProperties[4] = "CharxTimeoutValue";
		messageProperties[5] = "NullCode";
	}

	@Override
	protected boolean verifyMessage() {
		boolean fixed = Integer.valueOf(0).equals(form.intValue("LengthType"));
		messageProperties[0] = fixed ? "NumChars" : "MaxChars";
		return validateAll(Boolean.TRUE, fixed ? 0 : form.intValue("TermCodeType"), form.isChecked("ConvertNullOption"));
	}
}
