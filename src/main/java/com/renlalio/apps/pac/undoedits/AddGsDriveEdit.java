/*
 * Undoable edit that places a GS drive module through the generic module swap in
 * ModuleInstructionEdit. It supplies the GS-specific hook that copies the module's drive type into
 * each affected AdcGsInstruction, along with the add, delete and add labels shown for the edit,
 * its undo and its redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class AddGsDriveEdit
		extends ModuleInstructionEdit<AdcGsDriveModule, AdcGsInstruction>
		implements GsDriveOperations {

	public AddGsDriveEdit(AdcPlc plc, AdcCpuModule cpu, int nodeNumber, AdcGsDriveModule module) {
		// The node comes from the module itself, so any module already at that node is recorded
		// for replacement.
		super(module, AdcGsInstruction.class);
	}

	@Override
	public void linkInstruction(AdcGsInstruction instruction, AdcGsDriveModule module) {
		instruction.setDriveType(module.getDriveType());
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");
	}

	@Override
	public String getUndoPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
	}

	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");
	}
}
