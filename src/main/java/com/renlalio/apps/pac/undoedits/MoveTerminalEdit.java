/*
 * Undoable move of a rung's last programmed cell (its terminal, such as an output coil or END)
 * right to a column, so a pasted terminal instruction can take its place in line with the others
 * of its rung. The cells it passes are wired. Nothing changes when the column is not right of the
 * last programmed cell.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class MoveTerminalEdit extends RungStateEdit {

	private InstructionRung rung;
	private int firstColumn;
	private List<AdcRllElement> oldElements = new ArrayList<>();
	private List<AdcRllElement> newElements = new ArrayList<>();

	public MoveTerminalEdit(GuiRllProgram program, int rungIndex, InstructionRung rung, int column) {
		super(program, rung);
		this.rung = rung;
		firstColumn = rung.getLastProgrammedElementPosition();
		int lastColumn = Math.min(column, rung.getElements().size() - 1);
		if (firstColumn < 0 || lastColumn <= firstColumn) {
			return;
		}
		AdcRllElement terminal = rung.getElement(firstColumn);
		for (int col = firstColumn; col <= lastColumn; ++col) {
			oldElements.add(rung.getElement(col));
			newElements.add(col < lastColumn ? AdcRllSimpleElement.NewControlElement(7) : terminal);
		}
	}

	@Override
	public boolean isSignificant() {
		return !newElements.isEmpty();
	}

	@Override
	public void redo() {
		write(newElements);
		super.redo();
	}

	@Override
	public void undo() {
		write(oldElements);
		super.undo();
	}

	private void write(List<AdcRllElement> elements) {
		int col = firstColumn;
		for (AdcRllElement element : elements) {
			rung.fillElement(element, col++);
		}
		LadderEditor editor = getLadderEditor();
		if (editor != null) {
			editor.getGrid().getModel().updateColumnCount();
		}
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "MOVE_TERMINAL");
	}
}
