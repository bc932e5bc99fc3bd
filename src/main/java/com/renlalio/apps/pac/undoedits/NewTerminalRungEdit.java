/*
 * Undoable addition of a subrung under a rung to carry one more terminal instruction in parallel:
 * the new subrung is linked up to the connector left of the column and ends in END at the column,
 * where the pasted terminal then goes; the connector of the rung above is opened downwards. The
 * subrung is built once, so undo and redo remove and insert the same object.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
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
	private int linkColumn;
	private AdcRllElement oldAboveLink;
	private AdcRllElement newAboveLink;

	public NewTerminalRungEdit(GuiRllProgram program, InstructionRung aboveRung, int column) {
		super(program, aboveRung);
		this.aboveRung = aboveRung;
		linkColumn = Math.max(column - 1, 0);
		newRung = new InstructionRung(aboveRung.getRungNumber(), aboveRung.getSubRungNumber() + 1,
				program.findLastEffectiveElementPosition());
		newRung.fillBlankElements(0, newRung.getElements().size());
		// up and right: the link comes down from the rung above and runs on to the terminal
		newRung.fillControlElement(RllControlBits.fromFlags(1 | 2), linkColumn);
		AdcInst_END end = new AdcInst_END();
		end.init();
		newRung.fillInstructionElement(end, column);
		oldAboveLink = aboveRung.getElement(linkColumn);
		int flags = (oldAboveLink != null && oldAboveLink.isControlElement()) ? RllControlBits.toFlags(oldAboveLink.getSubType()) : 0;
		newAboveLink = (oldAboveLink == null || oldAboveLink.isControlElement())
				? AdcRllSimpleElement.NewControlElement(RllControlBits.fromFlags(flags | 4)) : oldAboveLink;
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
		aboveRung.fillElement(newAboveLink, linkColumn);
		super.redo();
	}

	@Override
	public void undo() {
		aboveRung.fillElement(oldAboveLink, linkColumn);
		program.removeRung(newRung);
		super.undo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
	}
}
