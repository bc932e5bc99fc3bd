/*
 * Undoable change of the operand of an instruction in the current program, as when a tag is
 * dropped onto it; the map holds the new "Operand".
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.Map;

@SuppressWarnings("serial")
public class OperandEdit extends InstructionEdit {

	public OperandEdit(AdcInstruction instruction, Map<String, ? extends Object> changes, InstructionRung rung, int column) {
		super(instruction, changes, null, rung, column);
	}
}
