/*
 * Groups the elements of a ladder program into RungBranch blocks joined by WireNode wires, and
 * reports structural errors to the compiler context as it goes. buildBlocks first scans every
 * element with isRungStart, which flags badly connected elements and finds the power entries at
 * element 0. walkRung then follows each entry along its row, gathering contacts onto a wire until
 * an instruction block or a branch junction ends it, and recurses into every branch. Blocks are
 * shared through blockByPosition, so walks that reach the same junction or instruction get the
 * same block. Afterwards, complete blocks check their own errors, loop-backs are searched from
 * each instruction block, and one leftover dead position is reported.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcProgramControlContact;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.IntStream;

/**
 * Splits the rungs of a ladder program into connected blocks. Element positions
 * are packed into one int as {@code rung << 16 | element}.
 */
public class RllBlockBuilder extends CompilerBase {
    // Bit masks over element sub types
    private static int contactSubTypeMask = 1646238;
    private static int outputSubTypeMask = 507222;
    private static int powerSubTypeMask = 1621734;
    private static int branchSubTypeMask = 397176;
    /**
     * Cursor returned by getLocation; the walking methods move it element by element, and each error
     * code is added while it points at the element concerned.
     */
    private int currentRung = 0;
    private int currentElement = 0;
    /**
     * Start block of the row being walked; walkRung tests whether END or NEXT is wired straight
     * from it.
     */
    private RungBranch currentBlock = null;
    /**
     * Start blocks in walk order, each added once; this is what buildBlocks returns.
     */
    private Vector<RungBranch> blocks = new Vector<>();
    /**
     * Packed position to the junction or instruction block there; a multi-rung instruction is
     * entered once per row it covers, so walks arriving on any of those rows end at the same
     * block.
     */
    private HashMap<Integer, RungBranch> blockByPosition = new HashMap<>();
    /**
     * One position per block: a junction keeps its last power row, an instruction block its
     * creating row; loop-back errors put the cursor here.
     */
    private HashMap<RungBranch, Integer> positionByBlock = new HashMap<>();
    /**
     * Positions of elements that are both contact and output but neither power nor branch start;
     * walks remove those they pass, and any left over mean a dead rung.
     */
    private HashSet<Integer> deadRungKeys = new HashSet<>();
    /**
     * Instruction blocks in creation order; each is a root for the loop-back search.
     */
    private Vector<RungBranch> createdBlocks = new Vector<>();

    public RllBlockBuilder(PlcProgramCompiler ct) {
        super(ct);
    }

    @Override
    public void track(Copyable per, int... position) {
        // per must be an AdcRllProgram and position must hold at least a row and a column.
        this.setProgram((AdcRllProgram)per);
        this.currentRung = position[0];
        this.currentElement = position[1];
    }

    @Override
    public int[] getLocation() {
        return new int[]{this.currentRung, this.currentElement};
    }

