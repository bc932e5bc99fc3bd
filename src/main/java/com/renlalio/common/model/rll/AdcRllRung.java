/*
 * Models one rung of a ladder program as a row of position slots. A null slot is an empty
 * position, and every scanner here skips nulls. Most queries walk the slots from the right to find
 * the last programmed element and judge the rung by it: whether it ends in a terminal, END or NOP
 * instruction, where its right edge falls, and whether it can merge with a neighbouring rung.
 * Rungs are ordered by rung number and then sub-rung number, and sub-rung 0 marks the main rung.
 * Disabling a rung pushes the enabled flag down to the instructions already in its slots.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.CommentXmlAdapter;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Vector;

public class AdcRllRung implements Copyable, Comparable<AdcRllRung> {

    /**
     * Read once from AdcSystem when the class loads; getRungEndPosition caps its result at one
     * below this value.
     */
    public static final int maxPositions = AdcSystem.getMaxRungPositions();

    private int               rungNumber          = 0;
    private int               subRungNumber       = 0;
    private Vector<AdcRllElement> elements            = new Vector<AdcRllElement>();
    private String            comment             = "";
    private boolean           disabled            = false;
    /**
     * Transient, so Java serialization skips it, and clone always resets it to false.
     */
    private transient boolean   debugged;

    public AdcRllRung() {
        super();
    }

    /**
     * The copy always gets a new Vector, but with isIncludeInstructions it shares the same element
     * objects with toCopy rather than cloning them; use clone() for independent elements. Without
     * the flag the copy keeps the numbers, comment and disabled state but has no slots.
     */
    public AdcRllRung(AdcRllRung toCopy, boolean isIncludeInstructions) {
        super();
        rungNumber    = toCopy.rungNumber;
        subRungNumber = toCopy.subRungNumber;
        disabled      = toCopy.disabled;
        comment       = toCopy.comment;

        if (isIncludeInstructions) {
            elements.addAll(toCopy.elements);
        }
    }

    @XmlElement
    public int getRungNumber() {
        return rungNumber;
    }

    @XmlElement
    public int getSubRungNumber() {
        return subRungNumber;
    }

    @XmlElement
    public Vector<AdcRllElement> getElements() {
        return elements;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CommentXmlAdapter.class)
    public String getComment() {
        return comment;
    }

    @XmlElement
    public boolean getDisabled() {
        return disabled;
    }

    @XmlElement
    public boolean isDebugged() {
        return debugged;
    }

    public void setRungNumber(int rungNumber) {
        this.rungNumber = rungNumber;
    }

    public void setSubRungNumber(int subRungNumber) {
        this.subRungNumber = subRungNumber;
    }

    public void setElements(Vector<AdcRllElement> elements) {
        this.elements = elements;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Only instructions in slots at the time of the call are updated, so elements added afterwards
     * keep their own enabled state. Null slots and elements without an instruction are skipped.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;

        boolean enabled = !disabled;

        for (AdcRllElement element : elements) {
            if (element == null) {
                continue;
            }
            AdcInstruction instruction = element.getInstruction();
            if (instruction == null) {
                continue;
            }
            instruction.setEnabled(enabled);
        }
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * A rung runs only when it is not disabled and its last non-null element carries an
     * instruction that reports itself executable. An empty rung, or one whose last element has no
     * instruction, returns false.
     */
    public boolean isExecutable() {
        if (disabled) {
            return false;
        }

        AdcInstruction instruction = getLastInstruction();

        if (instruction == null) {
            return false;
        }

        return instruction.isExecutable();
    }

    /**
     * Unlike the copy constructor, this clones each element into a fresh Vector and keeps null
     * slots as null, so positions line up with the source.
     */
    @Override
    public AdcRllRung clone() {
        try {
            AdcRllRung clonedRung = (AdcRllRung) super.clone();

            clonedRung.elements = new Vector<>();

            for (AdcRllElement element : elements) {
                clonedRung.elements.add(element == null ? null : element.clone());
            }

            clonedRung.debugged = false;

            return clonedRung;
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException from Object.clone is rethrown unchecked, so callers
            // need no catch.
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Rung numbers are zero-based but shown one-based: rung 4 with sub-rung 0 gives "5", and rung
     * 4 with sub-rung 2 gives "5.2".
     */
    public String getRungId() {
        String rungId = String.valueOf(getRungNumber() + 1);

        return isMainRung() ? rungId : rungId + "." + String.valueOf(getSubRungNumber());
    }

    public int sizeOfRung() {
        return elements.size();
    }

    /**
     * Out-of-range positions, including negative ones, give null, which is the same value an empty
     * slot gives.
     */
    public AdcRllElement getElement(int position) {
        return (position >= 0 && position < elements.size()) ? (elements.get(position)) : null;
    }

    /**
     * Out-of-range positions are ignored without error; use addElement to grow the rung.
     */
    public void setElement(int elementPos, AdcRllElement aElement) {
        if (elementPos >= 0 && elementPos < elements.size()) {
            elements.set(elementPos, aElement);
        }
    }

    public AdcRllElement getFirstElement() {
        return (elements.size() > 0) ? (elements.get(0)) : null;
    }

    /**
     * Returns the rightmost non-null slot, or null when the rung is empty or every slot is null.
     */
    public AdcRllElement getLastElement() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            return element;
        }
        return null;
    }

    /**
     * Returns a new Vector holding the range. When trimSize yields 0, for example because start
     * lies outside the slots, it returns null rather than an empty list.
     */
    public Vector<AdcRllElement> subElements(int start, int sublistSize) {
        int trimmedSize = trimSize(start, sublistSize);
        return (trimmedSize > 0) ? (new Vector<AdcRllElement>(elements.subList(start, start + trimmedSize))) : null;
    }

    public boolean addElement(AdcRllElement aElement) {
        return elements.add(aElement);
    }

    /**
     * An invalid position is caught and printed to standard output instead of being thrown, and
     * the rung is left unchanged.
     */
    public void addElement(int elementPos, AdcRllElement aElement) {
        try {
            elements.add(elementPos, aElement);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void removeElement(int elementPos) {
         elements.remove(elementPos);
    }

    /**
     * Orders by rung number, then by sub-rung number, using comparisons rather than subtraction so
     * extreme values cannot overflow. For example, (2,0) sorts before (2,1), which sorts before
     * (3,0).
     */
    @Override
    public int compareTo(AdcRllRung rung) {
        int otherRungNumber = rung.getRungNumber();
        int otherSubRungNumber = rung.getSubRungNumber();
        return rungNumber > otherRungNumber ? 1 : rungNumber < otherRungNumber ? -1 : subRungNumber > otherSubRungNumber ? 1 : subRungNumber < otherSubRungNumber ? -1 : 0;
    }

    /**
     * Gives null for an out-of-range or empty position, and also for an element that reports it
     * contains no instruction.
     */
    public AdcInstruction getInstruction(int elementPos) {
        AdcRllElement element = getElement(elementPos);

        return (element == null) ? (null) : (element.containInstruction()) ? (element.getInstruction()) : (null);
    }

    public AdcInstruction getLastInstruction() {
        AdcRllElement lastElement = getLastElement();
        return (lastElement == null) ? null : lastElement.getInstruction();
    }

    /**
     * True only when the last non-null element is a terminal instruction; an empty rung is not
     * defined.
     */
    public boolean isDefinedRung() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            return element.isTerminalInstruction();
        }
        return false;
    }

    /**
     * Tests only the rung number marker -1, which is separate from isDefinedRung's check of the
     * rung's contents.
     */
    public boolean isUndefinedRung() {
        return rungNumber == -1;
    }

    public boolean isMainRung() {
        return subRungNumber == 0;
    }

    public boolean isSubRung() {
        return subRungNumber != 0;
    }

    /**
     * Judges only the last non-null element, so an END instruction earlier in the rung does not
     * count.
     */
    public boolean isEndRung() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            return element.containEndInstruction();
        }
        return false;
    }

    /**
     * Performs the same check as isEndRung.
     */
    public boolean isProgrammedEndRung() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            return element.containEndInstruction();
        }
        return false;
    }

    public boolean isNopRung() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            return element.containNopInstruction();
        }
        return false;
    }

    /**
     * Scans left to right and stops at the first terminal instruction, so a branch control element
     * counts only if it appears before that terminal.
     */
    public boolean hasBranchControl() {
        for (AdcRllElement element : elements) {
            if (element == null) {
                continue;
            }
            if (element.isBranchControlElement()) {
                return true;
            }
            if (element.isTerminalInstruction()) {
                return false;
            }
        }

        return false;
    }

    /**
     * Returns 0 both when only slot 0 is programmed and when the rung is empty or all null, so the
     * result alone does not tell these cases apart.
     */
    public int getLastProgrammedElementPosition() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            if (elements.get(elementPos) == null) {

                continue;
            }
            return elementPos;
        }
        return 0;
    }

    /**
     * Returns -1 when no slot is programmed.
     */
    public int getRungEndPosition() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            // A right-open element reaches one position further to the right.
            int rungEndPos = element.isRightOpen() ? elementPos + 1 : elementPos;

            // Rounds to an odd position. An element at slot 4 gives 5, and one at slot 5 gives 5.
            // A right-open element at slot 5 gives 6, which becomes 7.
            rungEndPos = (rungEndPos / 2) * 2 + 1;
            rungEndPos = Math.min(rungEndPos, maxPositions - 1);

            return rungEndPos;
        }
        return -1;
    }

    /**
     * Clamps a requested length to the slots that exist from start onward. With 10 slots, start 3
     * and length 20 give 7. A start outside the slots, or a length that is not positive, gives 0.
     */
    public int trimSize(int start, int sublistSize) {
        int trimSize = 0;
        int size = elements.size();

        if (start >= 0 && start < size && sublistSize > 0) {
            int elementsAfterStart = size - start;
            trimSize = sublistSize <= elementsAfterStart ? sublistSize : elementsAfterStart;
        }
        return trimSize;
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < elements.size();
    }

    /**
     * From the right, the first non-null element must be a control element. Sub-type 1 or 2
     * returns its position, sub-type 7 is passed over and the scan moves left, and anything else
     * ends with -1. For example, slots [instruction, control 2, control 7] return 1.
     */
    public int getMergeRungBelowPosition() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            if (!element.isControlElement()) {
                return -1;
            }
            if ((element.getSubType() == 1)
                    || (element.getSubType() == 2)) {
                return elementPos;
            }
            if (element.getSubType() == 7) {
                continue;
            }
            return -1;
        }
        return -1;
    }

    /**
     * The last non-null element must be a terminal instruction other than END. From there the scan
     * walks left over instruction elements and sub-type 7 control elements until it meets a
     * control element of sub-type 3 or 4, and returns that position. Any other control element, or
     * a non-control element without an instruction, gives -1.
     */
    public int getMergeRungAbovePosition() {
        for (int elementPos = elements.size() - 1; elementPos >= 0; elementPos--) {
            AdcRllElement element = elements.get(elementPos);

            if (element == null) {
                continue;
            }
            if (!element.isTerminalInstruction() || element.containEndInstruction()) {
                return -1;
            }
            for (int j = elementPos - 1; j >= 0; j--) {
                element = elements.get(j);
                if (element == null) {
                    continue;
                }
                if (element.isControlElement()) {
                    if ((element.getSubType() == 3)
                            || (element.getSubType() == 4)) {
                        return j;
                    } else if (element.getSubType() == 7) {
                        continue;
                    }
                    return -1;
                } else if (!element.containInstruction()) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * After this call, any method that reads the slots throws NullPointerException.
     */
    public void destroy() {
        elements = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\nAdcRllRung::");
        sb.append("rungNumber=");
        sb.append(rungNumber);
        sb.append(",subRungNumber=");
        sb.append(subRungNumber);
        sb.append(",numElements=");
        sb.append(sizeOfRung());
        sb.append("\nprogrammedElements=");
        // A subList over the full size prints every slot, null ones included.
        sb.append(elements.subList(0, sizeOfRung()));

        return sb.toString();
    }
}
