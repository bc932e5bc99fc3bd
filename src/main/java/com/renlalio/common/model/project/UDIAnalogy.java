/*
 * Builds side-by-side comparison models of two UDI definitions and their ladder programs, for
 * showing in two grids. applyComparison takes the diff kind of the pair: for EQUAL, INSERT and
 * DELETE it wraps whole programs as identical or redundant copies, and for CHANGE it runs a
 * SequenceDiff over the rungs and, inside changed blocks, over the elements of each rung. Both
 * result programs are filled through addRung calls that share one running position, so matching
 * rows line up across the two sides. Matching rungs and elements are linked to each other as
 * peers. getGridModel1 and getGridModel2 then expose comparedObject1 and comparedObject2 to the
 * view.
 */
package com.renlalio.common.model.project;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.udi.UDIDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Diff.Kind;
import unnamed.ErrorLogger;
import unnamed.SequenceDiff;

import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.DIFFERENT;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.IDENTICAL;
import static com.renlalio.common.model.project.ProjectAnalogy.AnalogyType.REDUNDANT;

/**
 * An analogy class for UDI definitions.
 */
public class UDIAnalogy extends Analogy implements Cloneable {
	
	/**
	 * All setup is passed to the Analogy superclass; UDIAnalogy itself declares no fields, only
	 * the nested comparison types below.
	 */
	public UDIAnalogy(ProjectAnalogy pa, AnalogyOptions ao, Kind k, 
		ProgramSource left, boolean origin, ProgramSource right)
	{
		super(pa, ao, k, left, origin, right);
	}

	/** Returns the name of the program source */
	@Override
	protected String describeSource(ProgramSource source) {
		return (source.getName());
	}

