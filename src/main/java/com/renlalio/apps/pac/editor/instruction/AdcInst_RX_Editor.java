/*
 * Edits a Network Read instruction: the settings of the Network Write editor, with the tags of this
 * project as the ones read into.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import unnamed.DataType;

public class AdcInst_RX_Editor extends AdcInst_WX_Editor {

	public AdcInst_RX_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction, DataType.ANY_OUT);
	}
}
