/*
 * Undoable change of ladder cells to a control element (wire, branch or blank) of one subtype.
 * The edit covers the cell at row and col and, when a second row and column are given, the cells
 * of that row up to the second cell's column, such as an instruction cell and the connector right
 * of it. A cell on another row is left alone: the wire moves give the rung above or below its own
 * subtype with a second edit. A subtype of 0 blanks the cells. The constructor keeps the old
 * elements; redo writes the new ones, releasing any instruction that was overwritten, and undo
 * puts the old elements back. Redo fails (and performEdit reports false) when no cell lies in the
 * program.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceLoader;
import unnamed.TagUtil;

@SuppressWarnings("serial")
public class ControlElementEdit extends RungStateEdit {

	private int subType;
	/**
	 * The cells as {row, column}, with the element each held before the edit (null for none).
	 */
	private List<int[]> cells = new ArrayList<>();
	private List<AdcRllElement> oldElements = new ArrayList<>();

	/**
	 * @param subcols an optional second cell, as row and column, whose column ends the cells of
	 *        the row that the edit covers
	 */
	public ControlElementEdit(GuiRllProgram program, int row, int col, int subType, int... subcols) {
		super(program);
		this.subType = subType;
		int lastCol = (subcols != null && subcols.length >= 2) ? subcols[1] : col;
		AdcRllRung rung = program.getRung(row);
		if (rung instanceof InstructionRung) {
			recordRung((InstructionRung) rung);
			for (int c = Math.min(col, lastCol); c <= Math.max(col, lastCol); ++c) {
				if (c >= 0 && c < rung.getElements().size()) {
					cells.add(new int[] {row, c});
					oldElements.add(rung.getElement(c));
				}
			}
		}
	}

	@Override
	public void redo() {
		if (cells.isEmpty()) {
			throw new CannotRedoException();
		}
		for (int i = 0; i < cells.size(); ++i) {
			int[] cell = cells.get(i);
			AdcRllElement old = oldElements.get(i);
			if (old != null && old.containInstruction()) {
				TagUtil.releaseInstruction(old.getInstruction());
				removeUdiParent(old.getInstruction());
			}
			((InstructionRung) program.getRung(cell[0])).fillElement(
					subType == 0 ? null : AdcRllSimpleElement.NewControlElement(subType), cell[1]);
		}
		super.redo();
	}

	@Override
	public void undo() {
		for (int i = cells.size() - 1; i >= 0; --i) {
			int[] cell = cells.get(i);
			AdcRllElement old = oldElements.get(i);
			((InstructionRung) program.getRung(cell[0])).fillElement(old, cell[1]);
			if (old != null && old.containInstruction()) {
				TagUtil.markInstructionInUse(old.getInstruction());
				addUdiParent(old.getInstruction());
			}
		}
		restoreRungSelection();
		super.undo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "EDIT_CONTROL");
	}
}
