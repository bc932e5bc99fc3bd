/*
 * Undoable insertion of groups of NOP rungs into a ladder program. For each requested line, the
 * constructor builds numRungs rungs, each holding a NOP at the program's last effective element
 * position, and files the group under its target rung index. A line with no existing rung goes
 * after the previous group and triggers an extra AddRungsEdit. redo inserts groups from the
 * highest index down, undo removes them, and both refresh the grid, selection and clipboard
 * actions.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.undo.CannotRedoException;

import unnamed.ModelLoadException;
import unnamed.ResourceLoader;
import unnamed.RllEditUtils;

@SuppressWarnings("serial")
public class InsertRungsEdit extends RungStateEdit {

	private TreeMap<Integer, Vector<InstructionRung>> rungsByIndex = new TreeMap<Integer, Vector<InstructionRung>>();
	private int rungsPerInsert;
	private String labelKey;
	private AddRungsEdit appendEdit;

	public InsertRungsEdit(GuiRllProgram program) {
		// Inserts one rung at the rung number equal to the current rung count, with editKind 4, so
		// the edit is labelled an insertion and uses no offset.
		this(program, new TreeSet<Integer>(Arrays.asList(Integer.valueOf(program.sizeOfRungs()))), 1, 4);
	}

	public InsertRungsEdit(GuiRllProgram program, SortedSet<Integer> lines, int numRungs, int editKind) {
		super(program);
		rungsPerInsert = numRungs;
		// edit kind 5 appends after the given rung numbers
		labelKey = (editKind == 5) ? "APPEND_RUNG" : "INSERT_RUNG";
		boolean append = (editKind == 5);
		int offset = (append) ? 1 : 0;
		int elemPos = program.findLastEffectiveElementPosition();
		boolean needsAppending = false;
		int lastRung = 0;
		int lastIndex = program.sizeOfRungs();
		AdcRllRung last = program.getLastRung();
		if (last != null) {
			lastRung = last.getRungNumber();
		}
		for (int ln : lines) {
			int rungNum = ln;
			int rungIndex;
			if (offset != 0) {
				rungNum += offset;
			}
			rungIndex = program.findRungIndex(rungNum);
			// A rung number that is not found goes right after the previous group's index, or at
			// the rung count for the first group, and an extra appended rung is requested.
			if (rungIndex < 0) {
				rungIndex = lastIndex;
				needsAppending = true;
			}
			// The next missing line will be placed right after this group.
			lastIndex = rungIndex + 1;
			Vector<InstructionRung> rungs = new Vector<InstructionRung>();
			rungsByIndex.put(rungIndex, rungs);
			for (int i = 0; i < numRungs; ++i) {
				lastRung = rungNum;
				InstructionRung rung = new InstructionRung(rungNum++, elemPos);
				AdcInst_NOP inst = new AdcInst_NOP();
				inst.init();
				rung.fillInstructionElement(inst, elemPos);
				recordRung(rung);
				rungs.add(rung);
			}
		}
		if (needsAppending) {
			appendEdit = new AddRungsEdit(program, lastRung + 1, 1);
		}
	}

	@Override
	public void undo() {
		// The appended rung is undone first, the reverse of redo, which adds it after the
		// insertions.
		if (appendEdit != null) {
			appendEdit.undo();
		}
		for (Vector<InstructionRung> rungs : rungsByIndex.values()) {
			program.removeRungs(rungs);
		}
		// With no open editor, only the model is restored.
		LadderEditor ladderEditor = getLadderEditor();
		if (ladderEditor != null) {
			ladderEditor.getGrid().getModel().updateColumnCount();
			restoreRungSelection();
			// The cursor goes to the rung now standing where the first group stood; an insertion made
			// while whole rungs were selected has no group.
			if (!rungsByIndex.isEmpty()) {
				ladderEditor.getGrid().getCursor().moveToRung(Math.min(rungsByIndex.firstKey(), program.sizeOfRungs() - 1));
			}
		}
		super.undo();
		LadderClipboardAction.updateAllEnabled();
	}

	@Override
	public void redo() {
		ArrayList<Integer> ranks = new ArrayList<>(rungsByIndex.keySet());
		ArrayList<Integer> reversedRanks = new ArrayList<>(ranks);
		Collections.reverse(reversedRanks);

		// go backwards
		try {
			// Inserting at the highest index first means each lower stored index, taken before any
			// insertion, still points at the same place when its group goes in.
			for (int index : reversedRanks) {
				if (!program.insertRungs(rungsByIndex.get(index), index)) {
					throw new CannotRedoException();
				}
			}
		} catch (ModelLoadException le) {
			RllEditUtils.showRungLimitError(getLadderEditor());
			throw new CannotRedoException();
		}
		LadderEditor ladderEditor = getLadderEditor();
		if (ladderEditor != null) {
			ladderEditor.getGrid().getModel().updateColumnCount();
		}
		if (appendEdit != null) {
			appendEdit.redo();
		}
		if (ladderEditor != null) {
			restoreRungSelection();
			// Selects rungsPerInsert rungs starting at each recorded index.
			ladderEditor.getGrid().getCursor().selectRungs(ranks, rungsPerInsert);
		}
		super.redo();
		LadderClipboardAction.updateAllEnabled();
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", labelKey);
	}
}
