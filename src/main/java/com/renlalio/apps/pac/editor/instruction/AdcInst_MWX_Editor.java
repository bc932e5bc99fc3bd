/*
 * Edits a Modbus Write instruction: the settings of the Modbus Read editor, with the write function
 * codes and the tags the values are written from.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import unnamed.DataType;

public class AdcInst_MWX_Editor extends AdcInst_MRX_Editor {

	public AdcInst_MWX_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction, Arrays.asList(AdcInst_MWX.modbusFunctionCodeTexts),
				Arrays.asList(AdcInst_MWX.modbusFunctionCodes), DataType.ANY_IN, DataType.STRING_IN);
	}
}
