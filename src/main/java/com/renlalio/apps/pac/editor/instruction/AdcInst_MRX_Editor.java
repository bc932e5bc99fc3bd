/*
 * Edits a Modbus Read instruction: the connection to the slave, the function code, the starting
 * Modbus address and its addressing, the word and byte order, where the values read go (a table
 * of tags, a range of an array, or a string of a given length), the status operands and the
 * polling settings. OK checks that the chosen mapping has its tags and a valid range.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DataType;
import unnamed.TagNamePicker;

public class AdcInst_MRX_Editor extends ModbusCommEditor {

	private TagNamePicker startTag;
	private TagNamePicker stringTag;

	public AdcInst_MRX_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		this(gridProvider, instruction, Arrays.asList(AdcInst_MRX.modbusFunctionCodeNames), Arrays.asList(1, 2, 3, 4),
				DataType.ANY_OUT, DataType.STRING_OUT);
	}

	/**
	 * Lays the form out with the function codes offered and the data types of the tags the values
	 * are read into (or written from).
	 */
	protected AdcInst_MRX_Editor(GridProvider gridProvider, AdcInstruction instruction, List<String> codeNames,
			List<Integer> codes, DataType single, DataType string) {
		super(gridProvider, instruction);
		addConnection();
		form.newLine();
		form.choice("Function Code", "ModbusFunctionCode", codeNames, codes);
		form.choice("Modbus Address Base", "ModbusAddressing", Arrays.asList("Modbus Decimal Addressing",
				"Zero Based Modbus Addressing"), Arrays.asList(1, 2));
		form.number("Starting Modbus Address", "ModbusAddress", 0, 465535);
		form.check("Word Swap", "WordSwap");
		form.check("Map 32 Bit To 16 Bit", "Map32To16Bit");
		form.choice("Modbus Mapping Type", "SequentialOpt", "Array", "Non-Array", "String");
		startTag = form.tag("Array", "StartTag", false, DataType.PRIMITIVE_AR);
		form.number("Starting Index", "StartingIndex", 0, Integer.MAX_VALUE);
		form.number("Ending Index", "EndIndex", 0, Integer.MAX_VALUE);
		stringTag = form.tag("String", "StringTag", false, string);
		form.number("String Length", "StringLength", 1, 256);
		form.check("Byte Swap", "ByteSwap");
		addStatusAndPolling();
		form.table("Tag", "ModbusTagnames", single, null, null, false, 16);
		form.finish(Collections.emptyList());
	}

	@Override
	protected boolean verifyMapping() {
		Integer mapping = form.intValue("SequentialOpt");
		if (mapping == 0)
			return form.verifyGiven(startTag)
					&& validateArray1DOperands(startTag, null, form.intValue("StartingIndex"), form.intValue("EndIndex"), null, false);
		if (mapping == 2)
			return form.verifyGiven(stringTag) && validateStringLengthDefault(stringTag, form.intValue("StringLength"));
		return !((List<?>) form.field("ModbusTagnames").getValue()).isEmpty() || form.refuse("Tag");
	}
}
