/*
 * Models one ladder-logic rung as a Vector of slots inherited from AdcRllRung, where a null slot
 * is blank, a control element wires across a cell and an instruction element wraps an
 * AdcInstruction. Construction pads the Vector to maxPositions, wires the cells before the END
 * position and then places END. Every edit ends in fillElement or fillRange, which write only to
 * positions isValidPosition accepts. The fill, insert, delete and remove methods also keep a
 * separate numInstructions counter. Queries scan from findLastEffectiveElementPosition,
 * getRungCondition sorts the layout into wiring codes, and grow and trim widen or narrow the rung
 * by moving its rightmost element.
 */
package com.renlalio.common.model.rll;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.system.AdcSystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Represents a RLL rung logic composed of instructions and control elements.
 */
public class InstructionRung extends AdcRllRung {
    /**
     * Read once when the class loads; grow and trim use it as the number of slots they add or
     * blank in one call.
     */
    private static final int rungLength = AdcSystem.getRungSegmentLength();

    /**
     * false - the rung is unmodified
     * true - the rung has been modified
     */
    private boolean saveDirty = false;

    /**
     * Like saveDirty and transferDirty, this changes only through its setter; no edit method in
     * this class sets it.
     */
    private boolean monitorDirty;

    /**
     * Default Constructor.
     */
    public InstructionRung() {
    }

    /**
     * Constructor method, creates a base rung with the given rung number.
     *
     * @param rungNumber the rung number
     */
    public InstructionRung(int rungNumber) {
        // Takes the END position from AppSettings, so the rung width follows that setting at
        // construction time.
        this(rungNumber, AppSettings.getLastElementPosition());
    }

    /**
     * Constructor method, creates a base rung with rung number and END position.
     *
     * @param rungNumber the rung number
     * @param endPosition the position of the END instruction
     */
    public InstructionRung(int rungNumber, int endPosition) {
        this(rungNumber, 0, endPosition);
    }

    /**
     * Constructor method, creates a base rung with rung number, sub-rung number, and END position.
     *
     * @param rungNumber the rung number
     * @param subRungNumber number of sub-rung
     * @param endPosition the position of the END instruction
     */
    public InstructionRung(int rungNumber, int subRungNumber, int endPosition) {
        // Expand rung to be able to accommodate finite length of rung min
        fillWithNulls();

        // Clamps END into the last slot: with endPosition 20 and maxPositions 16, END goes to slot
        // 15, while smaller values are used as given.
        int visibleLad = Math.min(endPosition, maxPositions -1);

        setRungNumber(rungNumber);
        setSubRungNumber(subRungNumber);
        // The counter starts at zero, and fillInstructionElement below raises it to one when the
        // END slot holds no instruction yet.
        setNumInstructions(0);
        // Wires slots 0 through visibleLad - 1; fillRange writes one shared control element object
        // into every one of these slots.
        fillControlElements(7, 0, visibleLad);

        final AdcInst_END end = new AdcInst_END();
        end.init();
        // END goes into the slot just right of the wired run.
        fillInstructionElement(end, visibleLad);
    }

    /**
     * Pads with nulls up to maxPositions so that Vector.set in fillElement has a slot to write at
     * each index; a larger Vector is never shrunk, and the call does nothing once the size reaches
     * maxPositions.
     */
    public void fillWithNulls() {
        final Vector elements = getElements();

        for (int i = elements.size(); i < maxPositions; i++) {
            elements.add(null);
        }
    }
    /**
     * Return the number of instructions in this rung.
     * @return int
     */
    private int numInstructions = 0;
    /**
     * This counter is kept up to date only by the fill, insert, delete and remove methods and is
     * never recomputed from the slots; getInstructions().size() gives the count taken from the
     * slots themselves.
     */
    public int getNumInstructions() {
        return numInstructions;
    }

    /**
     * States true when the rung has had unsaved modifications made.
     * @return the saveDirty flag
     */
    public boolean getSaveDirty() {
        return saveDirty;
    }

    private boolean transferDirty = false;
    /**
     * A plain flag for callers; this class changes it only through setTransferDirty.
     */
    public boolean getTransferDirty() {
        return transferDirty;
    }

    /**
     * @return the monitorDirty
     */
    public boolean isMonitorDirty() {
        return monitorDirty;
    }

