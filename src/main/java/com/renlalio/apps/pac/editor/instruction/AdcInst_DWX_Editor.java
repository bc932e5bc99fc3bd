/*
 * Edits a DataWorx Request, a Modbus read of a legacy CPU: the settings of the Modbus Read editor.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

public class AdcInst_DWX_Editor extends AdcInst_MRX_Editor {

	public AdcInst_DWX_Editor(GridProvider gridProvider, AdcInstruction instruction) {
		super(gridProvider, instruction);
	}
}