    public Vector<RungBranch> buildBlocks(AdcRllProgram program) {

        this.setProgram(program);

        int rungCount = getProgram().sizeOfRungs();
        List<Integer> elements = new ArrayList<>();

        // MAX_VALUE cannot match a real rung number, so the first entry always gets a fresh start
        // block.
        int initCurrentRung = Integer.MAX_VALUE;
        RungBranch start = null;
        HashMap<Integer, RungBranch> starts = new HashMap<>();
        for (int num = 0; num < rungCount; num++) {
            AdcRllRung rung = program.getRung(num);
            int elementCount = rung.getElements().size();
            int ruEl = rung.getRungNumber();

            for (int pos = 0; pos < elementCount; pos++) {
                if (isRungStart(num, pos)) {
                    // Packs row and column, e.g. row 2, element 0 gives 2 << 16 | 0 = 131072; both
                    // must fit in 16 bits.
                    int xy = num << 16 | pos;
                    elements.add(xy);
                    // Consecutive rows reporting the same rung number share one start block, so a
                    // rung drawn over several rows becomes one block.
                    if (ruEl != initCurrentRung) {
                        // isRungStart only accepts element 0, so a start block always sits at
                        // column -1, left of the rung.
                        start = new RungBranch(program, pos - 1);
                        start.setDisabled(rung.getDisabled());
                        start.setComment(rung.getComment());
                        initCurrentRung = ruEl;
                    }
                    starts.put(xy, start);
                }
            }
        }

        // Limits the unreachable-rungs warning to a single report.
        boolean addUReachable = true;
        boolean error = false;
        for (int xy : elements) {
            currentBlock = starts.get(xy);
            int r = xy >> 16 & 0xffff;
            int e = xy & 0xffff;
            boolean valid = walkRung(currentBlock, r, e);
            // Once an earlier walk has failed, every later entry is still walked but marked
            // incomplete, its own dead position is dropped, and rows from r down are scanned for
            // any instruction other than END.
            if (error) {
                currentBlock.setComplete(false);
                currentRung = r;
                deadRungKeys.remove(xy);
                AdcRllRung rungX;
                // Stops after the one warning or when getRung yields null past the last row.
                while (addUReachable && (rungX = getProgram().getRung(currentRung)) != null) {
                    currentElement = 0;
                    for (AdcRllElement element : rungX.getElements()) {
                        AdcInstruction instruction = element != null ? element.getInstruction() : null;
                        if (instruction != null && !(instruction instanceof AdcInst_END)) {
                            context.addErrorOfLevel(CompilerException.ErrorCode.UNREACHABLE_RUNGS, CompilerException.ErrorLevel.warning);
                            addUReachable = false;
                            break;
                        }
                        currentElement++;
                    }
                    currentRung++;
                }
            } else if (!valid) {
                error = true;
                currentBlock.setComplete(false);
            }

            // A start block shared by several rows is added once.
            if (blocks.contains(currentBlock) != true) {
                blocks.add(currentBlock);
            }
        }

        // A block spanning several rows appears here once per row it occupies.
        for (RungBranch block : blockByPosition.values()) {
            if (block.isComplete()) {
                block.checkErrors(this);
            }
        }

        for (RungBranch initBlock : createdBlocks) {
            if (initBlock.isComplete()) {
                markLoopBacks(initBlock, new HashSet<>(), initBlock);
            }
        }

        // Only one leftover position is reported, taken in HashSet iteration order, with the
        // cursor moved onto it.
        if (!deadRungKeys.isEmpty()) {
            int xy = (int) deadRungKeys.toArray()[0];
            int r = xy >> 16 & 0xffff;
            int e = xy & 0xffff;
            track(program, r, e);
            context.addErrorCode(CompilerException.ErrorCode.INVAL_DEAD_RUNG);
        }

        return blocks;
    }

    /**
     * Returns false when END is met on an enabled start block or when any branch walked from a
     * junction here fails. A walk that runs off the row leaves the wire without a target.
     */
    private boolean walkRung(BlockNode start, int rungNumber, int elementNumber) {

        boolean stillValid = true;

        currentRung = rungNumber;
        currentElement = elementNumber;

        RungBranch end = null;

        AdcRllRung rung = getProgram().getRung(currentRung);

        WireNode wire = new WireNode(getProgram());

        wire.setHead(start);

        start.addDownstream(wire);

        while (end == null) {

            AdcRllElement element;

            // Next-control elements are passed over without ending the wire.
            while ((element = rung.getElement(currentElement)) != null && element .isNextControlElement()) {
                currentElement++;
            }

            if (element == null) {
                break;
            } else if (element.isInstructionElement()) {

                AdcInstruction instruction = element.getInstruction();

                if (isContactElement(element)) {
                    wire.putInstruction(currentRung, currentElement, instruction);
                } else {
                    // END wired straight from a start block that is not yet in blocks clears that
                    // row's task errors; anywhere else it is an error. Either way the walk fails,
                    // so buildBlocks treats all later entries as unreachable.
                    if (instruction instanceof AdcInst_END && currentBlock.isDisabled() != true) {
                        if (wire.isEmptyAt(currentBlock) && blocks.contains(currentBlock) != true) {
                            context.clearTaskErrors(currentRung);
                        } else {
                            context.addErrorCode(CompilerException.ErrorCode.INVAL_END_RUNG);
                        }
                        stillValid = false;
                    } else if (instruction instanceof AdcInst_NEXT && wire.isEmptyAt(currentBlock) != true) {
                        context.addErrorCode(CompilerException.ErrorCode.INVAL_NEXT_RUNG);
                    }
                    // blockFor yields null for a NULL instruction with no block, so the walk goes
                    // on past it.
                    end = blockFor(instruction, wire);
                }
            } else {

                // A wiring element already owned by a junction ends the wire there.
                end = blockByPosition.get(currentRung << 16 | currentElement);

                if (end == null) {

                    List<List<Integer>> branch = branchRungs(currentRung, currentElement);

                    List<Integer> powerRungs = branch.get(0);
                    List<Integer> contactRungs = branch.get(1);

                    // One power row and one contact row is a plain jog: e.g. a wire dropping from
                    // row 2 to row 3 at column 4 carries on along row 3 from column 5, and that
                    // position counts as reached.
                    if (powerRungs.size() == 1 && contactRungs.size() == 1) {

                        currentRung = contactRungs.get(0);
                        rung = getProgram().getRung(currentRung);
                        deadRungKeys.remove(currentRung << 16 | currentElement);

                    } else {
                        // Otherwise a junction is made at this column and registered for every
                        // power row, so walks from the other feeding rows also end at it; each
                        // contact row is then walked onward from the next column with the junction
                        // as source.
                        end = new RungBranch(getProgram(), currentElement);

                        for (int i : powerRungs) {
                            int xy = i << 16 | currentElement;
                            blockByPosition.put(xy, end);
                            positionByBlock.put(end, xy);
                            end.addOffset(i);
                        }

                        // The recursive walks overwrite the cursor, so it is saved here and
                        // restored afterwards for the outer loop.
                        int currentRung0 = currentRung;
                        int currentElement0 = currentElement;

                        for (int i : contactRungs) {
                            deadRungKeys.remove(i << 16 | currentElement0);
                            stillValid &= walkRung(end, i, currentElement0 + 1);
                        }
                        currentRung = currentRung0;
                        currentElement = currentElement0;
                    }
                }
            }

            // After a jog this moves one column right on the new row.
            currentElement++;
        }

        if (end != null) {
            end.attachUpstream(currentRung, wire);
            wire.setTail(end);
        }

        return stillValid;
    }

