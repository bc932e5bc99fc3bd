/*
 * Compares two sequences by their longest common subsequence. The list form aligns two lists of
 * items under a Comparator and gives one DiffEntry per aligned position. The program form compares
 * two ladder programs as a list of rung blocks (a rung with its sub-rungs) under AnalogyOptions: its
 * DiffResult holds one step per run of equal, inserted, deleted or changed blocks, whose left and
 * right are the first row of the run on each side (null where the side has none) and whose rows
 * getLeftRungs and getRightRungs return. A changed run also gets the row by row steps inside it,
 * each changed row pair with the element by element steps of the two rows. Where an inserted and a
 * deleted item meet, they are paired as a change.
 */
package unnamed;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;

public class SequenceDiff<T> implements Diff {

	public enum DiffOp {
		EQUAL,
		INSERT,
		DELETE
	}

	/** Decides whether two items are the same; this one uses equals. */
	public static class Comparator<T> {
		public boolean same(T left, T right) {
			return Objects.equals(left, right);
		}
	}

	/** One aligned position: for INSERT, leftIndex is where the right item goes in the left list. */
	public static class DiffEntry {
		private final DiffOp op;
		private final int leftIndex;
		private final int rightIndex;

		DiffEntry(DiffOp op, int leftIndex, int rightIndex) {
			this.op = op;
			this.leftIndex = leftIndex;
			this.rightIndex = rightIndex;
		}

		public DiffOp getOp() {
			return op;
		}

		public int getLeftIndex() {
			return leftIndex;
		}

		public int getRightIndex() {
			return rightIndex;
		}
	}

	/** One step of a comparison: its kind and the item (or first row) on each side. */
	public static class DiffStep {
		private final Kind type;
		private final Object left;
		private final Object right;

		DiffStep(Kind type, Object left, Object right) {
			this.type = type;
			this.left = left;
			this.right = right;
		}

		public Kind getType() {
			return type;
		}

		public Object getLeft() {
			return left;
		}

		public Object getRight() {
			return right;
		}
	}

	/** The element by element steps of two changed rows. */
	public static class ElementDiff<E> implements Iterable<DiffStep> {
		private final List<DiffStep> steps;

		ElementDiff(List<DiffStep> steps) {
			this.steps = steps;
		}

		@Override
		public Iterator<DiffStep> iterator() {
			return steps.iterator();
		}
	}

	public static class DiffResult {
		private final List<DiffStep> steps = new ArrayList<>();
		private final Map<DiffStep, Map<DiffStep, ElementDiff<AdcRllElement>>> changes = new HashMap<>();

		public List<DiffStep> getSteps() {
			return steps;
		}

		/** The row steps of a changed run, each changed row with its element steps; null otherwise. */
		public Map<DiffStep, ElementDiff<AdcRllElement>> getChanges(DiffStep step) {
			return changes.get(step);
		}

		/** Whether the two compared sequences are the same. */
		public boolean isEqual() {
			return steps.stream().allMatch(step -> step.getType() == Kind.EQUAL);
		}
	}

	private List<T> left;
	private List<T> right;
	private Comparator<T> comparator;

	private AnalogyOptions options;
	private final Map<Integer, List<InstructionRung>> leftRows = new HashMap<>();
	private final Map<Integer, List<InstructionRung>> rightRows = new HashMap<>();

	public SequenceDiff(List<T> left, List<T> right, Comparator<T> comparator) {
		this.left = left;
		this.right = right;
		this.comparator = comparator;
	}

	public SequenceDiff(AnalogyOptions options) {
		this.options = options;
	}

	public List<DiffEntry> computeEntries() {
		return align(left, right, comparator::same);
	}

