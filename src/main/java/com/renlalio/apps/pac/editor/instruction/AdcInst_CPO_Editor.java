/*
 * Edits a Custom Protocol Out instruction: the serial port, the byte swap, the termination codes,
 * the optional checksum (type, byte order, preload, start, range of all locations or byte ranges),
 * the status operands and the table of output values with the length of each in the message. OK
 * checks the termination codes through ByteRangeEditor, the checksum byte ranges, and that each
 * output value has its length.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.SerialCommInstruction;

import java.util.Collections;

import unnamed.DataType;

public class AdcInst_CPO_Editor extends SerialCommEditor {

	public AdcInst_CPO_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.check("Byte Swap", "ByteSwapOption");
		form.choice("Termination", "TermCodeType", "No Termination", "1 Byte", "2 Bytes");
		form.newLine();
		form.number("Termination Code 1", "TermCode1");
		form.number("Termination Code 2", "TermCode2");
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Busy", "BusyBit", true, DataType.BOOLEAN_OUT);
		form.tag("Time-out", "TimeoutBit", true, DataType.BOOLEAN_OUT);
		addChecksum(form);
		form.table("Output", "OutputValues", DataType.NUMBER_IN, "Length", "OutputLengthValues", false, 16);
		form.finish(Collections.emptyList());
		messageProperties[1] = "TermCode1";
		messageProperties[2] = "TermCode2";
	}

	/**
	 * The checksum settings that Custom Protocol In and Out share.
	 */
	static void addChecksum(CommEditorForm form) {
		form.newLine();
		form.check("Checksum", "CksumOption");
		form.choice("Checksum Type", "CksumType", SerialCommInstruction.checksumNames);
		form.choice("Checksum Byte Order", "CksumByteOrder", "High - Low", "Low - High");
		form.check("Checksum Preload", "CksumPreload");
		form.number("Checksum Start", "CksumStartLoc", 0, 65535);
		form.choice("Checksum Range", "CksumRange", "All Locations", "Byte Ranges");
		form.text("Checksum Bytes", "CksumByteNums", false);
		form.newLine();
	}

	/**
	 * Byte ranges, when the checksum covers them, must be given and valid.
	 */
	static boolean verifyChecksum(ByteRangeEditor editor, CommEditorForm form, String option, String range, String bytes) {
		if (!form.isChecked(option) || !Integer.valueOf(1).equals(form.intValue(range)))
			return true;
		int highest = editor.parseByteRanges((String) form.field(bytes).getValue());
		return highest == 0 ? form.verifyGiven(bytes) : highest > 0;
	}

	@Override
	protected boolean verifyMessage() {
		return validateAll(null, form.intValue("TermCodeType"), null) && verifyChecksum(this, form, "CksumOption", "CksumRange", "CksumByteNums")
				&& form.verifyTable("OutputValues", "OutputLengthValues");
	}
}
