/*
 * Holds an ordered list of ladder rungs and answers index-based questions about them. Several
 * rungs share a rung number: a main rung followed by its sub rungs forms a block, and an
 * instruction spanning several rows puts NULL placeholders in the rows below it. The block and
 * thread methods rebuild these groups from the rung and sub-rung numbers or from the owning
 * instruction's placements. The bump and resetRungNumbers methods renumber rungs after inserts and
 * removals. breakpointCount caches a count that setDebugged clears. dataModel and lockState are
 * transient, and clone rebuilds them.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Lockable;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.BlockNode;
import unnamed.ModelLoadException;

public class AdcRllProgram implements Copyable, Lockable {
	private RungList rungList = new RungList();
	/**
	 * -1 means the count is unknown; getBreakpointCount computes it on demand and setDebugged
	 * resets it.
	 */
	private transient int breakpointCount = -1;
	private transient List<BlockNode> dataModel;
	private transient LockState lockState = new LockState();

	@SuppressWarnings("serial")
	class RungList extends Vector<AdcRllRung> { // runs stream operations synchronized on the list
		synchronized <T> T applyToStream(Function<Stream<AdcRllRung>, T> op) {
			return op.apply(this.stream());
		}

		synchronized void acceptStream(Consumer<Stream<AdcRllRung>> op) {
			op.accept(this.stream());
		}
	}

	@XmlElement
	public Vector<AdcRllRung> getRungs() {
		// Returns the live list rather than a copy, so callers' changes affect this program.
		return rungList;
	}

	public void setRungs(Vector<AdcRllRung> rungs) {
		// Copies the given rungs into the existing RungList instead of replacing it, so the list
		// keeps its synchronized stream helpers.
		rungList.clear();
		rungList.addAll(rungs);
	}

	public List<BlockNode> getDataModel() {
		return dataModel;
	}

	public void setDataModel(List<BlockNode> dataModel) {
		this.dataModel = dataModel;
	}

	@Override
	public LockState lock(boolean locked) {
		// Creates the state on first use if the field is null, then passes the request on to it.
		LockState l = (lockState == null) ? (lockState = new LockState()) : lockState;
		return l.lock(locked);
	}

	public int sizeOfRungs() {
		return (getRungs() != null) ? getRungs().size() : -1;
	}

	public List<AdcRllRung> getMainRungs() {
		return rungList.stream().filter((r) -> r.isMainRung()).collect(Collectors.toList());
	}

	public List<AdcRllRung> getEffectiveRungs() {
		// Collects rungs in order, up to and including the first rung whose last element holds an
		// END instruction.
		ArrayList<AdcRllRung> out = new ArrayList<AdcRllRung>();
		for (AdcRllRung r : rungList) {
			out.add(r);
			AdcRllElement last = r.getLastElement();

			if ((last != null) && last.containEndInstruction()) {
				break;
			}
		}
		return out;
	}

	public AdcRllRung getRung(int i) {
		return ((i >= 0) && (i < sizeOfRungs())) ? (getRungs().get(i)) : null;
	}

	public Vector<AdcRllRung> subRungs(int start, int count) {
		int end = start + count;
		// Returns a copy of the range, or null when it falls outside the list. A count of 0 gives
		// an empty vector.
		return ((start >= 0) && (end <= sizeOfRungs())) ? new Vector<AdcRllRung>(getRungs().subList(start, end)) : null;
	}

	/**
	 * Sub rungs share their main rung's number, so this returns the first rung carrying that
	 * number.
	 */
	public int findRungIndex(int rungNum) {
		for (int i = 0; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if ((r != null) && (r.getRungNumber() == rungNum)) {
				return i;
			}
		}
		return -1;
	}

	public int findRungIndex(int ranchNum, int subRanchNum) {
		final int sz = sizeOfRungs();
		for (int i = 0; i < sz; i++) {
			AdcRllRung r = getRung(i);
			if ((r != null) && (r.getRungNumber() == ranchNum) && (r.getSubRungNumber() == subRanchNum)) {
				return i;
			}
		}
		return -1;
	}

	public AdcRllRung findRung(int rungNum) {
		for (int i = 0; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if ((r != null) && (r.getRungNumber() == rungNum)) {
				return r;
			}
		}
		return null;
	}

	public int findRung(AdcRllRung rung) {
		int sz = sizeOfRungs();
		for (int i = 0; i < sz; i++) {
			AdcRllRung r = getRung(i);

			// A null rung returns -1; with no rungs it also returns -1.
			if (rung == null) {
				return -1;
			} else if (r.compareTo(rung) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gives the first index whose rung is not less than the given one, or the size if there is
	 * none; a null rung gives 0. This is an insertion point, which holds only while the list is
	 * sorted by compareTo.
	 */
	public int indexOfRung(AdcRllRung rung) {
		int sz = sizeOfRungs();
		for (int i = 0; i < sz; i++) {
			if (rung == null || getRung(i).compareTo(rung) >= 0) {
				return i;
			}
		}
		return sz;
	}

	public boolean addRung(AdcRllRung rung) throws ModelLoadException {
		return getRungs().add(rung);
	}

	public void addRung(int i, AdcRllRung rung) throws ModelLoadException {
		try {
			getRungs().add(i, rung);
		} catch (Exception ex) {
			System.out.println(ex);
			throw ex;
		}
	}

	public void removeRung(int i) {
		getRungs().remove(i);
	}

	public void bumpUpRungNumber(int x) {
		bumpUpRungNumber(x, 1);
	}

	public int bumpUpSubRungNumber(int x) {
		return bumpUpSubRungNumber(x, 1);
	}

	/**
	 * Rungs with negative numbers are skipped, so they stay unnumbered.
	 */
	public void bumpUpRungNumber(int x, int dn) {
		// bump up the rung from x by dn
		for (int i = x; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if (r != null) {
				int n = r.getRungNumber();
				if (n > -1) {
					r.setRungNumber(n + dn);
				}
			}
		}
	}

	/**
	 * Stops at the first main rung, so only the sub rungs directly after x change. The returned
	 * index is where that run ends.
	 */
	public int bumpUpSubRungNumber(int x, int dn) {
		// bump up the sub rung numbers from x by dn
		int i = x;
		for (; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if (r == null || !r.isSubRung()) {
				break;
			}
			r.setSubRungNumber(r.getSubRungNumber() + dn);
		}
		return i;
	}

	public void bumpDownRungNumber(int x) {
		bumpDownRungNumber(x, 1);
	}

	public int bumpDownSubRungNumber(int x) {
		return bumpDownSubRungNumber(x, 1);
	}

	public void bumpDownRungNumber(int x, int dn) {
		// bump down the rung from x by dn
		for (int i = x; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if (r != null) {
				int n = r.getRungNumber();
				if (n > -1) {
					r.setRungNumber(n - dn);
				}
			}
		}
	}

	public int bumpDownSubRungNumber(int x, int dn) {
		// bump down the sub rung numbers from x by dn
		int i = x;
		for (; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if (r == null || !r.isSubRung()) {
				break;
			}
			r.setSubRungNumber(r.getSubRungNumber() - dn);
		}
		return i;
	}

	public int getProgramRungLength() { // last programmed element position + 1 on the first defined rung
		AdcRllRung first = getFirstDefinedRung();
		return (first != null) ? (first.getLastProgrammedElementPosition() + 1) : 0;
	}

	/**
	 * Returns -1 when there are no rungs.
	 */
	public int getMaxRungEndPosition() {
		int count = -1;

		for (AdcRllRung r : getRungs()) {
			int rungEndPlacement = r.getRungEndPosition();
			count = Math.max(count, rungEndPlacement);
		}
		return count;
	}

	public AdcRllRung getFirstRung() {
		return getRung(0);
	}

	public AdcRllRung getLastRung() {
		return getRung(sizeOfRungs() - 1);
	}

	public AdcRllRung getFirstDefinedRung() {
		for (int i = 0; i < sizeOfRungs(); i++) {
			AdcRllRung r = getRung(i);
			if ((r != null) && r.isDefinedRung()) {
				return r;
			}
		}
		return null;
	}

	public int getFirstEndRungIndex() {
		final int sz = sizeOfRungs();
		for (int i = 0; i < sz; i++) {
			AdcRllRung r = getRung(i);
			// Disabled END rungs are skipped.
			if (!r.getDisabled() && r.isEndRung()) {
				return i;
			}
		}
		return -1;
	}

	public boolean isFirstRung(AdcRllRung rung) {
		return (rung.getRungNumber() == 0) && (rung.getSubRungNumber() == 0);
	}

	public AdcRllElement getElement(int i, int j) { // retrieve element at index j on rung i

		AdcRllRung rll = getRung(i);
		return (rll != null) ? rll.getElement(j) : null;
	}

	public void setElement(int i, int j, AdcRllElement ele) {

		AdcRllRung rll = getRung(i);
		if (rll != null) {
			rll.setElement(j, ele);
		}
	}

	public boolean containsTerminalInstruction(int i, int j) {
		AdcRllElement ele = getElement(i, j);

		return ele != null && ele.isTerminalInstruction();

	}

	public Vector<AdcRllElement> subElements(int i, int j, int count) {

		AdcRllRung r = getRung(i);
		// The count argument is passed on.
		return (r != null) ? r.subElements(j, count) : null;
	}

	public List<Integer> getMainRungIndexes() {
		List<Integer> mainIndex = new ArrayList<Integer>();
		int idx = 0;
		for (AdcRllRung r : rungList) {
			if (r.isMainRung()) {
				mainIndex.add(idx);
			}
			idx++;
		}
		return mainIndex;
	}

	/**
	 * Groups neighbouring indices with equal rung numbers. For example, numbers 0,0,1,2,2,2 give
	 * [[0,1],[2],[3,4,5]].
	 */
	public List<? extends List<Integer>> getRungBlockIndexesList() {
		List<List<Integer>> out = new ArrayList<List<Integer>>();

		List<Integer> blk = null;
		int pri = -1;
		int sz = rungList.size();
		for (int i = 0; i < sz; i++) {

			int ri = rungList.get(i).getRungNumber();
			if (blk == null || ri != pri) {

				blk = new ArrayList<Integer>();
				out.add(blk);
				pri = ri;
			}
			blk.add(i);
		}

		return out;

	}

	public Vector<Integer> getRungThreadIndices(int index) {
		Vector<Integer> out = new Vector<Integer>();
		AdcRllRung rung = getRung(index);
		// The instruction at the rung's last programmed position decides how many rows the thread
		// covers.
		int elementIndex = rung.getLastProgrammedElementPosition();
		AdcInstruction ins = rung.getInstruction(elementIndex);

		if (ins instanceof AdcInst_NULL) {
			AdcInst_NULL nul = (AdcInst_NULL) ins;
			// A NULL placeholder's position is its offset from the owning rung, so subtracting it
			// moves the start to the owner's row.
			index -= nul.getPosition();
			ins = getRung(index).getElement(elementIndex).getInstruction();
		}

		if (ins != null) {
			int[] placements = ins.getRungPlacements();
			// The last placement is the number of rows spanned. For example, placements {1,2,3}
			// from index 4 give 4, 5 and 6.
			int topIndex = placements[placements.length - 1];
			for (int i = 0; ((i < topIndex)); i++, index++) {
				out.add(index);
			}
		} else
			out.add(index);

		return out;
	}

	public Vector<? extends AdcRllRung> getRungThread(int index) {
		Vector<AdcRllRung> out = new Vector<AdcRllRung>();
		List<Integer> indexs = getRungThreadIndices(index);
		for (Integer i : indexs) {
			out.add(getRung(i));
		}

		return out;
	}

	// This method returns the indexes of the rungs of rung block containing rungIndex given the rungIndex.
	public Vector<Integer> getRungBlockIndices(int rungIndex) {
		Vector<Integer> out = new Vector<Integer>();
		AdcRllRung first = getRung(rungIndex);

		if (first != null) {
			int i = rungIndex;
			// Walks back through sub rungs to the main rung; index 0 always stops the walk. With a
			// main rung at 4 and sub rungs at 5 and 6, rungIndex 5 gives [4,5,6].
			while ((i > 0) && getRung(i).isSubRung()) {
				out.add(0, i--);
			}

			out.add(0, i);
			i = rungIndex + 1;
			final int sz = sizeOfRungs();
			while ((i < sz) && getRung(i).isSubRung()) {
				out.add(i++);
			}
		}
		return out;
	}

	// This method returns references to the rungs belonging to the rung block containing rungIndex given the rungIndex.
	public Vector<? extends AdcRllRung> getRungBlock(int rungIndex) {
		Vector<AdcRllRung> out = new Vector<AdcRllRung>();
		for (Integer i : getRungBlockIndices(rungIndex)) {
			out.add(getRung(i));
		}
		return out;
	}

	public Vector<? extends AdcRllRung> getRungBlockByRungNumber(int rung) {
		// An unknown rung number gives -1, so getRungBlock returns an empty vector.
		return getRungBlock(findRungIndex(rung));

	}

//	 This method returns the indexes of the rungs of instruction block containing element given the row of the rung index where the instruction's declaration occurred and the instruction position.
	public List<Integer> getInstRungBlockIndexes(int rungIndex, int instpos) {
		AdcRllRung rung = getRung(rungIndex);
		AdcInstruction ins = (rung == null) ? null : rung.getInstruction(instpos);

		if (ins instanceof AdcInst_NULL) {
			AdcInst_NULL inst = (AdcInst_NULL) ins;

			// Moves from the placeholder back to the row where the instruction is declared, as in
			// getRungThreadIndices.
			int orginalIndex = rungIndex - inst.getPosition();

			ins = getRung(orginalIndex).getInstruction(instpos);
			rungIndex = orginalIndex;
		}

		int rings[] = (ins == null) ? null : ins.getRungPlacements();
		// With no instruction the result is just rungIndex. toList returns an unmodifiable list.
		int sz = (rings == null) ? 1 : rings[rings.length - 1];
		return IntStream.range(rungIndex, rungIndex + sz).boxed().toList();
	}

	public void resetRungNumbers() {
		int rungNumber = -1;
		int subRungNumber = 0;
		boolean lastRung = true;
		for (AdcRllRung rung : rungList) {
			// The first rung always opens a new number even if it is not a main rung. So main,
			// sub, sub, main become numbers 0, 0, 0, 1, with sub numbers 1 and 2 on the two sub
			// rungs.
			if (lastRung || rung.isMainRung()) {
				// increment rung defined by rungNumber
				rungNumber++;
				rung.setRungNumber(rungNumber);
				subRungNumber = 0;
				lastRung = false;
			} else {
				// increment subrung number
				rung.setRungNumber(rungNumber);
				subRungNumber++;
				rung.setSubRungNumber(subRungNumber);
			}
		}
	}

	public int getBreakpointCount() { // returns the number of debugged rungs
		if (breakpointCount < 0) {
			breakpointCount = (int) rungList.stream().filter((r) -> r.isDebugged()).count();
		}
		return breakpointCount;
	}

	public void setDebugged(int rung, boolean debugged) {
		AdcRllRung r = getRung(rung);
		// The cache is cleared only when the flag actually changes.
		if (r.isDebugged() != debugged) {
			r.setDebugged(debugged);
			breakpointCount = -1;
		}
	}

	<T> T applyToRungStream(Function<Stream<AdcRllRung>, T> op) {
		return rungList.applyToStream(op);
	}

	void acceptRungStream(Consumer<Stream<AdcRllRung>> op) {
		rungList.acceptStream(op);
	}

	@Override
	public AdcRllProgram clone() {
		try {
			AdcRllProgram c = (AdcRllProgram) super.clone();
			// Gives the copy its own list of cloned rungs, so edits to the clone do not reach this
			// program.
			c.rungList = new RungList();

			for (AdcRllRung r : rungList) {
				c.rungList.add((r == null) ? null : r.clone());
			}

			// Transient state is reset rather than shared: the count is recomputed on demand, the
			// data model is dropped, and the copy gets a fresh lock.
			c.breakpointCount = -1;
			c.dataModel = null;
			c.lockState = new LockState();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	@Override
	public String toString() { // describe adcRllProgram
		return "numRungs=" + sizeOfRungs() + "\n" + "rungs=" + subRungs(0, rungList.size());
	}

}