	/** Performs the analogy comparison on a UDI object */
	@Override
	protected void applyComparison(ProjectAnalogy pa, Kind kind, ProgramSource left, ProgramSource right) {
		// A side may be absent, for example the right side of a DELETE; an absent side gives a
		// null program, and nothing below that needs that side's program is reached.
		boolean leftNull = left == null;
		boolean rightNull = right == null;
		GuiRllProgram leftProg = leftNull ? null : (GuiRllProgram) left.getProgram();
		GuiRllProgram rightProg = rightNull ? null: (GuiRllProgram) right.getProgram();

		// Only the sides present are wrapped: DELETE fills only comparedObject1 as REDUNDANT,
		// INSERT fills only comparedObject2 as REDUNDANT, and EQUAL fills both as IDENTICAL.
		if (kind != Kind.CHANGE) {
			ComparedUDIProgram leftComparedProg = null;
			ComparedUDIProgram rightComparedProg = null;
			if (kind == Kind.DELETE || kind == Kind.EQUAL) {
				// Because the type is not DIFFERENT, the program constructor copies every rung of
				// leftProg, so leftProg must be non-null here; only the left side takes the
				// inherited fromWorkspace flag, and the right side always passes false.
				leftComparedProg = new ComparedUDIProgram(IDENTICAL, leftProg, fromWorkspace);
				comparedObject1 = new ComparedUDIDefinition(kind == Kind.EQUAL ? IDENTICAL : REDUNDANT, (UDIDefinition) left, leftComparedProg);
			}
			if (kind == Kind.INSERT || kind == Kind.EQUAL) {
				rightComparedProg = new ComparedUDIProgram(IDENTICAL, rightProg, false);
				comparedObject2 = new ComparedUDIDefinition(kind == Kind.EQUAL ? IDENTICAL : REDUNDANT, (UDIDefinition) right, rightComparedProg);
			}
			// Both programs were copied rung for rung from sources that diffed as equal, so the
			// two rungs at each index are paired as peers.
			if (kind == Kind.EQUAL) {
				leftComparedProg.setPeer(rightComparedProg);
				rightComparedProg.setPeer(leftComparedProg);
			}
		} else {
			// Programs typed DIFFERENT start with no rungs, because the constructor skips copying,
			// and are filled below in diff order.
			ComparedUDIProgram leftComparedProg = new ComparedUDIProgram(DIFFERENT, leftProg, fromWorkspace);
			ComparedUDIProgram rightComparedProg = new ComparedUDIProgram(DIFFERENT, rightProg, false);
			comparedObject1 = new ComparedUDIDefinition(DIFFERENT, (UDIDefinition) left, leftComparedProg);
			comparedObject2 = new ComparedUDIDefinition(DIFFERENT, (UDIDefinition) right, rightComparedProg);

			// Compare rungs
			SequenceDiff sd = new SequenceDiff(analogyOptions);
			SequenceDiff.DiffResult diffs = sd.compare(leftProg, rightProg);

			// idx is the output position shared by both sides and moves forward once per emitted
			// row, so an inserted or deleted rung takes a row on only one side. Example: an EQUAL
			// step of 2 rungs uses positions 0 and 1, then an INSERT of 3 rungs puts right-side
			// rungs at 2 to 4 and leaves idx at 5.
			int idx = 0;
			for (SequenceDiff.DiffStep step : diffs.getSteps()) {
				// getLeft and getRight of a block step carry Integer indices, which sd turns back
				// into the lists of rungs that the step covers.
				List l = sd.getLeftRungs((Integer) step.getLeft());
				List r = sd.getRightRungs((Integer) step.getRight());
				// The count comes from the left list, so the EQUAL branch and the CHANGE fallback
				// read r at the same indices as l.
				int n = l.size();

				switch(step.getType()) {
					case EQUAL:
						for (int i = 0; i < n; i++) {
							addEqualRungs(leftComparedProg, (InstructionRung) l.get(i), rightComparedProg, (InstructionRung) r.get(i), idx++);
						}
						break;
					case INSERT:
						// addRungs returns one compared rung per input rung, so its size moves idx
						// past every inserted rung.
						idx += rightComparedProg.addRungs(REDUNDANT, idx, r).size();
						break;
					case DELETE:
						idx += leftComparedProg.addRungs(REDUNDANT, idx, l).size();
						break;
					case CHANGE:
						// Now do the individual rung changes
						Map changes = diffs.getChanges(step);
						if (changes == null) {
							// Fall back if we are missing changes
							for (int i = 0; i < n; i++) {
								addDifferentRungs(leftComparedProg, (InstructionRung) l.get(i), rightComparedProg, (InstructionRung) r.get(i), idx++);
							}
							break;
						}

						// Each key is one rung-level step, and idx moves forward once per key
						// whatever its type, giving every rung step its own row.
						List rungSteps = new ArrayList<>(changes.keySet());
						for(int j = 0, size = rungSteps.size(); j < size; j++) {
							SequenceDiff.DiffStep rungStep = (SequenceDiff.DiffStep) rungSteps.get(j);
							InstructionRung lrung = (InstructionRung) rungStep.getLeft();
							InstructionRung rrung = (InstructionRung) rungStep.getRight();
							switch (rungStep.getType()) {
								case EQUAL:
									addEqualRungs(leftComparedProg, lrung, rightComparedProg, rrung, idx);
									break;
								case INSERT:
									rightComparedProg.addRung(REDUNDANT, idx, rrung);
									break;
								case DELETE:
									leftComparedProg.addRung(REDUNDANT, idx, lrung);
									break;
								case CHANGE:
									// The value for a changed rung pair is its element diff; with
									// no detail the two rungs are shown whole as different
									// instead.
									SequenceDiff.ElementDiff ed = (SequenceDiff.ElementDiff) changes.get(rungStep);
									if (ed == null) {
										addDifferentRungs(leftComparedProg, lrung, rightComparedProg, rrung, idx);
										break;
									}
									addChangedRungs(leftComparedProg, lrung, rightComparedProg, rrung, idx, ed);
									break;
							}
							idx++;
						}
						break;
				}
			}
		}
	}
	
	/**
	 * Places both rungs at the same position as IDENTICAL and hands each to the other's setPeer.
	 */
	private void addEqualRungs(ComparedUDIProgram leftP, InstructionRung l, ComparedUDIProgram rightP, InstructionRung r, int idx) {
		ComparedGuiRung leftCR = (ComparedGuiRung) leftP.addRung(IDENTICAL, idx, l);
		ComparedGuiRung rightCR = (ComparedGuiRung) rightP.addRung(IDENTICAL, idx, r);
		leftCR.setPeer(rightCR);
		rightCR.setPeer(leftCR);
	}
	
