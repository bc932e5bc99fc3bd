/*
 * Edits an ASCII Out instruction: the serial port, the string to send, the byte swap, the
 * termination codes added after it, NULL conversion and the status operands. OK checks the
 * termination codes chosen and the NULL value when it is converted, through ByteRangeEditor.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collections;

import unnamed.DataType;

public class AdcInst_PRTXT_Editor extends SerialCommEditor {

	public AdcInst_PRTXT_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.tag("String", "StringTag", true, DataType.STRING_IN);
		form.choice("Byte Swap", "ByteSwapOption", "No Byte Swap", "All Bytes", "All But 0x00 (NULL) Bytes");
		form.choice("Termination", "TermCodeType", "No Termination", "1 Byte", "2 Bytes");
		form.number("Termination Code 1", "TermCode1");
		form.number("Termination Code 2", "TermCode2");
		form.check("Convert Null", "ConvertNullOption");
		form.number("Null Code", "NullCode");
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Port Busy", "PortBusyBit", true, DataType.BOOLEAN_OUT);
		form.finish(Collections.emptyList());
		messageProperties[1] = "TermCode1";
		messageProperties[2] = "TermCode2";
		messageProperties[5] = "NullCode";
	}

	@Override
	protected boolean verifyMessage() {
		return validateAll(null, form.intValue("TermCodeType"), form.isChecked("ConvertNullOption"));
	}
}
