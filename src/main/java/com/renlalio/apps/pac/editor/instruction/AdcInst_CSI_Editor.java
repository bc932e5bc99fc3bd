/*
 * Edits a Custom Serial Instruction: the serial port, whether it reads or writes, where the data
 * goes (a table of values with their lengths, an array or a string), the status operands, the read
 * length (fixed, or variable up to a maximum and the termination codes) and the bytes received,
 * the bytes to send and their termination, the byte swap, the time-outs, NULL conversion and the
 * optional checksum. OK checks the time-outs in ByteRangeEditor's bounds, the NULL value through its check, the
 * operands that the chosen direction, length and mapping need, and the checksum byte ranges.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.SerialCommInstruction;

import java.util.Arrays;
import java.util.Collections;

import unnamed.DataType;
import unnamed.TagNamePicker;

public class AdcInst_CSI_Editor extends SerialCommEditor {

	private final TagNamePicker arrayTag;
	private final TagNamePicker stringTag;
	private final TagNamePicker readNumFixed;
	private final TagNamePicker readVarMax;
	private final TagNamePicker[] readTermCodes = new TagNamePicker[2];
	private final TagNamePicker[] sendTermCodes = new TagNamePicker[2];

	public AdcInst_CSI_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Serial Port", "PortName", serialPorts());
		form.choice("Instruction Type", "InstructionType", "Read Data", "Write Data");
		form.choice("Data Mapping", "MappingType", Arrays.asList("Table", "Array", "String"), Arrays.asList(1, 0, 2));
		arrayTag = form.tag("Array", "ArrayTag", false, DataType.PRIMITIVE_AR);
		stringTag = form.tag("String", "StringTag", false, DataType.STRING_IN);
		form.tag("In Progress", "BusyBit", true, DataType.BOOLEAN_OUT);
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Success", "SuccessBit", true, DataType.BOOLEAN_OUT);
		form.tag("Checksum Error", "CSErrorBit", true, DataType.BOOLEAN_OUT);
		form.tag("First Character Timeout", "FirstCharTimeoutTag", true, DataType.BOOLEAN_OUT);
		form.tag("Inter Character Timeout", "InterCharTimeoutTag", true, DataType.BOOLEAN_OUT);
		form.tag("Overflow", "OverflowBit", true, DataType.BOOLEAN_OUT);
		form.choice("Read Length", "ReadLengthOpt", "Fixed Length", "Variable Length");
		readNumFixed = form.tag("Number of Bytes", "ReadNumFixed", false, DataType.INTEGER_IN);
		readVarMax = form.tag("Max Number of Bytes", "ReadVarMax", false, DataType.INTEGER_IN);
		form.choice("Read Termination", "ReadTermOpt", Arrays.asList("1 Byte", "2 Bytes"), Arrays.asList(1, 2));
		readTermCodes[0] = form.tag("Read Termination Code 1", "ReadTermCode1", false, DataType.INTEGER_IN);
		readTermCodes[1] = form.tag("Read Termination Code 2", "ReadTermCode2", false, DataType.INTEGER_IN);
		form.tag("Number Bytes Received", "ReadBytes", false, DataType.INTEGER_OUT);
		form.tag("Number Bytes To Send", "SendNumBytes", false, DataType.INTEGER_IN);
		form.choice("Send Termination", "SendTermOpt", "No Termination", "1 Byte", "2 Bytes");
		sendTermCodes[0] = form.tag("Send Termination Code 1", "SendTermCode1", false, DataType.INTEGER_IN);
		sendTermCodes[1] = form.tag("Send Termination Code 2", "SendTermCode2", false, DataType.INTEGER_IN);
		form.choice("Byte Swap", "ByteSwapOption", "No Byte Swap", "All Bytes", "All But 0x00 (NULL) Bytes");
		form.newLine();
		form.number("First Character Timeout Interval (sec)", "FirstCharTimeout", getFirstCharTimeoutMin(), getFirstCharTimeoutMax());
		form.number("Inter Character Timeout Interval (msec)", "InterCharTimeout", getInterCharTimeoutMin(), getInterCharTimeoutMax());
		form.check("Convert Null Option", "ConvertNullOpt");
		form.number("Convert NULL Value", "ConvertNullValue");
		form.newLine();
		form.check("Checksum", "CksumOpt");
		form.choice("Checksum Type", "CksumType", SerialCommInstruction.checksumNames);
		form.choice("Byte Order", "CksumByteOrder", "High - Low", "Low - High");
		form.check("Checksum Preload", "CksumPreloadOpt");
		form.number("Checksum Result Offset", "CksumResultOffset", 0, 65535);
		form.choice("Checksum Range", "CksumRangeOpt", "All Locations", "Byte Ranges");
		form.text("Byte Ranges", "CksumByteRange", false);
		form.table("Data", "TableDataValues", DataType.NUMBER_IN, "Length", "TableLengthValues", false, 16);
		form.finish(Collections.emptyList());
		messageProperties[5] = "ConvertNullValue";
	}

	@Override
	protected boolean verifyMessage() {
		boolean read = Integer.valueOf(0).equals(form.intValue("InstructionType"));
		Integer mapping = form.intValue("MappingType");
		boolean fixed = Integer.valueOf(0).equals(form.intValue("ReadLengthOpt"));
		int readCodes = fixed ? 0 : form.intValue("ReadTermOpt");
		int sendCodes = form.intValue("SendTermOpt");
		boolean given = mapping == 0 ? form.verifyGiven(arrayTag)
				: mapping == 2 ? form.verifyGiven(stringTag) : form.verifyTable("TableDataValues", "TableLengthValues");
		if (given && read) {
			given = form.verifyGiven(fixed ? readNumFixed : readVarMax);
			for (int i = 0; given && i < readCodes; i++)
				given = form.verifyGiven(readTermCodes[i]);
		}
		for (int i = 0; given && !read && i < sendCodes; i++)
			given = form.verifyGiven(sendTermCodes[i]);
		return given && validateAll(null, null, form.isChecked("ConvertNullOpt"))
				&& AdcInst_CPO_Editor.verifyChecksum(this, form, "CksumOpt", "CksumRangeOpt", "CksumByteRange");
	}
}