    /**
     * @param numInstructions the numInstructions to set
     */
    public void setNumInstructions(int numInstructions) {
        this.numInstructions = numInstructions;
    }

    /**
     * @param saveDirty the saveDirty to set
     */
    public void setSaveDirty(boolean saveDirty) {
        this.saveDirty = saveDirty;
    }

    /**
     * @param transferDirty the transferDirty to set
     */
    public void setTransferDirty(boolean transferDirty) {
        this.transferDirty = transferDirty;
    }

    /**
     * @param monitorDirty the monitorDirty to set
     */
    public void setMonitorDirty(boolean monitorDirty) {
        this.monitorDirty = monitorDirty;
    }

    /**
     * Get a list of the instructions in this rung.
     * @return List
     */
    public List<AdcInstruction> getInstructions() {
        ArrayList<AdcInstruction> instructions = new ArrayList<AdcInstruction>();
        // Scans left to right up to the last non-null slot, so the list is in rung order; on an
        // empty rung only slot 0 is checked and the list is empty.
        int lastPosition = findLastEffectiveElementPosition();
        for (int i = 0; i <= lastPosition; i++) {
            AdcRllElement element = getElement(i);
            if (element != null && element.containInstruction()) {
                instructions.add(element.getInstruction());
            }
        }
        return instructions;
    }

    /**
     * Get a list of instructions of a certain type in this rung.
     * @param type The type of instruction to look for
     * @return List
     */
    public <T extends AdcInstruction> List<T> getInstructions(Class<T> type) {
        AdcInstruction instruction;
        ArrayList<T> instructions = new ArrayList<T>();

        // Scans right to left, so the result is in reverse rung order, unlike getInstructions().
        for (int i = findLastEffectiveElementPosition(); i >= 0; --i) {
            AdcRllElement element = getElement(i);
            // The ternary assigns instruction in both branches: a null element sets it to null and
            // makes the test true, and otherwise it takes the element's instruction and skips the
            // slot when that is null.
            if ((null == element) ? (instruction = null) == null : (instruction = element.getInstruction()) == null) {
                continue;
            }
            // isInstance also accepts subclasses of type, and cast gives a typed list without an
            // unchecked cast.
            if (type.isInstance(instruction)) {
                instructions.add(type.cast(instruction));
            }
        }
        return instructions;
    }

    /**
     * Get a list of all instructions of any of the given types in this rung.
     * @param types the instruction types to look for
     * @return List
     */
    public List<AdcInstruction> getInstructions(final Class<?>... types) {
        ArrayList<AdcInstruction> instructions = new ArrayList<AdcInstruction>();

        // Also right to left, so the order is reversed.
        for (int i = findLastEffectiveElementPosition(); i >= 0; --i) {
            AdcRllElement element = getElement(i);
            AdcInstruction instruction;
            // An instruction is kept when it is an instance of any listed class; with no types
            // given, anyMatch is false and the list is empty.
            if ((null != element) && (null != (instruction = element.getInstruction())) && Arrays.stream(types).anyMatch(e -> e.isInstance(instruction))) {
                instructions.add(instruction);
            }
        }
        return instructions;
    }

    /**
     * Read CustomName instructions from the Instruction Rung Elements.
     *  This method will fill a Map with lists of CustomName Instruction found by Identifiable owner
     * @param customNameMap Map of CustomName Instructions sorted by Owner of Instruction
     * @param executableOwners List of owners that should be considered executable
     */
    public void collectCustomNameInstructions(final Map<Copyable.Identifiable, List<CustomNameInstruction>> customNameMap, final List<Copyable.Identifiable> executableOwners) {
        // Walks the whole Vector, not just up to the last filled slot, and casts each non-null
        // element to AdcRllSimpleElement; any other element type throws ClassCastException. Each
        // element adds its own entries to customNameMap.
        getElements().stream().filter(e -> (e != null)).forEach(
                e -> ((AdcRllSimpleElement) e).collectCustomNameInstructions(customNameMap, executableOwners));
    }

