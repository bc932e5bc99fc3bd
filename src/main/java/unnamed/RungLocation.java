/*
 * Identifies a rung by program name, rung number and sub-rung number. It also records whether the
 * rung lies inside a UDI definition and, when it comes from a jump or subtask call, the called
 * instruction's name. Equality and order use only the UDI flag, the program name and the two
 * numbers. The instruction name, index and sub-rung list therefore never affect equals or
 * compareTo. The index and sub-rung list are mutable slots for callers that build nested rung
 * lists.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;

import java.util.ArrayList;
import java.util.List;

/**
 * A RungLocation object identifies a rung by program name, rung number
 * and sub-rung number, and records whether the rung lies in a UDI
 * definition. RungLocations are ordered by these values.
 *
 */
public class RungLocation implements Comparable<Object> {

    private String programName;
    private boolean inUdi;
    private String instructionName;
    private int rungNumber;
    private int subRungNumber;

    /**
     * Stays 0 until setIndex is called, because no constructor assigns it.
     */
    private int index; // place within a larger list
    /**
     * Each instance starts with its own empty list. getSubRungs returns that same list, so callers
     * can change it directly.
     */
    private List<RungLocation> subRungs = new ArrayList<RungLocation>();

    /**
     * Constructs rung location object
     */
    public RungLocation(String programName, int rungNumber, int subRungNumber, AdcInstruction instr) {
        this.programName = programName;
        this.rungNumber = rungNumber;
        this.subRungNumber = subRungNumber;
        // Only jump instructions supply a name; any other instruction leaves it null. instr must
        // not be null, since the next line calls it.
        this.instructionName = instr instanceof AdcJumpInstruction ? ((AdcJumpInstruction) instr).getName() : null;
        this.inUdi = instr.isInUdiDef();
    }

    public RungLocation(RungNode node, int rungNumber, int subRungNumber) {
        this.programName = node.getTaskName();
        this.rungNumber = rungNumber;
        this.subRungNumber = subRungNumber;
        // Only subtask-call nodes supply a name, taken from their instruction.
        this.instructionName = node instanceof SubtaskCallInstruction ? ((SubtaskCallInstruction) node).getInstruction().getName() : null;
        this.inUdi = node.isCallableContext();
    }

    /**
     * Gets program name
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * Gets inUdi
     */
    public boolean isInUdi() {
        return inUdi;
    }

    /**
     * Gets rung number
     */
    public int getRungNumber() {
        return rungNumber;
    }

    /**
     * Gets sub rung number
     */
    public int getSubRungNumber() {
        return subRungNumber;
    }

    /**
     * Gets instruction name
     */
    public String getInstructionName() {
        return instructionName;
    }

    /**
     * Get's the index of the rung relative to a larger list of rungs.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Get's the set of SubRungs indexed by this RungLocation
     */
    public List<RungLocation> getSubRungs() {
        return subRungs;
    }

    /**
     * Set's the index of the rung relative to a larger
     * list of rungs.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Add's sub-rung to this parent directive
     */
    public void addSubRung(RungLocation subRung) {
        this.subRungs.add(subRung);
    }

    /**
     * Compares the specified object with this rung for order. Returns a negative integer,
     * zero, or a positive integer as this object is less than, equal to, or greater than
     * the specified object.
     *
     * @param o the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     * is less than, equal to, or greater than the specified object.
     * @throws ClassCastException if the specified object is not a RungLocation.
     */
    public int compareTo(Object o) {
        // Throws ClassCastException for an argument that is not a RungLocation and
        // NullPointerException for null.
        return this.compareRung((RungLocation) o);
    }

    /**
     * Compare one RungLocation to another. Rung locations in UDI definitions
     * are placed before the others. Otherwise, comparison is based on program
     * name, rung number and sub-rung number.
     *
     * @param rung the location to which this rung should be compared
     * @return the integer used to order the two rungs
     */

    public int compareRung(RungLocation rung) {
        int c;
        // Each assignment runs only if the previous comparison tied, so the first difference
        // decides. UDI rungs sort first, then program name, rung number and sub-rung number.
        // Example: same program and flag with rungs 4 and 7 give 4 - 7 = -3.
        if ((c = inUdi == rung.inUdi ? 0 : inUdi ? -1 : 1) == 0 &&
                (c = programName.compareTo(rung.programName)) == 0 &&
                (c = rungNumber - rung.rungNumber) == 0) {
            c = subRungNumber - rung.subRungNumber;
        }
        return c;
    }

    public boolean equals(Object o) {
        if (o instanceof RungLocation) {
            RungLocation rung = (RungLocation) o;
            // Compares the same four fields as compareRung, so equal locations also compare as 0.
            return inUdi == rung.inUdi &&
                    programName.equals(rung.programName) &&
                    rungNumber == rung.rungNumber &&
                    subRungNumber == rung.subRungNumber;
        }
        else {
            return false;
        }
    }

    public int hashCode() {
        // Uses the same four fields as equals, so equal locations share a hash code.
        int h = inUdi ? 1 : 0;
        h = 31 * h + (programName == null ? 0 : programName.hashCode());
        h = 31 * h + rungNumber;
        h = 31 * h + subRungNumber;
        return h;
    }

    public String toString() {
        // The UDI flag and instruction name are not printed, so two unequal locations can print
        // alike.
        return "Program Name: " + programName + ", Rung Number: " + rungNumber + ", SubRung Number: " + subRungNumber;
    }

} // RungLocation