    /**
     * Adds INCOMPLETE_RUNG and returns false when a power element past column 0 has no contact to
     * its left, when a contact's next non-null element is not power, when a branch start has no
     * output above, or when an output has no branch start below. Returns true only for power at
     * column 0.
     */
    private boolean isRungStart(int rung, int element) {
        this.currentRung = rung;
        this.currentElement = element;
        AdcRllRung rungObj = getProgram().getRung(rung);
        AdcRllElement elementObj = rungObj.getElement(element);

        // Empty slots and NULL placeholders are skipped without error.
        if (elementObj == null || elementObj.isNullInstruction()) {
            return false;
        }

        boolean isPowerElement = isPowerElement(elementObj, rung, element);

        if (isPowerElement && element > 0 && !isContactElement(rungObj.getElement(element - 1))) {
            context.addErrorCode(CompilerException.ErrorCode.INCOMPLETE_RUNG);
            return false;
        }

        boolean isContactElement = isContactElement(elementObj);

        if (isContactElement) {
            AdcRllElement nextElement = null;
            int nextPos = element + 1;
            int lastPos = rungObj.sizeOfRung();
            // Finds the next non-null element; nextPos - 1 is its column.
            while (nextPos < lastPos && nextElement == null) {
                nextElement = rungObj.getElement(nextPos);
                nextPos++;
            }
            if (nextElement == null || !isPowerElement(nextElement, rung, nextPos - 1)) {
                context.addErrorCode(CompilerException.ErrorCode.INCOMPLETE_RUNG);
                return false;
            }
        }

        boolean isBranchStart = isBranchStart(elementObj);
        if (isBranchStart && (rung == 0 || !isOutputElement(getProgram().getRung(rung - 1).getElement(element)))) {
            context.addErrorCode(CompilerException.ErrorCode.INCOMPLETE_RUNG);
            return false;
        }

        boolean isOutputElement = isOutputElement(elementObj);
        if (isOutputElement && (rung == getProgram().sizeOfRungs() - 1 || !isBranchStart(getProgram().getRung(rung + 1).getElement(element)))) {
            context.addErrorCode(CompilerException.ErrorCode.INCOMPLETE_RUNG);
            return false;
        }

        if (isContactElement && isOutputElement && !(isPowerElement || isBranchStart)) {
            deadRungKeys.add(rung << 16 | element);
        }

        return isPowerElement && element == 0;
    }

    private RungBranch blockFor(AdcInstruction ins, WireNode intersection) {

        // Returns the block already at the cursor, or creates an instruction block; a NULL
        // instruction with no block adds REDUNDANT_RUNG and returns null.
        int loc = currentRung << 16 | currentElement;
        RungBranch block = blockByPosition.get(loc);
        if (block == null) {
            if (ins instanceof AdcInst_NULL ) {
                context.addErrorCode(CompilerException.ErrorCode.REDUNDANT_RUNG);
                return block;
            }
            block = new RungBranch(getProgram(), currentElement);
            block.setInstruction(ins, currentRung);
            blockByPosition.put(loc, block);
            positionByBlock.put(block, loc);
            createdBlocks.add(block);
            block.addOffset(currentRung);
            int[] offsets = ins.getRungPlacements();
            if (offsets != null) {
                // Placement p maps to row currentRung + p - 1: e.g. created at row 5 with
                // placements {1, 3}, the block is also entered at row 7. Only the creating row
                // goes into positionByBlock.
                for (int i = 1; i < offsets.length; i++) {
                    int newRung = currentRung + offsets[i] - 1;
                    loc = newRung << 16 | currentElement;
                    blockByPosition.put(loc, block);
                    block.addOffset(newRung);
                }
            }
        }

        return block;
    }

