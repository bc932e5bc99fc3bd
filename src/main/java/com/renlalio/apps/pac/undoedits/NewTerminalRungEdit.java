/*
 * Undoable addition of a subrung under a rung to carry the next rung input of a terminal
 * instruction that spans several rungs (a timer's reset, for example): the new subrung is wired
 * from the power rail to END at the column, where the pasted terminal then goes. The subrung is
 * built once, so undo and redo remove and insert the same object.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import javax.swing.undo.CannotRedoException;

import unnamed.ModelLoadException;
import unnamed.ResourceLoader;
import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class NewTerminalRungEdit extends RungStateEdit {

	private InstructionRung aboveRung;
	private InstructionRung newRung;

	public NewTerminalRungEdit(GuiRllProgram program, InstructionRung aboveRung, int column) {
		super(program, aboveRung);
		this.aboveRung = aboveRung;
		// Each rung input of the instruction has a line of its own from the power rail; it must
		// not branch off the rung above, or the inputs would join into a loop.
		newRung = new InstructionRung(aboveRung.getRungNumber(), aboveRung.getSubRungNumber() + 1, column);
		recordRung(newRung);
	}

	public InstructionRung getNewRung() {
		return newRung;
	}

	@Override
	public void redo() {
		newRung.setDisabled(aboveRung.getDisabled());
		try {
			if (!program.insertRung(newRung, program.indexOfRung(aboveRung) + 1)) {
				throw new CannotRedoException();
			}
		} catch (ModelLoadException e) {
			RllEditUtils.showRungLimitError(getLadderEditor());
			throw new CannotRedoException();
		}
		super.redo();
	}

	@Override
	public void undo() {
		program.removeRung(newRung);
		super.undo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
	}
}
