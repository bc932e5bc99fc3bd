/*
 * Undoable placement of a pasted or dropped instruction, through AddInstructionEdit. A new copy
 * (force) gets a name unique in its scope; a moved instruction keeps its own.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllProgram;

@SuppressWarnings("serial")
public class InsertInstructionEdit extends AddInstructionEdit {

	public InsertInstructionEdit(GuiRllProgram program, int rungIndex, int elementIndex, AdcInstruction instruction, boolean force) {
		super(program, rungIndex, elementIndex, instruction, !force);
	}
}