	/**
	 * Argument order is swapped on the right side, so each rung constructor gets its own rung
	 * first and uses the other rung only for comparing comments. addElements then appends that
	 * rung's elements marked IDENTICAL.
	 */
	private void addDifferentRungs(ComparedUDIProgram leftP, InstructionRung l, ComparedUDIProgram rightP, InstructionRung r, int idx) {
		ComparedGuiRung leftCR = (ComparedGuiRung) leftP.addRung(DIFFERENT, idx, l, r);
		ComparedGuiRung rightCR = (ComparedGuiRung) rightP.addRung(DIFFERENT, idx, r, l);
		leftCR.addElements(IDENTICAL, l.getElements());
		rightCR.addElements(IDENTICAL, r.getElements());
		leftCR.setPeer(rightCR);
		rightCR.setPeer(leftCR);
	}
	
	/**
	 * Walks the element diff of one changed rung pair, keeping a separate grid position for each
	 * side, because inserts and deletes advance only one side.
	 */
	private void addChangedRungs(ComparedUDIProgram leftP, InstructionRung l, ComparedUDIProgram rightP, InstructionRung r, int idx, SequenceDiff.ElementDiff<AdcRllElement> ed) {
		ComparedGuiRung leftCR = (ComparedGuiRung) leftP.addRung(DIFFERENT, idx, l, r);
		ComparedGuiRung rightCR = (ComparedGuiRung) rightP.addRung(DIFFERENT, idx, r, l);

		int leftIdx = 0;
		int rightIdx = 0;
		for(SequenceDiff.DiffStep step : ed) {
			AdcRllSimpleElement lse = (AdcRllSimpleElement) step.getLeft();
			AdcRllSimpleElement rse = (AdcRllSimpleElement) step.getRight();
			ComparedUDIElement leftCE = null;
			ComparedUDIElement rightCE = null;
			switch(step.getType()) {
				case EQUAL:
					leftCE = leftCR.addElement(IDENTICAL, lse, leftIdx++);
					rightCE = rightCR.addElement(IDENTICAL, rse, rightIdx++);
					break;
				case INSERT:
					rightCR.addElement(REDUNDANT, rse, rightIdx++);
					break;
				case DELETE:
					leftCR.addElement(REDUNDANT, lse, leftIdx++);
					break;
				case CHANGE:
					// Different elements
					leftCE = leftCR.addElement(DIFFERENT, lse, leftIdx++);
					rightCE = rightCR.addElement(DIFFERENT, rse, rightIdx++);
					break;
			}
			// Peers are linked only for EQUAL and CHANGE steps; inserted or deleted elements have
			// no counterpart and stay unpaired.
			if (leftCE != null && rightCE != null) {
				leftCE.setPeer(rightCE);
				rightCE.setPeer(leftCE);
			}
		}
	}

	/**
	 * With no left object, as for an INSERT, the left grid gets an empty model.
	 */
	@Override
	public GridModel getGridModel1() {
		if (comparedObject1 == null)
			return new AnalogyGridModel(null, null);
		return (new AnalogyGridModel(comparedObject1.getComment(), comparedObject1));
	}

	/**
	 * With no right object, as for a DELETE, the right grid gets an empty model.
	 */
	@Override
	public GridModel getGridModel2() {
		if (comparedObject2 == null)
			return new AnalogyGridModel(null, null);
		return (new AnalogyGridModel(comparedObject2.getComment(), comparedObject2));
	}

	/**
	 * The definition built for one side of the comparison; its program is the ComparedUDIProgram
	 * given at construction, which getComparedProgram casts back. Its category id is always 0.
	 */
	public class ComparedUDIDefinition extends UDIDefinition implements ComparedProgramHost {
		/** The type of this analogy */
		private AnalogyType analogyType;

		public ComparedUDIDefinition(AnalogyType at, UDIDefinition udid, ComparedUDIProgram cup) {
			super(udid, cup);
			analogyType = at;
		}
		@Override
		public AnalogyType getAnalogyType() {
			return(analogyType);
		}

