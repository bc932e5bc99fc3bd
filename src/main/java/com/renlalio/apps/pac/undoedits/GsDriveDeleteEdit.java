/*
 * Undoable removal of a drive module at a node number, built on the shared slave-module edit,
 * which captures the module and the AdcGsInstruction instructions that refer to it. The only
 * behavior added here is the relink: an instruction's drive node is set to the module's current
 * node number, which the base edit restores before undo and sets to 0 on redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ResourceLoader;

public class GsDriveDeleteEdit extends SlaveModuleEdit<AdcGsDriveModule, AdcGsInstruction>
        implements GsDriveOperations
{

    public GsDriveDeleteEdit(AdcPlc plc, AdcCpuModule cpu, int nodeNumber)
    {
        super(nodeNumber, AdcGsInstruction.class);
    }

    @Override
    public void linkInstruction(AdcGsInstruction instruction, AdcGsDriveModule gsDrive)
    {
        instruction.setDriveNode(gsDrive.getNodeNumber());
    }

    @Override
    public String getPresentationName()
    {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
    }

    @Override
    public String getUndoPresentationName()
    {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");
    }

    @Override
    public String getRedoPresentationName()
    {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
    }

}
