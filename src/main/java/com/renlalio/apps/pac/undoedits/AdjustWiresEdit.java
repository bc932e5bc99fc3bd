/*
 * Recomputes the wire elements in a block of ladder rungs so their connections agree with the
 * neighbouring elements, and records each changed cell as an undoable edit. The constructor scans
 * every rung from right to left and builds a four-bit mask per cell from the elements above, below
 * and to either side. Wherever the mask differs from the cell's current one, it stores the old and
 * new element by rung and column. Undo and redo write the old or new element back into each
 * recorded cell, then defer to the rung-state base class for the rungs passed to recordRungs.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import com.renlalio.apps.pac.util.RllControlBits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustWiresEdit extends RungStateEdit {
	/**
	 * Rungs with at least one changed cell, in order of first change; each one has an entry in
	 * both element maps.
	 */
	private List<InstructionRung> changedRungs = new ArrayList<InstructionRung>();
	/**
	 * Per rung, maps a column to the element it held before the adjustment; a null value means the
	 * cell was empty.
	 */
	private Map<AdcRllRung, Map<Integer, AdcRllElement>> oldElements = new HashMap<>();
	/**
	 * Per rung, maps a column to its replacement element; a null value means the cell is cleared.
	 */
	private Map<AdcRllRung, Map<Integer, AdcRllElement>> newElements = new HashMap<>();

	/**
	 * Widens the rung range by one on each side, clamped to the program, and returns the largest
	 * last programmed column among those rungs, or 0. Example: with 10 rungs, rungs 3 to 4 scan
	 * rungs 2 to 5.
	 */
	private static int findMaxLastPosition(GuiRllProgram program, int fromRung, int toRung) {
		int last = 0;
		if (fromRung > 0)
			fromRung--;
		else
			fromRung = 0;
		int nLen = program.sizeOfRungs();
		int tailRung = nLen - 1;
		if (toRung < tailRung)
			toRung++;
		else
			toRung = tailRung;
		AdcRllRung rung;
		for (int idx = fromRung; idx <= toRung; idx++) {
			rung = program.getRung(idx);
			int colon = rung.getLastProgrammedElementPosition();
			if (colon > last)
				last = colon;

		}
		return last;
	}
	public AdjustWiresEdit(GuiRllProgram program, int fromRung, int toRung) {
		this(program, fromRung, toRung, 0, findMaxLastPosition(program, fromRung, toRung));
	}
	// wire bits of a mask: 1 top, 2 right, 4 bottom, 8 left
	public AdjustWiresEdit(GuiRllProgram program, int fromRung, int toRung, int firstColon, int lastColon) {
		super(program);
		// Integer halving rounds both ends to a column pair, so firstColon 3 and lastColon 6 give
		// columns 2 through 7.
		int fromColon = (firstColon / 2) * 2;  // always start from connecting colon
		int toColon = (lastColon / 2) * 2 + 1; // always end at rail
		InstructionRung rung;
		AdcRllElement oldElement;
		AdcRllElement newElement;
		AdcRllRung nextRung;
		AdcRllRung prevRung;
		int mask;
		for (int r = fromRung; r <= toRung; r++) {
			rung = (InstructionRung) program.getRung(r);
			if (rung == null)
				continue;
			// Loop from right to left.
			prevRung = program.getRung(r - 1);
			nextRung = program.getRung(r + 1);
			// Right to left, so the cell at c + 1 has already been recomputed when c is examined.
			for (int c = toColon; c >= fromColon; c--) {
				oldElement = rung.getElement(c);
				mask = 0; // if element is instruction, type, don't care
				if (oldElement != null) {
					// A plain wire element starts from its own flags, and a contact starts as 10,
					// which is right (2) plus left (8), its long line; any other instruction
					// starts at 0.
					AdcInstruction inst = oldElement.getInstruction();
					if (inst == null)
						mask = RllControlBits.toFlags(oldElement.getSubType());
					else if (inst instanceof AdcContact)
						mask = 10; // contact last long line
				}
				int oldMask = mask; // save if for comparison
				// Only even columns carry vertical links. Top (1) is set when this rung is a
				// sub-rung and the cell above is open at its bottom. Bottom (4) is set when the
				// next rung is a sub-rung and the cell below is open at its top.
				if (c % 2 == 0) {
					// have to check top/bottom, only need to check one to left
					AdcRllElement lastElement = getEffectiveElement(prevRung, c);
					boolean vertical = rung.isSubRung() && lastElement != null && lastElement.isBottomOpen();
					if (vertical)
						mask |= 1;
					else
						mask &= ~1;
					lastElement = getEffectiveElement(nextRung, c);
					vertical = lastElement != null && nextRung != null && nextRung.isSubRung() && lastElement.isTopOpen();
					if (vertical)
						mask |= 4;
					else
						mask &= ~4;
				}
				// check left to right
				AdcRllElement lastElement = getEffectiveElement(rung, c + 1);
				// The cell to the right decides the horizontal link. An even column gains or loses
				// only its right bit, while an odd column becomes a long line (10) or empty (0).
				boolean horizontal = lastElement != null && lastElement.isLeftOpen(program, r,  c + 1); // only open if next element exists
				if (horizontal) {
					if (c % 2 == 0)
						mask |= 2;
					else
						mask = 10; // line must be last long line of a contact
				}
				else if (c % 2 == 0)
					mask &= ~2;
				else
					mask = 0;		    
				// c % 2 != 0, if not contact, don't care.
				if (c == fromColon) { // check last element at left
					if (c > 0) {
						lastElement = rung.getElement(c - 1);
						horizontal = lastElement != null && lastElement.isRightOpen();
						if (horizontal)
							mask |= 8;
						else
							mask &= ~8;
					}
					else if ((mask & 2) != 0 && (mask & 1) == 0) // vertical line in front of element
						mask |= 8;
					else
						mask &= ~8;
				}
				// Old and new elements are stored only for changed cells, so undo and redo touch
				// nothing else.
				if (mask != oldMask) { //element changed
					if (!changedRungs.contains(rung))
						changedRungs.add(rung);
					Map<Integer, AdcRllElement> map = getOrCreateElementMap(oldElements, rung);
					map.put(c, oldElement);
					// A non-empty mask becomes a plain element whose subtype is derived from the
					// flags.
					newElement = (mask == 0) ? null :  // null means empty
						new AdcRllSimpleElement(1, RllControlBits.fromFlags(mask), null);
					map = getOrCreateElementMap(newElements, rung);
					map.put(c, newElement);
				}
			}
		}
		recordRungs(changedRungs);
	}

	/**
	 * Prefers a replacement computed earlier in this pass. A cell with no replacement, or one
	 * cleared to null, falls back to the rung's current element. Returns null for a null rung.
	 */
	private AdcRllElement getEffectiveElement(AdcRllRung rung, int c) {
		AdcRllElement aElement = null;
		if (rung != null) {
			Map<Integer, AdcRllElement> map = newElements.get(rung);
			if (map != null)
				aElement = map.get(c);
			if (aElement == null)
				aElement = rung.getElement(c);
		}
		return aElement;
	}

	private Map<Integer, AdcRllElement> getOrCreateElementMap(Map<AdcRllRung, Map<Integer, AdcRllElement>> map, AdcRllRung rung) {
		Map<Integer, AdcRllElement> theMap = map.get(rung);
		if (theMap == null) {
			theMap = new HashMap<Integer, AdcRllElement>();
			map.put(rung, theMap);
		}
		return theMap;
	}

	@Override
	public void undo() {
		InstructionRung rung;
		Integer c;
		Map<Integer, AdcRllElement> map;
		// Every rung in this list has an entry in oldElements, so the map lookup is never null.
		for (Object obj: changedRungs) {
			rung = (InstructionRung)obj;
			map = oldElements.get(rung);
			for (Object obj1 : map.keySet()) {
				c = (Integer)obj1;
				rung.fillElement(map.get(c), c);
			}				    
		}
		// The cells are restored before the base class undo runs.
		super.undo();
	}
	@Override
	public void redo() {
		InstructionRung rung;
		Integer c;
		Map<Integer, AdcRllElement> map;
		for (Object obj: changedRungs) {
			rung = (InstructionRung)obj;
			map = newElements.get(rung);
			for (Object obj1 : map.keySet()) {
				c = (Integer)obj1;
				rung.fillElement(map.get(c), c);
			}				    
		}
		super.redo();
	}
	@Override
	public String getPresentationName() {
		return "Adjust Wires";
	}

}