    /**
     * Provides ability to search for one or more instructions that have a methodName or match a method pattern and
     * optionally do not match another method pattern.  An instruction is included when it has the named method and
     * either matches the include pattern or does not match the exclude pattern.
     * @param methodName Name of Method that we want to find in instruction
     * @param includeMethodPatternString Regex string that describes more general set of methods to optionally match. Ignored if null
     * @param excludeMethodPatternString Regex string that describes more general set of methods that can't match. Ignored if null
     * @return List
     */
    public List<AdcInstruction> getInstructions(final String methodName, final String includeMethodPatternString, final String excludeMethodPatternString) {
        AdcInstruction instruction;
        final ArrayList<AdcInstruction> instructions = new ArrayList<AdcInstruction>();

        // Right to left like the typed variants; a slot stays a candidate only if its
        // instruction's public methods, inherited ones included, contain methodName exactly.
        for (int i = findLastEffectiveElementPosition(); i >= 0; --i) {
            boolean includeInstructionMatched=false;
            boolean hasMethodName =false;
            boolean excludeInstructionMatched=false;
            final AdcRllElement element = getElement(i);
            if ((null == element) ? (instruction = null) == null : (instruction = element.getInstruction()) == null) {
                continue;
            }
            // getMethods lists only public methods, so non-public methods never count toward any
            // of the three checks.
            Method[] methods = (instruction != null ? instruction.getClass().getMethods() : new Method[0]);
            for (int m=0; m<methods.length; m++) {
                final String thisMethodName = methods[m].getName();
                if (thisMethodName.equals(methodName)){
                    hasMethodName = true;
                }
                if (null != includeMethodPatternString){
                    // String.matches needs the whole method name to match the regex, not just part
                    // of it.
                    if (thisMethodName.matches(includeMethodPatternString)){
                        includeInstructionMatched = true;
                    }
                }
                if (null != excludeMethodPatternString){
                    if (thisMethodName.matches(excludeMethodPatternString)){
                        excludeInstructionMatched = true;
                    }
                }
            }
            if (!hasMethodName){
                continue;
            }
            // Exclusion wins only when include found nothing: with methodName getTag, include null
            // and exclude set.*, an instruction having getTag and setTag is dropped; with include
            // get.* it is kept, because getTag matched.
            if (!includeInstructionMatched && excludeInstructionMatched){
                continue;
            }
            instructions.add(instruction);
        }
        return instructions;
    }

    /**
     * Returns true if there is an instruction at the given position.
     * @param position The position to check
     * @return boolean
     */
    public boolean hasInstruction(int position) {
        // Relies on getInstruction, the same check fillInstructionElement uses to decide whether
        // the counter grows.
        if (getInstruction(position) != null) {
            return true;
        }
        return false;
    }

    public int getLastInstructionPosition() {
        // Returns the last filled slot, whether or not that slot holds an instruction.
        return findLastEffectiveElementPosition();
    }

    /**
     * Return the position of the last non-null element in the rung. Zero indexed.
     * Return zero if rung is completely empty.
     * @return int
     */
    public int findLastEffectiveElementPosition() {
        int rungSize = sizeOfRung();

        for (int i = rungSize -1; i >= 0; --i) {
            if (getElement(i) != null) {
                return i;
            }
        }
        // Zero also comes back when only slot 0 is filled, so use isEmptyRung to tell an empty
        // rung from a one-element rung.
        return 0;
    }

    /**
     * Gets the position of the next-to-last element (instruction or branch control) in the rung; returns -1 if none
     * present.
     *
     * @return the position of the next to last element.
     */
    public int findNextToLastElementPosition() {
        // Starts one slot left of the last filled slot and moves left past nulls and past elements
        // that are neither instructions nor branch controls; if the loop runs out it leaves -1.
        // Example: an instruction at 2, a branch control at 5 and the last element at 8 give 5.
        int nextToLastPos = findLastEffectiveElementPosition() - 1;

        for (; nextToLastPos >= 0; --nextToLastPos) {
            AdcRllElement ale = getElement(nextToLastPos);
            if (ale != null && (ale.isInstructionElement() || ale.isBranchControlElement())) {
                break;
            }
        }

        return nextToLastPos;
    }

    /**
     * Return the position of the last wired instruction that sends state to an OUT instruction. Zero indexed.
     * Return -1 if rung has no instruction to be wired to OUT.
     * @return int
     */

    public int findWireToOutputPosition() {
        int rungSize = sizeOfRung();

        for (int i = rungSize - 1; i >= 0; --i) {
            AdcRllElement element = getElement(i);
            if (element != null && element.isTerminalInstruction()) {
                // This is the slot just left of the rightmost terminal instruction: a terminal at
                // 9 gives 8, and a terminal at 0 gives -1, the same as having no terminal.
                return (i - 1);
            }
        }

        return -1;
    }

