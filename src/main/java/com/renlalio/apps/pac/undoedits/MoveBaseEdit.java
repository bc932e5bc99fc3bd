/*
 * Moves a base (chassis) to a gap between the bases of its own or another group, and back. The
 * gap is given as the number of the base it lies before (one past the last base for the end).
 * The bases that shift, and the moved one, take their tags with them.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;

import javax.swing.undo.CannotRedoException;

@SuppressWarnings("serial")
public class MoveBaseEdit extends BaseChassisEdit {
    private int srcGroup;
    private int srcBase;
    private int dstGroup;
    private int dstBase;
    private AdcBaseChassis moved;

    public MoveBaseEdit(AdcPlc plc, int srcGroup, int srcBase, int dstGroup, int dstBase) {
	this.plc = plc;
	this.srcGroup = srcGroup;
	this.srcBase = srcBase;
	this.dstGroup = dstGroup;
	this.dstBase = dstBase;
	AdcBaseGroup group = plc.getBaseGroup(srcGroup);
	this.moved = group != null ? group.getBaseChassis(srcBase) : null;
    }

    @Override
    public void redo() {
	AdcBaseGroup from = plc.getBaseGroup(srcGroup);
	AdcBaseGroup to = plc.getBaseGroup(dstGroup);
	if (moved == null || from == null || to == null) {
	    throw new CannotRedoException();
	}
	// Within a group a later gap lies one base nearer once the base has left its place.
	int finalIndex = (srcGroup == dstGroup && dstBase > srcBase) ? dstBase - 2 : dstBase - 1;
	moveChassisTo(moved, from, to, Math.max(finalIndex, 0));
	super.redo();
    }

    @Override
    public void undo() {
	moveChassisTo(moved, plc.getBaseGroup(dstGroup), plc.getBaseGroup(srcGroup), srcBase - 1);
	super.undo();
    }

    @Override
    public String getPresentationName() {
	return "Move Base";
    }

    @Override
    public String getUndoPresentationName() {
	return "Unmove Base";
    }

    @Override
    public String getRedoPresentationName() {
	return "Move Base";
    }
}
