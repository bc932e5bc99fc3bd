/*
 * Undoable insertion of an empty subrung. The new rung shares the source rung's number, takes the
 * next subrung number and the requested type, and is built once so that undo and redo act on the
 * same object. redo copies the disabled state and inserts the rung, and undo removes it.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import javax.swing.undo.CannotRedoException;

import unnamed.ModelLoadException;
import unnamed.ResourceLoader;
import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class AddSubrungEdit extends RungStateEdit {

	InstructionRung newRung;
	InstructionRung sourceRung;
	int rungNumber;
	int subRungNumber;
	int rungType;

	public AddSubrungEdit(GuiRllProgram prog, InstructionRung rung, int type) {
		super(prog);
		sourceRung = rung;

		rungNumber = rung.getRungNumber();
		// E.g. a source subrung number of 2 gives the new subrung number 3.
		subRungNumber = rung.getSubRungNumber() + 1;
		rungType = type;

		newRung = new InstructionRung(rungNumber, rungType);
		newRung.setSubRungNumber(subRungNumber);

		recordRung(newRung);
	}

	@Override
	public void undo() {
		program.removeRung(newRung);
		super.undo();
	}

	@Override
	public void redo() {

		// take the disabled state of the first rung with the same rung number
		for (AdcRllRung rung : program.getRungs()) {
			if (rung.getRungNumber() == rungNumber) {
				newRung.setDisabled(rung.getDisabled());
				break;
			}
		}

		try {
			// A false return and a ModelLoadException both abort with CannotRedoException; the
			// rung-limit error is shown only for the exception.
			if (!program.insertRung(newRung)) {
				throw new CannotRedoException();
			}
		} catch (ModelLoadException le) {
			RllEditUtils.showRungLimitError(getLadderEditor());
			throw new CannotRedoException();
		}

		super.redo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
	}
}
