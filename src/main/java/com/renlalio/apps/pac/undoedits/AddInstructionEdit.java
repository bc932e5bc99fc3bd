/*
 * Records and applies the insertion of one instruction into a ladder program. For each row the
 * instruction spans, the constructor snapshots into oldElements the cell at the target column and,
 * where needed, its left and right neighbours. It builds matching replacement cells in
 * newElements, and both maps are keyed by {row, column}. redo removes the old cells and inserts
 * the new ones, and undo does the reverse. Each direction also updates in-use marks, UDI parent
 * links, the grid column count and the cursor or selection before calling the superclass.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.function.Function;

import unnamed.Resources;
import unnamed.TagUtil;
import unnamed.UdiManagerWindow;

@SuppressWarnings("serial")
public class AddInstructionEdit extends RungStateEdit {

	private int rungIndex;
	private int elementIndex;
	private AdcInstruction instruction;
	/**
	 * Orders {row, column} keys by row and then by column, so both maps iterate cells top to
	 * bottom and left to right; e.g. {2,5} sorts before {3,0}, and {3,0} before {3,1}.
	 */
	private Comparator<int[]> positionComparator = new Comparator<int[]>() {
		public int compareKeys(int[] x, int[] y) {
			int compare = x[0] - y[0];
			if (compare == 0) {
				compare = x[1] - y[1];
			}
			return compare;
		}

		@Override
		public int compare(int[] x, int[] y) {
			return compareKeys(x, y);
		}
	};
	/**
	 * A value may be null where no element existed, and undo re-adds it exactly as stored.
	 */
	private TreeMap<int[], AdcRllElement> oldElements = new TreeMap<>(positionComparator);
	private TreeMap<int[], AdcRllElement> newElements = new TreeMap<>(positionComparator);

	public AddInstructionEdit(GuiRllProgram program, int rungIndex, int elementIndex, AdcInstruction instr1, boolean keepName) {
		super(program, (InstructionRung)program.getRung(rungIndex));
		this.program = program;
		this.rungIndex = rungIndex;
		this.elementIndex = elementIndex;
		this.instruction = instr1;
		// The instruction starts out not in use; redo marks it in use through TagUtil and undo
		// releases it.
		instr1.setInUse(false);
		if (!keepName) {
			ensureUniqueName(instr1);
		}
		int[] placements = instr1.getRungPlacements();
		// The last placement entry is taken as the number of rows the instruction occupies; e.g. a
		// last entry of 3 fills rows rungIndex, rungIndex+1 and rungIndex+2.
		int instrHeight = placements[placements.length - 1];
		for (int ray = 0; ray < instrHeight; ++ray) {
			int row = rungIndex + ray;
			int above = elementIndex - 1;
			int below = elementIndex + 1;
			int[] aboveKey = { row, above };
			int[] hereKey = { row, elementIndex };
			int[] belowKey = { row, below };
			AdcRllElement oldAbove = program.getElement(row, above);
			AdcRllElement oldHere = program.getElement(row, elementIndex);
			AdcRllElement oldBelow = program.getElement(row, below);
			oldElements.put(hereKey, oldHere);
			AdcInstruction newHere = instr1;
			// Only the first row gets the real instruction; each later row gets an AdcInst_NULL
			// whose position is its row offset (1, 2, ...).
			if (ray > 0) {
				AdcInst_NULL nullElem = new AdcInst_NULL();
				nullElem.setPosition(ray);
				newHere = nullElem;
			}
			// Only the row holding the real instruction records and rewrites its left neighbour;
			// AdcInst_NULL rows leave that cell alone.
			if (!(newHere instanceof AdcInst_NULL)) {
				oldElements.put(aboveKey, oldAbove);
				// A negative result from adjustBottom puts the old left cell back unchanged;
				// otherwise a control element with the returned subtype replaces it.
				int top = RllControlBits.adjustBottom(this.program, row, above);
				AdcRllElement newAbove = (top < 0) ? oldAbove
						: AdcRllSimpleElement.NewControlElement(top);
				newElements.put(aboveKey, newAbove);
			}
			AdcRllElement newBelow;
			newElements.put(hereKey, AdcRllSimpleElement.NewInstructionElement(newHere));
			// For a non-terminal instruction, every spanned row also records its right neighbour,
			// using the same negative-means-keep rule through adjustTop.
			if (!instr1.isTerminal()) {
				oldElements.put(belowKey, oldBelow);
				int bottom = RllControlBits.adjustTop(this.program, row, below);
				newBelow = (bottom < 0) ? oldBelow
						: AdcRllSimpleElement.NewControlElement(bottom);
				newElements.put(belowKey, newBelow);
			}

		}
	}

	@Override
	public void undo() {
		// go from the last position to the first
		ArrayList<int[]> newKeys = new ArrayList<>(newElements.keySet());
		// Walking the sorted keys backwards removes the highest column in each row before the
		// lower ones.
		ListIterator<int[]> iterator = newKeys.listIterator(newKeys.size());
		while (iterator.hasPrevious()) {
			int[] key = iterator.previous();
			int row = key[0];
			int col = key[1];
			program.getRung(row).removeElement(col);
		}
		// The added instruction is released first, and each instruction found in a restored cell
		// is then marked in use again.
		TagUtil.releaseInstruction(instruction);
		// Ascending key order re-adds the lower columns of a row before the higher ones.
		for (int[] key : oldElements.keySet()) {
			int row = key[0];
			int col = key[1];
			AdcRllElement oldElem = oldElements.get(key);
			program.getRung(row).addElement(col, oldElem);
			if (oldElem != null && oldElem.containInstruction()) {
				TagUtil.markInstructionInUse(oldElem.getInstruction());
			}
		}
		removeUdiParent(instruction);
		// With no open editor, only the model is restored and the grid is left untouched.
		LadderEditor ladderEditor = getLadderEditor();
		if (ladderEditor != null) {
			LadderGrid grid = ladderEditor.getGrid();
			grid.getModel().updateColumnCount();
			restoreRungSelection();
		}
		super.undo();
		// The UDI manager tags are refreshed only for a UDI instruction that has a definition.
		if (instruction instanceof AdcInst_UDI && ((AdcInst_UDI)instruction).getUDIDefinition() != null) {
			UdiManagerWindow.getInstance().refreshTags();
		}
	}

	@Override
	public void redo() {
		// go from the last position to the first
		ArrayList<int[]> oldKeys = new ArrayList<>(oldElements.keySet());
		// Old cells are removed highest key first, and any instruction they held is released.
		ListIterator<int[]> iterator = oldKeys.listIterator(oldKeys.size());
		while (iterator.hasPrevious()) {
			int[] key = iterator.previous();
			int row = key[0];
			int col = key[1];
			program.getRung(row).removeElement(col);
			AdcRllElement oldElem = oldElements.get(key);
			if (oldElem != null && oldElem.containInstruction()) {
				TagUtil.releaseInstruction(oldElem.getInstruction());
			}
		}
		HashSet<Integer> affectedRungs = new HashSet<>();
		for (int[] key : newElements.keySet()) {
			int row = key[0];
			int col = key[1];
			program.getRung(row).addElement(col, newElements.get(key));
			affectedRungs.add(row);
		}
		// Each touched row keeps its debugged flag only if it was debugged and is still
		// executable; e.g. a debugged rung that is no longer executable is set to false.
		Function<AdcRllRung, Boolean> wasRungDebugged = rung -> (rung.isDebugged() && rung.isExecutable());
		affectedRungs.forEach(i -> program.setDebugged(i, wasRungDebugged.apply(program.getRung(i))));
		TagUtil.markInstructionInUse(instruction);
		addUdiParent(instruction);
		LadderEditor ladderEditor = getLadderEditor();
		if (ladderEditor != null) {
			LadderGrid grid = ladderEditor.getGrid();
			grid.getModel().updateColumnCount();
			// The cursor returns to the cell of the added instruction.
			grid.getCursor().moveTo(rungIndex, elementIndex);
		}
		super.redo();
		if (instruction instanceof AdcInst_UDI && ((AdcInst_UDI)instruction).getUDIDefinition() != null) {
			UdiManagerWindow.getInstance().refreshTags();
		}
	}

	@Override
	public String getPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_INSTRUCTION",
				instruction.getInstructionName());
	}

	@Override
	public String getUndoPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "REMOVE_INSTRUCTION",
				instruction.getInstructionName());
	}

	@Override
	public String getRedoPresentationName() {
		return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_INSTRUCTION",
				instruction.getInstructionName());
	}
}