    private List<List<Integer>> branchRungs(int rung, int element) {

        List<Integer> powerRungs = new ArrayList<>();
        List<Integer> contactRungs = new ArrayList<>();

        AdcRllProgram program = getProgram();
        AdcRllRung rungPos = program.getRung(rung);
        AdcRllElement elementPos = rungPos.getElement(element);

        // Climbs while the element is a branch start, to the top row of this junction.
        while (isBranchStart(elementPos)) {
            rung--;
            rungPos = program.getRung(rung);
            elementPos = rungPos.getElement(element);
        }

        int base = rungPos.getRungNumber();

        int pos = rung;
        // Moves down rows that share the top row's rung number, taking power and contact rows, and
        // goes on only while the element is an output.
        while ( rungPos.getRungNumber() == base ) {

            if (isPowerElement(elementPos, pos, element)) {
                powerRungs.add(pos);
            }

            if (isContactElement(elementPos)) {
                contactRungs.add(pos);
            }

            if (isOutputElement(elementPos)) {
                pos++;
                rungPos = program.getRung(pos);
                elementPos = rungPos.getElement(element);
            } else {
                break;
            }
        }

        List<List<Integer>> branches = new ArrayList<>();
        branches.add(powerRungs);
        branches.add(contactRungs);

        return branches;
    }

    /**
     * Depth-first over wires in both directions, each wire taken once; the node across a wire is
     * its head, or getRung when the head is the current block. Reaching initBlock again reports a
     * loop back at initBlock's recorded position; start blocks in blocks are never crossed.
     */
    private void markLoopBacks(BlockNode initBlock, Set<InstructionBlock> visited, BlockNode block) {
        List<InstructionBlock> relatives = new ArrayList<>(block.getUpstream());
        relatives.addAll(block.getDownstream());
        for (InstructionBlock wirec : relatives) {
            if (visited.contains(wirec) != true) {
                visited.add(wirec);
                BlockNode node = wirec.getHead();
                if (node == block) {
                    node = wirec.getRung();
                }
                if (node == initBlock) {
                    int xy = positionByBlock.get(initBlock);
                    currentRung = xy >> 16 & 0xffff;
                    currentElement = xy & 0xffff;
                    context.addErrorCode(CompilerException.ErrorCode.INVAL_LOOP_BACK_RUNG);
                } else if (node != null && !blocks.contains(node)) {
                    markLoopBacks(initBlock, visited, node);
                }
            }
        }
    }

    private boolean isOutputElement(AdcRllElement element) {
        if (element == null || element.isInstructionElement()) {
            return false;
        }
        // The sub type picks one bit, e.g. sub type 3 tests 1 << 3 = 8, and the element qualifies
        // when that bit is set in the mask.
        return (1 << element.getSubType() & outputSubTypeMask) > 0;
    }

    private boolean isContactElement(AdcRllElement element) {
        if (element == null) {
            return false;
        }

        if (element.isInstructionElement()) {
            AdcInstruction instruction = element.getInstruction();
            return instruction instanceof AdcContact ||
                   instruction instanceof AdcProgramControlContact;
        }

        return (1 << element.getSubType() & contactSubTypeMask) > 0;
    }

    private boolean isBranchStart(AdcRllElement element) {
        if (element == null || element.isInstructionElement()) {
            return false;
        }
        return (1 << element.getSubType() & branchSubTypeMask) > 0;
    }

    /**
     * rungElement is a row and elementPos a column. For a NULL with position 2 at row 6, row 4's
     * instruction is checked: if its placements contain 3 the placeholder is covered and counts as
     * power, otherwise the mask decides.
     */
    private boolean isPowerElement(AdcRllElement element, int rungElement, int elementPos) {
        int position;
        // A missing element or a real instruction counts as power; a NULL placeholder only
        // when it is not covered by the placements of the instruction it belongs to
        if (element != null && (!element.isInstructionElement() || element.isNullInstruction()
                && !IntStream.of(getProgram()
                .getElement(rungElement - (position = ((AdcInst_NULL) element.getInstruction()).getPosition()), elementPos)
                .getInstruction().getRungPlacements()).anyMatch(placement -> placement == position + 1))) {
            return (1 << element.getSubType() & powerSubTypeMask) > 0;
        }

        return true;
    }
}
