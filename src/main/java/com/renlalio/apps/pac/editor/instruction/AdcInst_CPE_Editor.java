/*
 * Edits a Custom Protocol Ethernet instruction: the custom protocol client device it talks to, the
 * message type and byte order, the bytes received and to send, the status operands, and the
 * message format with what it sends: an array, a string, or the formatted table of output values
 * with the length of each. OK checks that the operand of the chosen format is given and that each
 * output value has its length.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collections;

import unnamed.DataType;
import unnamed.TagNamePicker;

public class AdcInst_CPE_Editor extends SerialCommEditor {

	private final TagNamePicker arrayTag;
	private final TagNamePicker stringTag;

	public AdcInst_CPE_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Device", "PortName", ProjectContext.getCpeDeviceNames());
		form.choice("Message Type", "MessageType", "Send and Receive", "Send Only", "Receive Only");
		form.choice("Byte Order", "ByteOrder", "High - Low", "Low - High");
		form.choice("Message Format", "MessageFormat", "Array", "Formatted", "String");
		form.tag("Bytes Received", "ReceivedBytesTag", true, DataType.INTEGER_OUT);
		form.tag("Bytes To Send", "BytesToSendTag", false, DataType.INTEGER_IN);
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Busy", "BusyBit", true, DataType.BOOLEAN_OUT);
		arrayTag = form.tag("Array", "ArrayTag", false, DataType.ANY_AR);
		stringTag = form.tag("String", "StringTag", false, DataType.STRING_OUT);
		form.table("Output", "OutputValues", DataType.NUMBER_OUT, "Length", "OutputLengthValues", false, 16);
		form.finish(Collections.emptyList());
	}

	@Override
	protected boolean verifyMessage() {
		Integer format = form.intValue("MessageFormat");
		return format == 0 ? form.verifyGiven(arrayTag)
				: format == 2 ? form.verifyGiven(stringTag) : form.verifyTable("OutputValues", "OutputLengthValues");
	}
}
