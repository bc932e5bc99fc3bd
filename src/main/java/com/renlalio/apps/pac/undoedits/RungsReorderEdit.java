/*
 * Undoable insertion of a block of rungs (a rung and its subrungs) into a ladder program at the
 * place their rung numbers give, as when formatting moves rebuilt rungs into the program. Redo
 * inserts the rungs and undo removes them; redo fails when the program cannot take them.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.List;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ModelLoadException;
import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class RungsReorderEdit extends RungStateEdit {

	private Vector<InstructionRung> rungs;

	public RungsReorderEdit(GuiRllProgram program, List<InstructionRung> rungs) {
		super(program, rungs);
		this.rungs = new Vector<>(rungs);
	}

	@Override
	public void redo() {
		try {
			if (!program.insertRungs(rungs)) {
				throw new CannotRedoException();
			}
		} catch (ModelLoadException e) {
			throw new CannotRedoException();
		}
		super.redo();
	}

	@Override
	public void undo() {
		program.removeRungs(rungs);
		super.undo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "FORMAT_RUNGS");
	}
}