		@Override
		public ComparedUDIProgram getComparedProgram() {
			return((ComparedUDIProgram)getProgram());
		}

		@Override
		public int getCategoryId() {
			return(0);
		}
	}

	/**
	 * A ladder program that holds comparison rungs for one side, with the analogy type of that
	 * side and whether it came from the workspace.
	 */
	public class ComparedUDIProgram extends GuiRllProgram implements ComparedProgram {
		private AnalogyType analogyType;
		private boolean workspaceSide;
		/** Rung columns */
		private int columns;

		private ComparedUDIProgram(AnalogyType at, GuiRllProgram prog, boolean w) {
			analogyType = at;
			workspaceSide = w;
			// The grid is two columns wider than the furthest rung end position of the source, so
			// a maximum end position of 10 gives 12 columns.
			columns = prog.getMaxRungEndPosition() + 2;
	
			// This has a set of rungs
			// Copy them over and mark the rungs for analogy
		
			if (at != DIFFERENT) {
				// For IDENTICAL or REDUNDANT programs every source rung is copied in order to
				// positions 0..n-1 with the program's own type.
				int rungNum = 0;
				for (AdcRllRung r : prog.getRungs()) {
					addRung(at, rungNum++, (InstructionRung)r);
				}
			}
		}
	
		@Override
		public AnalogyType getAnalogyType() {
			return analogyType;
		}
		@Override
		public ComparedRung getComparedRung(int i) {
			return ((ComparedRung)getRung(i));
		}
		@Override
		public boolean isFromWorkspace() {
			return workspaceSide;
		}

		@Override
		public int getColumns() {
			return(columns);
		}
		
		/**
		 * ComparedRung addRung add a comparison rung to the result program
		 *
		 * @param at	Analogy type
		 * @param idx	Index at which a rung is added
		 * @param left	Rung object on the left if present
		 * @param right	Rung object on the right if present
		 *
		 * @return	A new analogy comparison rung.
		 */
		@Override
		public ComparedRung addRung(AnalogyType at, int idx, AdcRllRung left, AdcRllRung right) {
			// A failure to attach the rung is only logged, so callers always get a rung object
			// back, even one that was not added to the program.
			ComparedGuiRung ret = new ComparedGuiRung(at, idx, (InstructionRung)left, (InstructionRung)right);
			try {
				addRung(ret);
			} catch(Exception e) {
				ErrorLogger.log(e);
			}
			return(ret);
		}

		/**
		 * ComparedRung addRung add a comparison rung to the result program for equal or different rungs
		 * @param at	Analogy type
		 * @param idx	Index at which a rung is added
		 * @param r		Rung to add
		 */
		@Override
		public ComparedRung addRung(AnalogyType at, int idx, AdcRllRung r) {
			ComparedGuiRung ret = new ComparedGuiRung(at, idx, (InstructionRung) r);
			try {
				addRung(ret);
			} catch(Exception e) {
				ErrorLogger.log(e);
			}
			return(ret);
		}

		/**
		 * List&lt;ComparedRung&gt; addRungs  adds comparison rungs  to the result program/
		 * @param at	Analogy type
		 * @param idx	Index to add a rung at
		 * @return	A list of added comparison rungs
		 */
		@Override
		public List<ComparedRung> addRungs(AnalogyType at, int idx, List<AdcRllRung> rungs) {
			// Returns one compared rung per input rung, in input order; an empty list adds nothing
			// and returns an empty list.
			List<ComparedRung> ret = new ArrayList<>();
			int rungNum = idx;
			for (AdcRllRung r : rungs)
				ret.add(addRung(at, rungNum++, (InstructionRung) r));
			return(ret);
		}

		/**
		 * void setPeer  sets the peer rung objects for the UDI Analogy.
		 * @param p	The comparison program
		 */
		@Override
		public void setPeer(ComparedProgram p) {
			// Pairs rungs by index, so p must hold at least as many rungs as this program.
			int n = sizeOfRungs();
			for(int i = 0; i < n; i++) {
				ComparedGuiRung ours = (ComparedGuiRung)getRung(i);
				ComparedGuiRung theirs = (ComparedGuiRung)p.getRung(i);
				ours.setPeer(theirs);
				theirs.setPeer(ours);
			}
		}
	}

