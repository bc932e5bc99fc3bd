/*
 * Models one cell of a ladder-logic rung: an instruction cell (elementType 0 with an instruction)
 * or a wiring control cell (elementType 1) whose subType chooses the wire shape. The open-side
 * predicates report which neighbours the cell's wire reaches. getNewControlForEmptyTop and
 * getNewControlForEmptyBottom give the shape a cell takes when the cell above or below it is
 * emptied. For a NULL placeholder cell, isLeftOpen asks the AdcRllProgram for the owning
 * instruction's placements. Copies through clone or the copy constructor also clone the held
 * instruction, so the copy does not share it.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_DIS;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.core.xml.ModelAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Arrays;
import java.util.Objects;

public class AdcRllElement implements Copyable {
	private int elementType = 1; // 1:control
	private int subType = 7; // 7:NEXT
	/**
	 * Only counted as an instruction cell when elementType is 0 and this is non-null; see
	 * isInstructionElement.
	 */
	private AdcInstruction instruction = null;

	/**
	 * Defaults to a control cell of subType 7, which GetControlElementSubTypeName names NEXT.
	 */
	public AdcRllElement() {
		this(1, 7, null);
	}

	public AdcRllElement(int elementType, int subType, AdcInstruction inst) {
		setElementType(elementType);
		setSubType(subType);
		setInstruction(inst);
	}

	// Copy constructor
	public AdcRllElement(AdcRllElement other) {
		elementType = other.elementType;
		subType = other.subType;

		// Clones the instruction so that later edits to either element's instruction do not reach
		// the other.
		instruction = (other.instruction == null) ? null : (AdcInstruction) other.instruction.clone();
	}

	// Getters

	@XmlElement
	public int getElementType() {
		return elementType;
	}

	@XmlElement
	public int getSubType() {
		return subType;
	}

	@XmlElement
	@XmlJavaTypeAdapter(ModelAdapter.class)
	public AdcInstruction getInstruction() {
		return instruction;
	}

	// Setters

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public void setSubType(int eleType) {
		this.subType = eleType;
	}

	public void setInstruction(AdcInstruction ins) {
		instruction = ins;
	}

	@Override
	public AdcRllElement clone() {
		try {
			// super.clone copies elementType and subType; the next line replaces the shared
			// instruction reference with its own clone.
			AdcRllElement cloned = (AdcRllElement) super.clone();
			cloned.instruction = (AdcInstruction) (instruction != null ? instruction.clone() : null);
			return cloned;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Gives names for control subtypes only; 14 and 17 to 20 are used by the open-side methods but
	 * map to UNKNOWN here.
	 */
	public static String GetControlElementSubTypeName(int subType) {
		switch (subType) {
		case 1:
			return "OR_START";
		case 2:
			return "OR_END";
		case 3:
			return "OR_IN_LAST";
		case 4:
			return "OR_IN_CONTINUE";
		case 5:
			return "OR_OUT_LAST";
		case 6:
			return "OR_OUT_CONTINUE";
		case 7:
			return "NEXT";
		case 8:
			return "NEXT_UP";
		case 9:
			return "OR_OUT_LAST_IN_CONT";
		case 10:
			return "OR_OUT_CONT_IN_CONT";
		case 11:
			return "OR_OUT_CONT_IN_LAST";
		case 12:
			return "OR_END_START";
		case 13:
			return "OR_OUT_LAST_DOWN";
		case 15:
			return "NEXT_WIRE_DOWN";
		case 16:
			return "NEXT_WIRE_UP";
		default:
			return "UNKNOWN";
		}
	}

	public static String GetInstructionElementSubTypeName(int subType) {
		switch (subType) {
		case 0:
			return "SINGULAR";
		case 1:
			return "COMPOUND1";
		case 2:
			return "COMPOUND2";
		case 3:
			return "COMPOUND3";
		case 4:
			return "COMPOUND4";
		default:
			return "UNKNOWN";
		}
	}

	public boolean isInstructionElement() {
		// An elementType of 0 with a null instruction is neither an instruction cell nor a control
		// cell, so every instruction predicate below returns false for it.
		return (getElementType() == 0) && (instruction != null);
	}

	public boolean isControlElement() {
		return (getElementType() == 1);
	}

	public boolean isEmpty() {
		return isControlElement() && subType == 0;
	}

	/**
	 * Any control shape other than NEXT and the empty subType 0 counts as a branch shape.
	 */
	public boolean isBranchControlElement() {
		return isControlElement() && subType != 7
				&& subType != 0;
	}

	public boolean isBranchEndControlElement() {
		return isControlElement() && (subType == 5
				|| subType == 6 || subType == 8);
	}

	public boolean isBranchStartControlElement() {
		return isControlElement() && (subType == 3
				|| subType == 4 || subType == 8);
	}

	public boolean isOpenBranchControlElement() {
		return (isControlElement() && (subType == 7
				|| subType == 3 || subType == 4
				|| subType == 6
				|| subType == 9));
	}

	public boolean isOrStartElement() {
		return (isControlElement()
				&& (subType == 1 || subType == 2));
	}

	public boolean isOrOutLastElement() {
		return (isControlElement() && subType == 5);
	}

	public boolean isElbowControlElement() {
		return (isControlElement() && (subType == 16
				|| subType == 15));
	}

	public boolean isElbowUpControlElement() {
		return isControlElement() && getSubType() == 16;
	}

	public boolean isElbowDownControlElement() {
		return isControlElement() && getSubType() == 15;
	}

	public boolean isNextControlElement() {
		return isControlElement() && getSubType() == 7;
	}

	/**
	 * A control cell is left open only for the listed subtypes. A NULL placeholder defers to its
	 * owning instruction. Any other instruction cell is always left open.
	 */
	public boolean isLeftOpen(AdcRllProgram p, int rung, int place) {
		if (isControlElement()) {
			return (subType == 7 || subType == 1
					|| subType == 2 || subType == 5
					|| subType == 6
					|| subType == 9
					|| subType == 10
					|| subType == 11
					|| subType == 12
					|| subType == 13
					|| subType == 14 || subType == 15 || subType == 19);
		}

		// NULL_INSTRUCTION
		if (isNullInstruction()) {
			// The placeholder's position is its row offset below the owning instruction. For
			// example, a placeholder on rung 5 with position 2 points to rung 3 at the same place.
			int orgPlace = ((AdcInst_NULL) getInstruction()).getPosition();
			AdcRllElement ele = p.getElement(rung - orgPlace, place);

			// look up the offset in the rung placements of the original instruction
			int[] index = ele.getInstruction().getRungPlacements();
			// binarySearch needs the placements array sorted ascending. For offset 2 it checks for
			// row 3, so the rows are counted from 1 at the owning rung.
			return Arrays.binarySearch(index, orgPlace + 1) >= 0;
		}

		return true;
	}

	public boolean isRightOpen() {
		// Contacts are the only instruction class that is right open; every other instruction
		// counts as right closed.
		return (getInstruction() instanceof AdcContact)
				|| (isControlElement() && (subType == 7
						|| subType == 1 || subType == 2
						|| subType == 3
						|| subType == 4
						|| subType == 9
						|| subType == 10
						|| subType == 11
						|| subType == 12
						|| subType == 14
						|| subType == 16
						|| subType == 20));
	}

	public boolean isTopOpen() {
		return (isControlElement()
				&& (subType == 3
						|| subType == 4
						|| subType == 5
						|| subType == 6
						|| subType == 8
						|| subType == 9
						|| subType == 10
						|| subType == 11
						|| subType == 14
						|| subType == 17));
	}

	public boolean isBottomOpen() {
		return (isControlElement()
				&& (subType == 1 || subType == 2
						|| subType == 4
						|| subType == 6
						|| subType == 8
						|| subType == 10
						|| subType == 11
						|| subType == 12
						|| subType == 13
						|| subType == 14
						|| subType == 15
						|| subType == 16
						|| subType == 18));
	}

	/**
	 * The switch covers exactly the subtypes isBottomOpen accepts, so -1 always means the cell is
	 * not bottom open. For example, OR_IN_CONTINUE (4) becomes OR_IN_LAST (3), and OR_OUT_CONTINUE
	 * (6) becomes OR_OUT_LAST (5).
	 */
	public int getNewControlForEmptyBottom() {
		// This function returns the new subType of current element
		// only if the current element is bottom-open
		int new_subType = -1;
		if (isControlElement()) {
			switch (subType) {
			case 1:
			case 2:
			case 12:
				new_subType = 7;
				break;
			case 4:
				new_subType = 3;
				break;
			case 6:
				new_subType = 5;
				break;
			case 8:
				new_subType = 17;
				break;
			case 10:
			case 11:
			case 14:
				new_subType = 9;
				break;
			case 13:
			case 15:
				new_subType = 19;
				break;
			case 16:
				new_subType = 20;
				break;
			case 18:
				new_subType = 0;
				break;

			default:
				// Nothing to do
				break;
			}
		}

		return new_subType;
	}

	/**
	 * The switch covers exactly the subtypes isTopOpen accepts, and any other cell yields -1. For
	 * example, OR_OUT_LAST_IN_CONT (9) becomes NEXT (7), and 17 becomes the empty subType 0.
	 */
	public int getNewControlForEmptyTop() {
		// This function returns the new subType of current element
		// only if the current element is top-open
		int new_subType = -1;
		if (isControlElement()) {
			switch (subType) {
			case 3:
				new_subType = 20;
				break;
			case 4:
				new_subType = 16;
				break;
			case 5:
				new_subType = 19;
				break;
			case 6:
				new_subType = 13;
				break;
			case 8:
				new_subType = 18;
				break;
			case 9:
				new_subType = 7;
				break;
			case 10:
			case 11:
			case 14:
				new_subType = 12;
				break;
			case 17:
				new_subType = 0;
				break;

			default:
				// Nothing to do
				break;
			}
		}

		return new_subType;
	}

	public boolean containInstruction() {
		// isInstructionElement already requires a non-null instruction, so the second test never
		// changes the result.
		if (isInstructionElement() && (getInstruction() != null)) {
			return true;
		}
		return false;
	}

	public boolean containEndInstruction() {
		if (isInstructionElement() && (getInstruction() instanceof AdcInst_END)) {
			return true;
		}
		return false;
	}

	public boolean containNopInstruction() {
		if (isInstructionElement() && (getInstruction() instanceof AdcInst_NOP)) {
			return true;
		}
		return false;
	}

	public boolean isTerminalInstruction() {
		if (isInstructionElement() && (getInstruction() != null) && getInstruction().isTerminal()) {
			return true;
		}
		return false;
	}

	public boolean isNullInstruction() {
		if (isInstructionElement() && (getInstruction() instanceof AdcInst_NULL)) {
			return true;
		}
		return false;
	}

	public boolean isDisableInstruction() {
		return (isInstructionElement() && (getInstruction() instanceof AdcInst_DIS));
	}

	@Override
	public boolean equals(Object t) {
		if (!(t instanceof AdcRllElement)) {
			return false;
		}

		AdcRllElement obj = (AdcRllElement) t;

		if (this.isControlElement()) {
			return obj.isControlElement() && (this.subType == obj.subType);
		}

		return !obj.isControlElement() && Objects.equals(this.instruction, obj.instruction);
	}

	@Override
	public int hashCode() {
		if (isControlElement()) {
			return subType;
		}
		return Objects.hashCode(instruction);
	}

	// whether compared element is equivalent to current element
	public boolean matches(AdcRllElement obj, AnalogyOptions options) {
		if (this.isControlElement()) {
			return obj.isControlElement() && (this.getSubType() == obj.getSubType());
		}

		return getInstruction().matches(obj.getInstruction(), options);
	}

	// like matches, except that only the terminal status and, for terminal
	// instructions, the instruction class are compared
	public boolean matchesShallow(AdcRllElement obj) {
		AdcInstruction oins = getInstruction();
		// A null element or a missing instruction counts as non-terminal. So two non-terminal
		// cells always match, whatever their content.
		AdcInstruction iins = (obj != null) ? obj.getInstruction() : null;

		boolean oterm = (oins == null) ? false : oins.isTerminal();
		boolean iterm = (iins == null) ? false : iins.isTerminal();

		if (oterm && iterm) {
			return (oins.getClass() == iins.getClass());
		} else if (oterm != iterm) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();

		output.append("\nAdcRllElement::");
		output.append("elementType=");

		// Any elementType other than 0 is printed as CONTROL, with names from the control table.
		if (elementType == 0) {
			output.append("INSTRUCTION");
			output.append(",subType=");
			output.append(GetInstructionElementSubTypeName(subType));
			output.append(instruction);
		} else {
			output.append("CONTROL");
			output.append(",subType=");
			output.append(GetControlElementSubTypeName(subType));
		}

		return output.toString();
	}

}