    // ==========================================================================
    // Primitive Operations
    // ==========================================================================

    /**
     * Sets a blank rung element at the given position.
     * @param position The position to set the element
     */
    public void fillBlankElement(int position) {
        // Goes through fillElement, so an invalid position is ignored, and the instruction counter
        // is not changed even when the slot held an instruction.
        fillElement(null, position);
    }

    /**
     * Sets several blank rung elements starting at a given position.
     * @param beginPosition The starting position
     * @param numElements The number of elements to set
     */
    public void fillBlankElements(int beginPosition, int numElements) {
        fillRange(null, beginPosition, numElements);
    }

    /**
     * Sets a control rung element at a given position.
     * @param controlType The type of control element
     * @param position The position to set the element
     */
    public void fillControlElement(int controlType, int position) {
        // Makes a new control element on each call, unlike fillControlElements, which shares one
        // instance across its range.
        fillElement(AdcRllSimpleElement.NewControlElement(controlType), position);
    }

    /**
     * Sets several rung control elements starting at a given position.
     * @param controlType The type of control element
     * @param beginPosition The starting position
     * @param numElements The number of elements to set
     */
    public void fillControlElements(int controlType, int beginPosition, int numElements) {
        fillRange(AdcRllSimpleElement.NewControlElement(controlType), beginPosition, numElements);
    }

    /**
     * Sets an instruction rung element at a given position.
     * @param instructionType The instruction to place
     * @param position The position to set the element
     */
    public void fillInstructionElement(AdcInstruction instructionType, int position) {
        // An invalid position returns before the counter is touched.
        if (!isValidPosition(position)) {
            return;
        }
        AdcRllSimpleElement instElement = new AdcRllSimpleElement(0, 0, instructionType);

        // Counting only when the slot had no instruction means replacing an instruction does not
        // raise the count.
        if (!hasInstruction(position)) {
            setNumInstructions(getNumInstructions() + 1);
        }
        fillElement(instElement, position);
    }

    /**
     * Inserts an instruction after the position entered.
     * @param position The position after which the instruction is inserted
     * @param instructionType The instruction to insert
     * @return true if there was enough room for insertion and the insertion was successful, false if not.
     */
    public boolean insertInstructionElement(int position, AdcInstruction instructionType) {
        // findRoomToInsert only decides whether to go ahead: the new element always goes to
        // position + 1 through insertElement, not to the index it found.
        int numElements = findLastEffectiveElementPosition();
        int index = findRoomToInsert(position, numElements);
        // Index 0 means no room: some control element other than a next-control came first, or
        // position is at or past the last filled slot.
        if (index > 0) {

            insertElement(position, new AdcRllSimpleElement(0, 0, instructionType));
            setNumInstructions(getNumInstructions() + 1);
            return true;
        }
        return false;
    }

    /**
     * Deletes (or 'fills in' with a control element) an instruction element at a given position.
     * @param position The position of the instruction to delete
     * @return true if the position was valid
     */
    public boolean deleteInstructionElement(int position) {
        if (!isValidPosition(position)) {
            return false;
        }
        // Writes a new type-7 control element and lowers the counter by one on every call with a
        // valid position.
        fillControlElement(7, position);
        setNumInstructions(getNumInstructions() - 1);
        return true;

    }

    /**
     * Moves an instruction from one position in a rung to another.
     * Does nothing if either position is invalid.
     * @param oldPos The current position of the instruction
     * @param newPos The new position to put the instruction
     */
    public void moveInstructionElement(int oldPos, int newPos) {
        if (oldPos == newPos) {
            return;
        }
        if (isValidPosition(oldPos) && isValidPosition(newPos)) {
            // The same element object moves; the old slot gets a new type-7 control element, and
            // numInstructions stays as it was.
            fillElement(getElement(oldPos), newPos);
            fillControlElement(7, oldPos);
        } else {
            return;
        }
    }

    public void removeInstruction(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        // Does the same as deleteInstructionElement but returns nothing.
        fillControlElement(7, position);
        setNumInstructions(getNumInstructions() - 1);

    }