	/** Rung with comparison elements */
	public class ComparedGuiRung extends InstructionRung implements ComparedRung {
		/**
		 * The comment gets its own analogy type, separate from the rung's, so a rung whose comment
		 * alone changed can be marked on its own.
		 */
		private AnalogyType analogyType;
		private AnalogyType commentAnalogyType;
		/** position in the block */
		private int position;

		/** Position of last programmed element */
		private int lastProgrammedPosition;
	
		/**
		 * A comparison rung 
		 * 
		 * @param at	Analogy type
		 * @param pos	Position in the block
		 * @param left	Left hand side rung of the analogy
		 * @param right	Right hand side rung of the analogy
		 */
		private ComparedGuiRung(AnalogyType at, int pos, InstructionRung left, InstructionRung right) {
			// Builds the rung from the left rung only. When comment comparison is off the comment
			// always counts as IDENTICAL; otherwise the left comment must be non-null for equals
			// to be called.
			this(at, pos, left);

			// Check comments for changes
			commentAnalogyType = analogyOptions.comparesRungComment() ? 
				(left.getComment().equals(right.getComment()) ? IDENTICAL : DIFFERENT) : IDENTICAL;
		}
	
		/**
		 * A comparison rung 
		 * 
		 * @param at	Analogy type
		 * @param pos	Position in the block
		 * @param rung	Rung in question
		 */
		private ComparedGuiRung(AnalogyType at, int pos, InstructionRung rung) {
			// Copies the rung and sub-rung numbers, comment and disabled flag, so the compared
			// rung keeps the identity of its source.
			super();
			setRungNumber(rung.getRungNumber());
			setSubRungNumber(rung.getSubRungNumber());
			setComment(rung.getComment());
			setDisabled(rung.getDisabled());

			analogyType = at;
			commentAnalogyType = at;
			lastProgrammedPosition = rung.getLastProgrammedElementPosition();
			position = pos;
			int rungPos = 0;
			int numInst = 0;
			// Null slots still produce placeholder elements, so grid positions match the source;
			// only non-null instruction elements are counted toward the instruction count.
			for (AdcRllElement e : rung.getElements()) {
				addElement(at, e, rungPos++);
				if (e != null && e.isInstructionElement())
					numInst++;
			}
			setNumInstructions(numInst);
		}
	
		@Override
		public AnalogyType getAnalogyType() {
			return analogyType;
		}

		@Override
		public AnalogyType getCommentAnalogyType() {
			return commentAnalogyType;
		}
		
		@Override
		public AdcRllElement getLastElement() {
			// Returns null when the last programmed position lies beyond the elements this rung
			// holds.
			return (lastProgrammedPosition < sizeOfRung() ? getElement(lastProgrammedPosition) : null);
		}

		@Override
		public int getPosition() {
			return position;
		}
	
		/**
		 *  void addElements adds elements to a GUI rung
		 * @param at	Analogy type
		 * @param elements
		 */
		@Override
		public void addElements(AnalogyType at, List<AdcRllElement> elements) {
			// Find last non-null element and add all elements up to there
			for (int n = elements.size() - 1; n >= 0; n--) {
				// Trailing nulls are dropped while earlier nulls become placeholders: for [a,
				// null, b, null] positions 0 to 2 are added. An empty or all-null list adds
				// nothing.
				AdcRllSimpleElement e = (AdcRllSimpleElement) elements.get(n);
				if (e != null) {
					for (int i = 0; i <= n; i++) {
						addElement(at, (AdcRllSimpleElement) elements.get(i), i);
					}
					return;
				}
			}
		}

		@Override
		public void setPeer(ComparedRung r) {
			if (r instanceof ComparedGuiRung) {
				// Links peers element by element at matching positions, skipping empty slots on
				// this side.
				int n = Math.min(sizeOfRung(), ((ComparedGuiRung) r).sizeOfRung());
				for (int i = 0; i < n; i++) {
					ComparedUDIElement cei = (ComparedUDIElement) getElement(i);
					if (cei != null)
						cei.setPeer((ComparedUDIElement) r.getElement(i));
				}
			}
		}
	
