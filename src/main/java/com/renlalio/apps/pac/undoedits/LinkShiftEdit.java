/*
 * Undoable extension of a rung's links across the cells an instruction's tail was moved right
 * by: the cells from the column on, for the given width, are wired with the control subtype
 * (merged with the links already there), as AddControlEdit does.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.rll.InstructionRung;

@SuppressWarnings("serial")
public class LinkShiftEdit extends AddControlEdit {

	public LinkShiftEdit(InstructionRung rung, int rowIndex, int column, int control, int width) {
		super(rung, rowIndex, column, control, width);
	}
}