    /**
     * Calculates and returns the position in the rung where there is room to insert an element at the given position labelled 'from'.
     * Returns 0 if there is insufficient room to insert new element.
     * @param from The original/new position of the element
     * @param rungSize The position to search up to
     * @return either the position in the rung where there is room to insert an element, or 0 if there's insufficient room.
     */
    public int findRoomToInsert(int from, int rungSize) {
        // A from at or past rungSize leaves nothing to scan.
        if (from >= rungSize) {
            return 0;
        }
        for (int i = from; i < rungSize; i++) {
            AdcRllElement element = getElement(i);
            // Instruction elements are stepped over; the first null or next-control slot is the
            // room, and any other control element ends the search with 0. Example: from 2, with an
            // instruction at 2 and null at 3, returns 3.
            if (element == null || element.isNextControlElement()) {
                return i;
            }
            if (element.isControlElement()) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Checks if there's sufficient room between the position labelled 'from' to the end of the rung.
     * Returns true if there is sufficient room between the position labelled 'from' and the end of the rung.
     * This method does not throw an exception.
     * @param from the first position that needs to be checked
     * @param rungSize the position to search up to
     * @return true or false
     */
    public boolean hasRoomToInsert(int from, int rungSize) {
        if (from >= rungSize) {
            return false;
        }

        // Unlike findRoomToInsert, this does not stop at other control elements, so it can report
        // room where findRoomToInsert returns 0.
        for (int i = from; i < rungSize; i++) {
            AdcRllElement element = getElement(i);
            if (element == null || element.isNextControlElement()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts all element in a rung right
     * @param beginPosition The first element to shift
     * @param endPosition The last element to shift
     */
    public void shiftRight(int beginPosition, int endPosition) {
        // Only endPosition is checked against maxPositions; the copies go through fillElement,
        // which drops writes to invalid positions.
        if (endPosition > maxPositions) {
            return;
        }

        AdcRllElement previousElement = null;
        int i;
        // Copies right to left so that no element is overwritten before it has moved. Example:
        // begin 3 and end 5 copy 4 into 5, then 3 into 4, and the old element at 5 is lost.
        for (i = endPosition; i > beginPosition; i--) {
            previousElement = getElement(i - 1);
            fillElement(previousElement, i);
        }

        // previousElement is the element that sat at beginPosition; the freed slot becomes blank
        // after a null or a branch start and a type-7 control otherwise. When endPosition is not
        // above beginPosition the loop does not run, and endPosition is blanked.
        if (previousElement == null || previousElement.isBranchStartControlElement()) {
            fillBlankElement(i);
        } else {
            fillControlElement(7, i);
        }
    }

    /**
     * Shifts all element in a rung left.
     * @param beginPosition The first element to shift
     * @param endPosition The last element to shift
     */
    public void shiftLeft(int beginPosition, int endPosition) {
        if (endPosition > maxPositions) {
            return;
        }
        AdcRllElement previousElement = null;
        // Copies left to right; slot endPosition keeps its old element, so after the call that
        // element sits at both endPosition - 1 and endPosition until the caller clears one.
        for (int i = beginPosition; i < endPosition; i++) {
            previousElement = getElement(i + 1);
            fillElement(previousElement, i);
        }
    }

    // ==========================================================================
    // Rung Logic
    // ==========================================================================

    /**
     * Returns true if the rung is empty (all elements are null)
     * @return boolean
     */
    public boolean isEmptyRung() {
        int size = sizeOfRung();

        // Checks every slot up to sizeOfRung, not only up to the last filled one.
        for (int i = 0;i < size;i++) {
            if (getElement(i) != null){
                return false;
            }
        }

        return true;
    }

    /**
     * Analyze the rung logic to determine how it needs to be wired for correct execution:
     *      RUNG_EMPTY                - 0
     *      RUNG_USED_WIRE_TERMINATE  - 2
     *      RUNG_FINISHED             - 3
     *      RUNG_MULTI_ENABLED        - 10  <-- NULL Instruction
     *      RUNG_WIRE_MULTI_ENABLED   - 12  <-- NULL Instruction
     *      RUNG_MULTI_END_INSTR      - 13  <-- NULL Instruction and range(s)
     *      RUNG_TERM_INS_WIRE_NOT_USED      - 21
     *      RUNG_ONLY_WIRE_WIRE_TERMINATE    - 22
     * @return An int indicating how the rung needs to be wired for correct execution.
     */
    public int getRungCondition() {
        boolean foundUnused = false;
        boolean foundNonEmpty = false;
        boolean foundInstr = false;
        boolean foundEnd = false;
        boolean afterUnusedFirst = false;
        AdcRllElement lastNonInstr = null;
        int numElements = sizeOfRung();

        // A single left-to-right pass that returns at the first null instruction and stops at the
        // first terminal instruction.
        for (int i = 0; i < numElements; i++) {
            AdcRllElement element = getElement(i);
            if (element != null) {
                if (element.containInstruction()) {
                    if (element.isNullInstruction()) {
                        boolean preceedingWasWire = false;
                        // A null instruction settles the code at once: 10 if no non-null element
                        // came before it, otherwise 13 if the slot before it is a next-control or
                        // an instruction was already seen, otherwise 12.
                        AdcRllElement prec = getElement(i - 1);
                        if (prec != null && prec.isNextControlElement()) {
                            preceedingWasWire = true;
                        }
                        if (foundNonEmpty) {
                            if (preceedingWasWire) {
                                return 13;
                            }
                            if (foundInstr) {
                                return 13;
                            }
                            return 12;
                        } else {
                            return 10;
                        }
                    }
                    if (!foundInstr) {
                        foundInstr = true;
                    }

                    // a terminating instruction ends the search
                    if (element.getInstruction().isTerminal()) {
                        // The break skips the bookkeeping below, so the terminal element itself
                        // sets neither foundNonEmpty nor afterUnusedFirst.
                        foundEnd = true;
                        break;
                    }
                } else {
                    lastNonInstr = element;
                }

                foundNonEmpty = true;
                // a used element following an unused area
                if (foundUnused) {
                    // afterUnusedFirst marks a non-null element found after at least one blank
                    // slot.
                    afterUnusedFirst = true;
                }
            } else {
                if (!foundUnused) {
                    foundUnused = true;
                }
            }
        }

        // With no such gap: no non-null element gives 0 and a terminal gives 3; otherwise the last
        // non-instruction element decides, where an open branch gives 21 with instructions and 22
        // without, and anything else gives 3 or 2. Example: control, control, plain instruction,
        // then blanks gives 21 if the second control is an open branch, else 3.
        if (!afterUnusedFirst) {
            if (foundNonEmpty) {
                if (foundEnd) {
                    return 3;
                } else if (foundInstr) {
                    if (lastNonInstr != null && lastNonInstr.isOpenBranchControlElement()) {
                        return 21;
                    } else {
                        return 3;
                    }
                } else {
                    if (lastNonInstr.isOpenBranchControlElement()) {
                        return 22;
                    }
                    return 2;
                }
            } else {
                // empty rung
                return 0;
            }
        } else {
            // After a gap only one thing matters, whether any instruction was found: 3 if so, 2 if
            // not.
            if (foundInstr) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * Returns true if the rung is undefined or a sub-rung and contains a null instruction.
     * @return boolean
     */
    public boolean isInsideMultiEnabledRung() {
        // Only undefined rungs and sub-rungs are searched; any other rung gives false without a
        // scan.
        if (this.isUndefinedRung() || isSubRung()) {
            for (int i = 0, size = sizeOfRung(); i < size; ++i) {
                AdcRllElement element = getElement(i);
                if (element != null && element.isNullInstruction()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expands a rung by one segment of rungLength elements, moving the element at the given position to the new end
     * and filling the gap with wired elements (or a blank for a null instruction).
     */
    public void grow(int position) {
        // Example: with rungLength 10 and position 5 the new end is 15, and a Vector of 15 slots
        // or fewer is resized to 16, with the new slots null.
        int newRungEnd = position + rungLength;

        // don't exceed rung size
        if (newRungEnd >= sizeOfRung()) {
            resizeElements(newRungEnd + 1);
        }

        AdcRllElement tmpInstr = getElement(position);
        // An instruction is moved to the new end, and the gap wired with type-7 controls, only
        // when the slot to its left is non-null; in the example slots 5 to 14 become wired and the
        // instruction sits at 15.
        if (tmpInstr != null && tmpInstr.isInstructionElement() && getElement(position -1) != null) {
            // place that which grabs and place wired elements
            fillElement(tmpInstr, newRungEnd);
            fillControlElements(7, position, rungLength);
        } else if (tmpInstr != null && tmpInstr.isNullInstruction()) {

            // Grow null instruction by moving end and fill rung with blank elements
            fillElement(tmpInstr, newRungEnd);
            // A null instruction moves to the new end and its old slot is blanked, while the slots
            // in between keep what they held; any other element leaves the rung as it was apart
            // from the resize.
            fillElement(null, position);
        }
    }

    public void trim(int end) {
        int lastEffectivePos = findLastEffectiveElementPosition();

        // The rightmost element is copied, not moved; its old slot is cleared only by the blanking
        // below.
        if (lastEffectivePos > end) {
            //The element that grabs the out need to be move to the correct position.
            fillElement(getElement(lastEffectivePos), end);
        }
        // Example: with end 5, the last element at 15 and rungLength 10, the element is copied to
        // 5 and slots 6 to 15 are blanked, which clears its old slot; an element beyond end +
        // rungLength stays where it is.
        fillBlankElements(end + 1, rungLength);
    }

    /**
     * Grows rung by the specified number of elements.
     */
    protected void growBy(int position, int elemToAdd) {
        // Works like grow with an explicit count but has no null-instruction case: anything other
        // than an instruction with a non-null left neighbour stays in place.
        int newRungEnd = position + elemToAdd;

        if (newRungEnd >= sizeOfRung()) {
            resizeElements(newRungEnd + 1);
        }

        //Place holder to store the instruction
        AdcRllElement tmpInstr = getElement(position);

        if (tmpInstr != null && tmpInstr.isInstructionElement() && getElement(position - 1) != null) {
            //Place the instruction at the correct end position
            fillElement(getElement(position), newRungEnd);
            //Fill the rest of the elements with wired elements
            fillControlElements(7, position, elemToAdd);
        }
    }

    /**
     * Trim a rung from a position, moving the last element to the end position and blanking the given number of
     * elements after it.
     */
    protected void trimBy(int end, int numTrimmedElems) {
        // Follows the same steps as trim, using numTrimmedElems in place of rungLength.
        int lastEffectivePos = findLastEffectiveElementPosition();
        if (lastEffectivePos > end) {
            //The element that grabs the out need to be move to the correct position.
            fillElement(getElement(lastEffectivePos), end);
        }
        fillBlankElements(end + 1, numTrimmedElems);
    }

    // ==========================================================================
    // toString
    // ==========================================================================

    /**
     * A utility method to give a string representation of this object.
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("\nAdcGuiRllRung::");
        buff.append("rungNumber=");
        buff.append(getRungNumber());
        buff.append(",subRungNumber=");
        buff.append(getSubRungNumber());
        buff.append(",numInstructions=");
        buff.append(getNumInstructions());
        buff.append(",numElements=");
        buff.append(sizeOfRung());
        buff.append(",comment=");
        buff.append(getComment());
        buff.append("\nprogrammedElements=");
        // Prints the slots only up to the last filled one; an empty rung still shows slot 0 as
        // null.
        buff.append(getElements().subList(0, findLastEffectiveElementPosition() + 1));
        return buff.toString();
    }

    /**
     * Resize Rung to newSize
     * @param newSize the new number of elements
     */
    private void resizeElements(int newSize) {
        // Vector.setSize pads the end with nulls or drops slots from it.
        getElements().setSize(newSize);
    }

    public void fillElement(AdcRllElement rllElement, int position) {
        // Writes to positions that isValidPosition rejects are dropped without any signal to the
        // caller.
        if (isValidPosition(position)) {
            getElements().set(position, rllElement);
        }
    }

    private void fillRange(AdcRllElement element, int beginPosition, int numElements) {
        int numToWrite = trimSize(beginPosition, numElements);
        // Verify element and fill is valid
        if (numToWrite > 0 && isValidPosition(beginPosition) && isValidPosition(beginPosition + numToWrite - 1)) {
            for (int i = 0; i < numToWrite; i++) {
                getElements().set(beginPosition + i, element);
            }
        }
    }

    private void insertElement(int position, AdcRllElement rllElement) {
        // Shifts the slots from position + 1 through the last filled slot one step right, then
        // writes the new element into the freed slot at position + 1.
        shiftRight(position + 1, findLastEffectiveElementPosition() + 1);
        fillElement(rllElement, position + 1);
    }
}
