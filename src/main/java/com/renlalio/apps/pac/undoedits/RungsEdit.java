/*
 * Records the save, transfer and monitor state of a set of rungs around changes made through
 * undo steps of their own, such as a paste or a move of ladder cells, so that undo and redo also
 * give the rungs and their task back the state that belongs to each side. Callers make an
 * anonymous subclass for each use.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.util.List;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public abstract class RungsEdit extends RungStateEdit {

	public RungsEdit(GuiRllProgram program, List<? extends AdcRllRung> rungs) {
		super(program, rungs);
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "EDIT_RUNGS");
	}
}
