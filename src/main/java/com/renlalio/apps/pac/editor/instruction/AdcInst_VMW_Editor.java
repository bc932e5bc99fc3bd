/*
 * Edits a ViewMarq Write instruction: the serial port and node address of the display, the table
 * of values with the display variable each is written to, and the status operands. OK checks that
 * each value has its variable.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collections;

import unnamed.DataType;

public class AdcInst_VMW_Editor extends SerialCommEditor {

	public AdcInst_VMW_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.number("Node Address", "NodeAddress", 0, 255);
		form.tag("Complete", "CompleteBit", true, DataType.BOOLEAN_OUT);
		form.tag("Error", "ErrorBit", true, DataType.BOOLEAN_OUT);
		form.table("Value", "Values", DataType.ANY_IN, "Variable", "VariableNames", true, 16);
		form.finish(Collections.emptyList());
	}

	@Override
	protected boolean verifyMessage() {
		return form.verifyTable("Values", "VariableNames");
	}
}
