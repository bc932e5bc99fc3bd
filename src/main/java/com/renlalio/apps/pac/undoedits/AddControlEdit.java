/*
 * Undoable placement of a control element of a given subtype across one ladder row, from colIndex
 * up to colIndex+size-1. The constructor works out each cell's old and new subtype and keeps only
 * the cells that change. It stores them in three parallel vectors read together by position. undo
 * and redo write the old or new subtype back at each recorded column, and subtype 0 becomes a
 * blank element.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.Vector;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class AddControlEdit extends RungStateEdit {

	private InstructionRung rung;
	private int row;
	private int endIndex;
	/**
	 * changedIndices, oldValues and newValues always grow together, so entry i of each describes
	 * the same cell.
	 */
	private Vector<Integer> changedIndices = new Vector<>();
	private Vector<Integer> oldValues = new Vector<>();
	private Vector<Integer> newValues = new Vector<>();

	public AddControlEdit(InstructionRung rung, int rowIndex, int colIndex, int control, int size) {
		super(ProjectContext.getProgram(), rung);
		this.rung = rung;
		row = rowIndex;
		// endIndex is exclusive; e.g. colIndex 4 and size 3 cover columns 4, 5 and 6.
		endIndex = colIndex + size;
		int i = colIndex;
		while (i < endIndex) {
			AdcRllElement elem = rung.getElement(i);
			int oldType = 0;
			int newType = 0;
			if (elem == null) {
				// For an empty cell, an odd column stays blank unless control is 7, and an even
				// column takes control directly.
				if (i % 2 != 0 && control != 7) {
					newType = 0;
				} else {
					newType = control;
				}
			} else if (elem.isControlElement()) {
				// For an existing control cell, an even column merges the old and new subtypes as
				// flags; an odd column keeps its old subtype, so it is never recorded.
				oldType = elem.getSubType();
				newType = RllControlBits.toFlags(oldType) | RllControlBits.toFlags(control);
				newType = (i % 2 == 0) ? RllControlBits.fromFlags(newType) : oldType;
			}
			// Non-control, non-empty cells leave both types at 0 and are skipped.
			if (newType != oldType) {
				changedIndices.add(Integer.valueOf(i));
				oldValues.add(Integer.valueOf(oldType));
				newValues.add(Integer.valueOf(newType));
			}
			++i;
		}
	}

	@Override
	public boolean isSignificant() {
		// An edit that changes no cell is reported as insignificant.
		return !changedIndices.isEmpty();
	}

	@Override
	public void undo() {
		int size = changedIndices.size();
		int i = 0;
		while (i < size) {
			int index = changedIndices.get(i).intValue();
			int oldType = oldValues.get(i).intValue();
			// Negative subtypes are neither blanked nor filled.
			if (oldType == 0) {
				rung.fillBlankElement(index);
			} else if (oldType > 0) {
				rung.fillControlElement(oldType, index);
			}
			++i;
		}
		restoreRungSelection();
		super.undo();
	}

	@Override
	public void redo() {
		int size = changedIndices.size();
		int i = 0;
		while (i < size) {
			int index = changedIndices.get(i).intValue();
			int newType = newValues.get(i).intValue();
			if (newType == 0) {
				rung.fillBlankElement(index);
			} else if (newType > 0) {
				rung.fillControlElement(newType, index);
			}
			++i;
		}
		// The cursor lands one past endIndex; e.g. columns 4 to 6 give endIndex 7 and cursor
		// column 8. With no open editor only the model changes.
		LadderEditor editor = getLadderEditor();
		if (editor != null)
			editor.getGrid().getCursor().moveTo(row, endIndex + 1);
		super.redo();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits",
				"ADD_CONTROL");
	}

	@Override
	public String getRedoPresentationName() {
		String plural = "";
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits",
				"DEL_CONTROL");
	}

	@Override
	public String getUndoPresentationName() {
		String plural = "";
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits",
				"ADD_CONTROL");
	}
}