		@Override
		public ComparedUDIElement addElement(AnalogyType at, AdcRllElement e, int rungPos) {
			// A null slot becomes a placeholder element, which is the only kind that keeps the
			// analogy options; a real element is wrapped through the copying constructor.
			ComparedUDIElement ret;
			if (e == null)
				ret = new ComparedUDIElement(at, rungPos, this, analogyOptions);
			else
				ret = new ComparedUDIElement(at, (AdcRllSimpleElement) e, rungPos, this);
			addElement(ret); // Add to the rung
			return ret;
		}
	}

	/** Compared UDI element */
	public static class ComparedUDIElement extends AdcRllSimpleElement implements ComparedElement
	{
		/** Analogy type for this element */
		private AnalogyType analogyType;

		/** Analogy options */
		private AnalogyOptions analogyOptions;

		/** Location Label */
		private String locationLabel;

		/** ComparedUDIElement peerElement  keeps the equivalent on the other side */
		private ComparedUDIElement peerElement;

		/** Constructor dummy */
		private ComparedUDIElement(AnalogyType at, int rungPos, ComparedGuiRung cr, AnalogyOptions ao)
		{
			super(1, 0, null);

			// Only placeholder elements store analogy options; elements built from a real element
			// leave getAnalogyOptions returning null.
			analogyOptions = ao;
			setLocation(at, rungPos, cr);
		}
		
		/**
		 * Constructor stub
		 * 
		 * @param at	Analogy type
		 * @param e		RLL element to use as analogy data
		 * @param rungPos	Position in the grid
		 * @param cr	Comparison rung this element belongs to
		 */
		private ComparedUDIElement(AnalogyType at, AdcRllSimpleElement e, int rungPos, ComparedGuiRung cr) {
			super(e);
			setLocation(at, rungPos, cr);
		}

		private void setLocation(AnalogyType analogyType, int rungPos, ComparedGuiRung cr) {
			// The column in the label is rungPos / 2 + 1, so grid positions 8 and 9 both read
			// Col:5; the rung part comes from cr.getRungId().
			this.analogyType = analogyType;

			// Make a pretty location label (i.e. Rung:9 Col:5)
			locationLabel = "Rung:" + cr.getRungId() + " Col:" + ((rungPos / 2) + 1);
		}

		/**
		 * getter for the analogy type
		 * @return	The analogy type
		 */
		@Override
		public AnalogyType getAnalogyType() {
			return analogyType;
		}
	
		/**
		 * String getLocationLabel  gets a prettyfied text label that identifies location of this
		 * item.
		 * @return The text label.
		 */
		@Override
		public String getLocationLabel() {
			return(locationLabel);
		}

		/**
		 * boolean hasPeerElement.
		 * @return	Whether this analogy has an equivalent on the other side
		 */
		@Override
		public boolean hasPeerElement() {
			// False until setPeer accepts a partner.
			return(peerElement != null);
		}
	
		/**
		 * AdcRllElement getPeerElement.
		 * @return	The element's peer in the other object
		 */
		@Override
		public ComparedUDIElement getPeerElement() {
			return(peerElement);
		}

		/**
		 * getter for the analogy options.
		 * @return The analogy options.
		 */
		@Override
		public AnalogyOptions getAnalogyOptions() {
			return(analogyOptions);
		}

		/**
		 * void setPeer sets the other instance of this object in the comparison object.
		 * @param e The peer element to set.
		 */
		@Override
		public void setPeer(ComparedElement e) {
			// The peer is set only when both sides have an instruction and the left one reports it
			// as comparable; otherwise any earlier peer, null at first, is kept.
			ComparedUDIElement ce = (ComparedUDIElement) e;
			AdcInstruction left = getInstruction();
			AdcInstruction right = ce.getInstruction();
			if (left != null && right != null && left.isComparable(right))
				peerElement = ce;
		}
	}
}
