/*
 * Edits a Clear Serial Port Buffer instruction: the serial port whose buffers it clears.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Collections;

public class AdcInst_ACRB_Editor extends SerialCommEditor {

	public AdcInst_ACRB_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
		form.names("Port", "PortName", serialPorts());
		form.finish(Collections.emptyList());
	}
}
