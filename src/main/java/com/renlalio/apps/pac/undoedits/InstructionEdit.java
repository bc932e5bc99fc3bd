/*
 * Undoable change of an instruction's properties in a rung, such as its operand, preset or
 * comment, given as a map from property name to new value. The tags the instruction uses are
 * released before each change and marked in use again after it, so their use counts follow the
 * operands. Redo writes the new values and undo the old ones; the rung's editor is refreshed
 * through RungStateEdit. performEdit reports false when no value changes.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.Resources;
import unnamed.TagUtil;

@SuppressWarnings("serial")
public class InstructionEdit extends RungStateEdit {

	protected AdcInstruction instruction;
	protected InstructionRung rung;
	protected int column;
	private Map<String, Object> oldValues = new LinkedHashMap<>();
	private Map<String, Object> newValues = new LinkedHashMap<>();

	public InstructionEdit(AdcInstruction instruction, Map<String, ? extends Object> changes, GuiRllProgram program,
			InstructionRung rung, int column) {
		super(program != null ? program : ProjectContext.getProgram(), rung);
		this.instruction = instruction;
		this.rung = rung;
		this.column = column;
		if (changes != null) {
			changes.forEach((name, value) -> {
				oldValues.put(name, PropertyChangeEdit.readProperty(instruction, name));
				newValues.put(name, value);
			});
		}
	}

	public boolean isChanged() {
		return newValues.entrySet().stream().anyMatch(e -> !Objects.equals(e.getValue(), oldValues.get(e.getKey())));
	}

	@Override
	public boolean isSignificant() {
		return isChanged();
	}

	@Override
	public boolean performEdit() {
		return isChanged() && super.performEdit();
	}

	@Override
	public void redo() {
		apply(newValues);
		super.redo();
	}

	@Override
	public void undo() {
		apply(oldValues);
		restoreRungSelection();
		super.undo();
	}

	private void apply(Map<String, Object> values) {
		boolean inUse = instruction.isInUse();
		if (inUse) {
			TagUtil.releaseInstruction(instruction);
		}
		values.forEach((name, value) -> PropertyChangeEdit.writeProperty(instruction, name, value));
		if (inUse) {
			TagUtil.markInstructionInUse(instruction);
		}
	}

	@Override
	public String getPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "EDIT_INSTRUCTION", instruction.getInstructionName());
	}
}
