/*
 * Undoable addition of blank rungs (wired through to END) at the end of a ladder program. The
 * rungs are built once, numbered from the given rung number or after the last rung, so undo and
 * redo remove and add the same objects. Redo fails when the program cannot take more rungs.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ModelLoadException;
import unnamed.ResourceLoader;
import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class AddRungsEdit extends RungStateEdit {

	private Vector<InstructionRung> rungs = new Vector<>();

	/**
	 * One rung after the last rung.
	 */
	public AddRungsEdit(GuiRllProgram program) {
		this(program, 1);
	}

	/**
	 * count rungs after the last rung.
	 */
	public AddRungsEdit(GuiRllProgram program, int count) {
		this(program, nextRungNumber(program), count);
	}

	/**
	 * count rungs numbered from firstRungNumber on.
	 */
	public AddRungsEdit(GuiRllProgram program, int firstRungNumber, int count) {
		super(program);
		int endPosition = program.findLastEffectiveElementPosition();
		for (int i = 0; i < count; ++i) {
			InstructionRung rung = new InstructionRung(firstRungNumber + i, endPosition);
			rungs.add(rung);
			recordRung(rung);
		}
	}

	private static int nextRungNumber(GuiRllProgram program) {
		AdcRllRung last = program.getLastRung();
		return last == null ? 0 : last.getRungNumber() + 1;
	}

	public Vector<InstructionRung> getRungs() {
		return rungs;
	}

	@Override
	public void redo() {
		try {
			if (!program.insertRungs(rungs, program.sizeOfRungs())) {
				throw new CannotRedoException();
			}
		} catch (ModelLoadException e) {
			RllEditUtils.showRungLimitError(getLadderEditor());
			throw new CannotRedoException();
		}
		refreshGrid();
		super.redo();
	}

	@Override
	public void undo() {
		program.removeRungs(rungs);
		refreshGrid();
		super.undo();
	}

	private void refreshGrid() {
		LadderEditor editor = getLadderEditor();
		if (editor != null) {
			editor.getGrid().getModel().updateColumnCount();
		}
		LadderClipboardAction.updateAllEnabled();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "APPEND_RUNG");
	}
}
