/*
 * Edits a Custom Protocol In instruction: the serial port, a fixed number of characters or a
 * variable length up to the termination codes and a maximum, the byte swap, the time-outs, the
 * optional checksum, the status operands and the table of input values with the length each takes
 * from the message. OK checks the message settings through ByteRangeEditor (the character count of
 * the chosen length type, the time-outs and the termination codes a variable length uses), the
 * checksum byte ranges, and that each input value has its length.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collections;

import unnamed.DataType;

public class AdcInst_CPI_Editor extends SerialCommEditor {

	public AdcInst_CPI_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.check("Byte Swap", "ByteSwapOption");
		form.choice("Length Type", "LengthType", "Fixed Length", "Variable Length");
		form.choice("Termination", "TermCodeType", Arrays.asList("1 Byte", "2 Bytes"), Arrays.asList(1, 2));
		form.number("Number Of Characters", "NumChars");
		form.number("Maximum Characters", "MaxChars");
		form.number("Termination Code 1", "TermCode1");
		form.number("Termination Code 2", "TermCode2");
		form.number("First Character Time-out Value", "FirstCharTimeoutValue");
		form.number("Inter Character Time-out Value", "InterCharTimeoutValue");
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Busy", "BusyBit", true, DataType.BOOLEAN_OUT);
		form.tag("Success", "SuccessBit", true, DataType.BOOLEAN_OUT);
		form.tag("Overflow", "OverflowBit", true, DataType.BOOLEAN_OUT);
		form.tag("First Character Time-out", "FirstCharTimeoutTag", true, DataType.BOOLEAN_OUT);
		form.tag("Inter Character Time-out", "InterCharTimeoutTag", true, DataType.BOOLEAN_OUT);
		form.tag("Error", "ErrBitTag", true, DataType.BOOLEAN_OUT);
		AdcInst_CPO_Editor.addChecksum(form);
		form.table("Input", "InputValues", DataType.NUMBER_OUT, "Length", "LengthValues", false, 16);
		form.finish(Collections.emptyList());
		messageProperties[1] = "TermCode1";
		messageProperties[2] = "TermCode2";
		messageProperties[3] = "FirstCharTimeoutValue";
		messageProperties[4] = "InterCharTimeoutValue";
	}

	@Override
	protected boolean verifyMessage() {
		boolean fixed = Integer.valueOf(0).equals(form.intValue("LengthType"));
		messageProperties[0] = fixed ? "NumChars" : "MaxChars";
		return validateAll(Boolean.TRUE, fixed ? 0 : form.intValue("TermCodeType"), null)
				&& AdcInst_CPO_Editor.verifyChecksum(this, form, "CksumOption", "CksumRange", "CksumByteNums") && form.verifyTable("InputValues", "LengthValues");
	}
}