	/** Longest common subsequence of a and b, as EQUAL, DELETE and INSERT entries in order. */
	static <A> List<DiffEntry> align(List<A> a, List<A> b, BiPredicate<A, A> same) {
		int n = a.size();
		int m = b.size();
		int[][] common = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				common[i][j] = same.test(a.get(i), b.get(j)) ? common[i + 1][j + 1] + 1
						: Math.max(common[i + 1][j], common[i][j + 1]);
			}
		}
		List<DiffEntry> entries = new ArrayList<>();
		int i = 0;
		int j = 0;
		while (i < n || j < m) {
			if (i < n && j < m && same.test(a.get(i), b.get(j)) && common[i][j] == common[i + 1][j + 1] + 1) {
				entries.add(new DiffEntry(DiffOp.EQUAL, i++, j++));
			} else if (i < n && (j == m || common[i + 1][j] >= common[i][j + 1])) {
				entries.add(new DiffEntry(DiffOp.DELETE, i++, j));
			} else {
				entries.add(new DiffEntry(DiffOp.INSERT, i, j++));
			}
		}
		return entries;
	}

	/**
	 * Turns aligned entries into steps over items: each run between equal items pairs its deleted
	 * and inserted items as changes, and what is left over stays deleted or inserted.
	 */
	private static <A> List<DiffStep> pairSteps(List<A> a, List<A> b, List<DiffEntry> entries) {
		List<DiffStep> steps = new ArrayList<>();
		List<A> deleted = new ArrayList<>();
		List<A> inserted = new ArrayList<>();
		for (DiffEntry entry : entries) {
			switch (entry.getOp()) {
				case DELETE:
					deleted.add(a.get(entry.getLeftIndex()));
					break;
				case INSERT:
					inserted.add(b.get(entry.getRightIndex()));
					break;
				default:
					flushPairs(steps, deleted, inserted);
					steps.add(new DiffStep(Kind.EQUAL, a.get(entry.getLeftIndex()), b.get(entry.getRightIndex())));
			}
		}
		flushPairs(steps, deleted, inserted);
		return steps;
	}

	private static <A> void flushPairs(List<DiffStep> steps, List<A> deleted, List<A> inserted) {
		int pairs = Math.min(deleted.size(), inserted.size());
		for (int k = 0; k < pairs; k++) {
			steps.add(new DiffStep(Kind.CHANGE, deleted.get(k), inserted.get(k)));
		}
		for (A item : deleted.subList(pairs, deleted.size())) {
			steps.add(new DiffStep(Kind.DELETE, item, null));
		}
		for (A item : inserted.subList(pairs, inserted.size())) {
			steps.add(new DiffStep(Kind.INSERT, null, item));
		}
		deleted.clear();
		inserted.clear();
	}

	// Programs

	public DiffResult compare(AdcRllProgram leftProgram, AdcRllProgram rightProgram) {
		leftRows.clear();
		rightRows.clear();
		List<List<InstructionRung>> leftBlocks = blocks(leftProgram);
		List<List<InstructionRung>> rightBlocks = blocks(rightProgram);
		List<DiffEntry> entries = align(leftBlocks, rightBlocks, this::blocksEqual);

		DiffResult result = new DiffResult();
		int leftRow = 0;
		int rightRow = 0;
		int k = 0;
		while (k < entries.size()) {
			boolean equal = entries.get(k).getOp() == DiffOp.EQUAL;
			List<InstructionRung> leftRun = new ArrayList<>();
			List<InstructionRung> rightRun = new ArrayList<>();
			for (; k < entries.size() && (entries.get(k).getOp() == DiffOp.EQUAL) == equal; k++) {
				DiffEntry entry = entries.get(k);
				if (entry.getOp() != DiffOp.INSERT) {
					leftRun.addAll(leftBlocks.get(entry.getLeftIndex()));
				}
				if (entry.getOp() != DiffOp.DELETE) {
					rightRun.addAll(rightBlocks.get(entry.getRightIndex()));
				}
			}
			Integer leftStart = leftRun.isEmpty() ? null : leftRow;
			Integer rightStart = rightRun.isEmpty() ? null : rightRow;
			Kind kind = equal ? Kind.EQUAL : leftStart == null ? Kind.INSERT : rightStart == null ? Kind.DELETE : Kind.CHANGE;
			DiffStep step = new DiffStep(kind, leftStart, rightStart);
			result.steps.add(step);
			if (leftStart != null) {
				leftRows.put(leftStart, leftRun);
			}
			if (rightStart != null) {
				rightRows.put(rightStart, rightRun);
			}
			if (kind == Kind.CHANGE) {
				result.changes.put(step, compareRows(leftRun, rightRun));
			}
			leftRow += leftRun.size();
			rightRow += rightRun.size();
		}
		return result;
	}

	public List<InstructionRung> getLeftRungs(Integer start) {
		return start == null ? Collections.emptyList() : leftRows.getOrDefault(start, Collections.emptyList());
	}

	public List<InstructionRung> getRightRungs(Integer start) {
		return start == null ? Collections.emptyList() : rightRows.getOrDefault(start, Collections.emptyList());
	}

	private Map<DiffStep, ElementDiff<AdcRllElement>> compareRows(List<InstructionRung> a, List<InstructionRung> b) {
		Map<DiffStep, ElementDiff<AdcRllElement>> rows = new LinkedHashMap<>();
		for (DiffStep step : pairSteps(a, b, align(a, b, this::rowsEqual))) {
			rows.put(step, step.getType() != Kind.CHANGE ? null
					: compareElements((InstructionRung) step.getLeft(), (InstructionRung) step.getRight()));
		}
		return rows;
	}

	/** The element by element steps of two rows. */
	public ElementDiff<AdcRllElement> compareElements(AdcRllRung a, AdcRllRung b) {
		List<AdcRllElement> leftElements = new ArrayList<>(a.getElements());
		List<AdcRllElement> rightElements = new ArrayList<>(b.getElements());
		return new ElementDiff<>(pairSteps(leftElements, rightElements, align(leftElements, rightElements, this::elementsEqual)));
	}

	/** The programmed rows of a program, grouped as a rung followed by its sub-rungs. */
	private static List<List<InstructionRung>> blocks(AdcRllProgram program) {
		List<List<InstructionRung>> blocks = new ArrayList<>();
		if (program == null || program.getRungs() == null) {
			return blocks;
		}
		List<AdcRllRung> rungs = program.getRungs();
		int count = program instanceof GuiRllProgram ? Math.min(((GuiRllProgram) program).getProgrammedRungs(), rungs.size()) : rungs.size();
		for (AdcRllRung rung : rungs.subList(0, Math.max(count, 0))) {
			if (blocks.isEmpty() || rung.isMainRung()) {
				blocks.add(new ArrayList<>());
			}
			blocks.get(blocks.size() - 1).add((InstructionRung) rung);
		}
		return blocks;
	}

	private boolean blocksEqual(List<InstructionRung> a, List<InstructionRung> b) {
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			if (!rowsEqual(a.get(i), b.get(i))) {
				return false;
			}
		}
		return true;
	}

	/** Element by element; a position one row lacks must be empty in the other. */
	private boolean rowsEqual(AdcRllRung a, AdcRllRung b) {
		if (options != null && options.comparesRungComment() && !Objects.equals(a.getComment(), b.getComment())) {
			return false;
		}
		List<AdcRllElement> x = a.getElements();
		List<AdcRllElement> y = b.getElements();
		for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
			if (!elementsEqual(i < x.size() ? x.get(i) : null, i < y.size() ? y.get(i) : null)) {
				return false;
			}
		}
		return true;
	}

	private boolean elementsEqual(AdcRllElement a, AdcRllElement b) {
		if (a == null || b == null) {
			return (a == null || a.isEmpty()) && (b == null || b.isEmpty());
		}
		if (a.isControlElement() != b.isControlElement()) {
			return false;
		}
		if (!a.isControlElement() && (a.getInstruction() == null || b.getInstruction() == null)) {
			return a.getInstruction() == b.getInstruction() && a.getSubType() == b.getSubType();
		}
		return a.matches(b, options == null ? new AnalogyOptions() : options);
	}
}
