/*
 * Rewrites the rungs of every program in a project from the block trees stored as each program's
 * data model. formatProject walks the program sources, optionally trims leaf widths, and calls
 * buildFormattedProgram, which places each tree's branches onto sub-rungs through placeBranch and
 * fillRungElements. applyRungChanges then diffs the old program against the built one and records
 * the differences as undoable edits. The two instance maps are shared state: buildFormattedProgram
 * fills them and applyRungChanges reads them, so they are only valid for the program currently
 * being formatted.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.undoedits.RungStateEdit;
import com.renlalio.apps.pac.undoedits.RungsReorderEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Lockable;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.apps.pac.util.RllControlBits;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.IntStream;

import unnamed.AbstractDelta;
import unnamed.RungDiff;
import unnamed.RllEditUtils;
import unnamed.InstructionBlock;
import unnamed.SequenceBlock;
import unnamed.BlockNode;

/**
 * Rebuilds the rungs of a project's programs from their block data model.
 */
public class FormatRungsAction extends StatefulAction {

    /**
     * Created lazily by getInstance and then reused for every call.
     */
    private static FormatRungsAction instance = null;

    /*
     * Per new rung number, the instructions whose placement spans more than one sub-rung of that rung
     */
    private HashMap<Integer, Set<AdcInstruction>> rungInstructions = new HashMap<Integer, Set<AdcInstruction>>();

    // Map from instruction to rung placement
    private HashMap<AdcInstruction, TreeSet<Integer>> instructionPlacements = new HashMap<AdcInstruction, TreeSet<Integer>>();

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static synchronized FormatRungsAction getInstance() {
        // The method is synchronized, so concurrent first calls still create exactly one instance.
        if (instance == null) {
            instance = new FormatRungsAction();
        }

        return instance;
    }

    protected FormatRungsAction() {
        // The plain string becomes the action's name through the StatefulAction constructor.
        super("Format Rungs");
    }

    /**
     * Invoking the action through the UI framework changes nothing; formatting runs only when
     * formatProject is called directly.
     */
    @Override
    public void performAction(ActionEvent evt) {
    }

    /**
     * Formats every program source in the project inside one undo compound. The whole run can
     * therefore be undone as a single step, and it is cancelled as a whole if any exception
     * escapes.
     */
    public void formatProject(AdcProject project) {
        // The current task is saved here and assigned back after the loop, because the loop
        // switches the current task to each program's task.
        AdcTask userPrj = ProjectContext.getTask();
        try {
            UndoManager.beginGroup();

            for (ProgramSource programSource : project.getProgramSources()) {
                AdcTask progTask = null;
                // Only sources that are AdcTask instances carry a scan option and become the
                // current task. Any other source is formatted under whatever task is current at
                // that point.
                if (programSource instanceof AdcTask) {
                    progTask = (AdcTask) programSource;
                    // tasks with scan option 3 are left as they are
                    if (progTask.getScanOption() == 3) {
                        continue;
                    }
                }

                // The cast assumes every program source returns a GuiRllProgram.
                GuiRllProgram program = (GuiRllProgram) programSource.getProgram();
                if (progTask != null) {
                    // The task is made current before any rung edits for its program are built or
                    // recorded.
                    ProjectContext.assignTask(progTask);
                }

                // Clear the cached data
                rungInstructions.clear();
                // Both caches describe only one program at a time. Entries left over from the
                // previous program would otherwise attach placement edits to the wrong
                // instructions.
                instructionPlacements.clear();
                List<BlockNode> dataModel = program.getDataModel();
                // A program whose data model is null is left unchanged. This covers a program
                // already formatted by an earlier call, because the model is cleared after use.
                if (dataModel != null) {
                    // Leaf widths are trimmed to the configured last element position only when
                    // rung length optimisation is switched off.
                    if (!AppSettings.isOptimizesRungLength()) {
                        adjustRungWidths(dataModel);
                    }

                    // Build a new rung model and apply its differences to the program
                    applyRungChanges(program, buildFormattedProgram(dataModel));

                    // The data model is no longer wanted
                    program.setDataModel(null);
                }
            }

            // The saved task is restored on the normal path and after a cancelled group.
            ProjectContext.assignTask(userPrj);
            UndoManager.endGroup();
        }
        catch (Exception e) {
            // An IllegalStateException thrown by applyRungChanges ends up here, so one failing
            // program cancels the outer compound for every program.
            UndoManager.cancelGroup();
            ProjectContext.assignTask(userPrj);
        }
    }

    /**
     * Perform rung-level changes to the current program.
     * 
     * The differences between the old and the new program are computed, and each changed, deleted or inserted rung is
     * applied to the old program as an undoable edit.
     * 
     * @param oldProg
     *            the program to modify
     * @param newProg
     *            the program holding the new rungs
     */
    private void applyRungChanges(AdcRllProgram oldProg, AdcRllProgram newProg) {
        // Both arguments must be GuiRllProgram instances. A null new program leaves the old one
        // untouched.
        GuiRllProgram pgmNew = (GuiRllProgram) newProg;
        GuiRllProgram pgmOld = (GuiRllProgram) oldProg;
        if (pgmNew != null) {
            RungDiff diff = new RungDiff(new AnalogyOptions());

            // RungDiff compares the two programs rung by rung and returns typed deltas: CHANGE,
            // DELETE or INSERT.
            RungDiff.DeltaList changes = diff.compare(pgmOld, pgmNew).getDeltas();

            // Mapping from old rung numbers to the old rungs:
            HashMap<Integer, Vector<InstructionRung>> rungTable = new HashMap<Integer, Vector<InstructionRung>>();
            // Groups the old program's sub-rungs by rung number, so one DELETE or CHANGE delta can
            // remove every sub-rung of that rung together.
            for (AdcRllRung rung : oldProg.getRungs()) {
                int ln = rung.getRungNumber();
                Vector<InstructionRung> rungs = rungTable.get(ln);
                if (rungs == null) {
                    rungs = new Vector<InstructionRung>();
                    rungTable.put(ln, rungs);
                }

                rungs.add((InstructionRung) rung);
            }

            // A nested compound groups this program's lock, rung edits and unlock.
            UndoManager.beginGroup();

            /*
             * Lock the program while the changes are applied; the lock and its release are recorded as edits
             */
            Lockable.LockState[] programLock = { null };
            // programLock is a one-element array so the lambdas can reassign it. The filtered
            // stream on index 0 closes and clears the lock only when one is held.
            Runnable undoLock = () -> {
                IntStream.of(0).filter(i -> programLock[i] != null).peek(i -> programLock[i].close())
                        .forEach(i -> programLock[i] = null);
            };
            // Taking the lock is recorded as the first edit, with undoLock as its undo, so undo
            // replays the release. If the edit is refused, the compound is cancelled and the
            // method throws.
            if (!UndoManager.addActionEdit(() -> {
                programLock[0] = pgmOld.lock(true);
            }, () -> undoLock.run(), false)) {
                UndoManager.cancelGroup();
                throw new IllegalStateException();
            }

            // Becomes true once any delta has been applied; it decides whether the unlock edit is
            // recorded and the compound committed.
            boolean reduced = false;
            for (RungDiff.RungDelta change : (Iterable<RungDiff.RungDelta>) changes) {
                /*
                 * Removals and insertions are applied as separate edits. For a removal, the rungs with the line number of
                 * the difference entry are removed.
                 */
                AbstractDelta.DeltaType operation = change.getType();
                if (operation == AbstractDelta.DeltaType.CHANGE || operation == AbstractDelta.DeltaType.DELETE) {
                    int i = change.getSourceLine().intValue() - 1;

                    // Remove all rungs corresponding to that line number:
                    RllEditUtils.removeRungsByList(pgmOld, rungTable.get(i));
                    reduced = true;
                }

                if (operation == AbstractDelta.DeltaType.CHANGE || operation == AbstractDelta.DeltaType.INSERT) {
                    // Insert new rungs in the place of the old ones:
                    int i = change.getTargetLine().intValue() - 1;
                    // The target line is turned into a rung number the same way, then into the
                    // index of that rung's first sub-rung, and getRungBlock returns all of its
                    // sub-rungs.
                    int ri = pgmNew.findRungIndex(i);

                    // Retrieve the rungs from the new model by identifying them by the line number
                    Vector<InstructionRung> insRungs = pgmNew.getRungBlock(ri);

                    // Moves the new rung's sub-rungs into the old program as one undoable edit.
                    RungsReorderEdit moveEdit = new RungsReorderEdit(pgmOld, insRungs);
                    if (!UndoManager.addEdit(moveEdit)) {
                        UndoManager.cancelGroup();
                        throw new IllegalStateException();
                    }

                    // Instructions spanning several sub-rungs get their rung placements set in a separate edit:
                    if (rungInstructions.containsKey(i)) {
                        // rungInstructions is keyed by rung number in the new program, which is
                        // the same i computed from the target line.
                        for (AdcInstruction inst : rungInstructions.get(i)) {
                            // Each spanning instruction gets its own edit carrying the sub-rung
                            // set that buildFormattedProgram recorded for it.
                            RungPlacementEdit placeEdit = new RungPlacementEdit((GuiRllProgram) oldProg, i, inst,
                                    instructionPlacements.get(inst));
                            if (!UndoManager.addEdit(placeEdit)) {
                                UndoManager.cancelGroup();
                                throw new IllegalStateException();
                            }
                        }
                    }
                    reduced = true;
                }
            }

            /*
             * Record the unlock as a final edit
             */
            if (reduced && UndoManager.addActionEdit(() -> {
                undoLock.run();
            }, () -> {
                programLock[0] = pgmOld.lock(true);
            }, false)) {
                // The unlock edit mirrors the lock edit, with undo and redo swapped.
                UndoManager.endGroup();
            }
            else {
                // With no deltas applied, the compound is cancelled instead of committed. An
                // exception is thrown only if deltas were applied but the unlock edit was refused.
                UndoManager.cancelGroup();
                if (reduced) {
                    throw new IllegalStateException();
                }
            }
        }
    }

    /**
     * Trims every leaf whose capacity is past the configured last element position.
     */
    private void adjustRungWidths(List<BlockNode> forest) {
        /*
         * Gather all leaf nodes and shrink those whose capacity exceeds the last element position.
         */
        Set<BlockNode> leaves = new HashSet<BlockNode>();
        // A Set is used because the same leaf can be reached through several branches; a duplicate
        // would otherwise be shrunk twice.
        for (BlockNode tree : forest) {
            collectLeafRungs(tree, leaves);
        }

        int baseColumn = AppSettings.getLastElementPosition();
        for (BlockNode leaf : leaves) {
            // For example, a position of 10 and a capacity of 13 give a delta of -3, so the leaf
            // shrinks by 3. Leaves at or below the position are left alone.
            int delta = baseColumn - leaf.getCapacity();
            if (delta < 0) {
                leaf.shrink(-delta, true);
            }
        }
    }

    /**
     * Depth-first walk that follows each downstream block to its rung node and collects the nodes
     * that report isLeaf.
     */
    private static void collectLeafRungs(BlockNode seq, Set<BlockNode> leaves) {
        if (seq.isLeaf()) {
            leaves.add(seq);
        }
        else {
            for (InstructionBlock block : seq.getDownstream()) {
                collectLeafRungs(block.getRung(), leaves);
            }
        }
    }

    /**
     * Build a program whose rungs are laid out from the given block trees.
     * 
     * @param forest
     *            Output of the reduction algorithm
     * @return the program holding the new rungs
     */
    private GuiRllProgram buildFormattedProgram(List<BlockNode> forest) {
        // Each tree in the forest becomes one rung, numbered by rn, and its sub-rungs are appended
        // in order.
        Vector<InstructionRung> rungs = new Vector<InstructionRung>();

        int rn = 0;
        for (BlockNode tree : forest) {
            Vector<InstructionRung> rungBlock = new Vector<InstructionRung>();
            // uses records, for each instruction joined by more than one branch, packed keys
            // (sub-rung << 16 | column) gathered by fillRungElements.
            HashMap<AdcInstruction, TreeSet<Integer>> uses = new HashMap<AdcInstruction, TreeSet<Integer>>();

            for (InstructionBlock branch : tree.getDownstream()) {
                // placeBranch appends sub-rungs to rungBlock as needed, and the branch order
                // decides which sub-rung each branch lands on.
                placeBranch(branch, rungBlock, uses);
            }

            int i = 0;
            for (InstructionRung rung : rungBlock) {
                rung.setRungNumber(rn);
                rung.setSubRungNumber(i);
                // Every sub-rung takes the tree's disabled state, but only sub-rung 0 gets the
                // tree's comment.
                rung.setDisabled(tree.isDisabled());
                if (i == 0) {
                    rung.setComment(tree.getComment());
                }

                i++;
            }

            if (!uses.isEmpty()) {
                // The map stores uses' key set directly, so it shares keys with uses.
                rungInstructions.put(rn, uses.keySet());
                for (AdcInstruction use : uses.keySet()) {
                    TreeSet<Integer> placements = uses.get(use);
                    // The TreeSet orders keys by sub-rung first. For {1<<16|5, 3<<16|5}: top is 3,
                    // bot is 1 and start is 5, so sub-rungs 3 and 2 get fillers at column 5 with
                    // positions 2 and 1.
                    int top = placements.last() >>> 16;
                    int start = placements.first() & 0xFFFF;
                    int bot = placements.first() >>> 16;
                    while (top > bot) {
                        // Fill the lower sub-rungs of the instruction with placeholders
                        AdcInst_NULL filler = new AdcInst_NULL();
                        filler.setPosition(top - bot);
                        rungBlock.get(top).fillInstructionElement(filler, start);
                        top--;
                    }

                    // Keep only the sub-rung index of each placement
                    TreeSet<Integer> renorm = new TreeSet<Integer>();
                    // Dropping the column leaves {1, 3} in the example above, which
                    // RungPlacementEdit later makes relative.
                    for (Integer placement : placements) {
                        renorm.add(placement >>> 16);
                    }
                    instructionPlacements.put(use, renorm);
                }
            }

            rungs.addAll(rungBlock);
            rn++;
        }

        // The returned program only holds the new rungs, to be compared with the existing program.
        GuiRllProgram likeProg = new GuiRllProgram();
        likeProg.setRungs(rungs);

        return likeProg;
    }

    /**
     * Places one branch on a sub-rung of rungBlock, placing its unfinished nested branches first.
     * Inner branches therefore claim sub-rungs before the branch that encloses them.
     */
    private void placeBranch(InstructionBlock branch, Vector<InstructionRung> rungBlock,
            HashMap<AdcInstruction, TreeSet<Integer>> uses) {
        BlockNode head = branch.getHead();
        BlockNode rung = branch.getRung();

        // Place any unfinished nested branches first
        for (InstructionBlock child : rung.getDownstream()) {
            if (!child.isFinished()) {
                placeBranch(child, rungBlock, uses);
            }
        }
        // Marking the branch finished stops a later walk from placing it again when the same block
        // is reached through another path.
        branch.setFinished(true);

        int rn = rungBlock.size();
        // A leaf that has no index yet (below zero) takes the index of the next sub-rung to be
        // appended.
        if (rung.isLeaf() && rung.getIndex() < 0) {
            rung.setIndex(rn);
        }
        // The capacities of the head and rung nodes serve as the first and last column of the zone
        // this branch occupies.
        int zoneStart = head.getCapacity();
        int zoneEnd = rung.getCapacity();

        /*
         * Search for the first sub-rung whose columns between the head and the rung are free. For a leaf, the search
         * starts past the existing sub-rungs; otherwise at the later of the head and rung indexes.
         */
        rn = rung.isLeaf() ? rn : Math.max(head.getIndex(), rung.getIndex());
        // cs records how far the free-column scan reached. The search stops on the first sub-rung
        // where it reaches zoneEnd.
        int cs = -1;
        while (rn < rungBlock.size() && cs < zoneEnd) {
            InstructionRung rng = rungBlock.get(rn);

            /*
             * For the first branch of the head, the columns up to the head must be free as well.
             */
            if (branch == head.getDownstream().get(0)) {
                // For the head's first branch, the scan stops at the first occupied column at or
                // before zoneStart. If it stopped on an occupied cell, the row is skipped.
                for (cs = 0; cs <= zoneStart && rng.getElement(cs) == null; cs++) {
                }
                if (cs <= zoneStart && rng.getElement(cs) != null) {
                    rn++;
                    continue;
                }
            }

            // For example, with zoneStart 2 and zoneEnd 6, a row holding an element at column 4
            // leaves cs at 4, so the search moves on. A row free from 3 to 5 leaves cs at 6 and
            // ends it.
            for (cs = zoneStart + 1; cs < zoneEnd && rng.getElement(cs) == null; cs++) {
            }

            rn++;
        }

        // If no row qualified, rn already equals the old size, so the appended row sits exactly at
        // index rn.
        if (cs < zoneEnd) {
            // Add a new empty rung at the end of the block
            InstructionRung rng = new InstructionRung();
            rng.fillWithNulls();
            rungBlock.add(rng);
        }
        else {
            // The loop stepped past the free sub-rung
            rn--;
        }

        // Later sibling branches start their search from this index, and the head's vertical
        // connectors are drawn down from it.
        if (branch == head.getDownstream().get(0)) {
            head.setIndex(rn);
        }
        fillRungElements((SequenceBlock) branch, rungBlock, rn, zoneStart, zoneEnd, uses);
    }

    /**
     * Writes the branch onto sub-rung rn: filler elements, the branch's instructions, merged
     * markers at both zone ends, and vertical connectors back to the head and rung rows.
     */
    private void fillRungElements(SequenceBlock branch, Vector<InstructionRung> rungBlock, int rn, int zoneStart, int zoneEnd,
            HashMap<AdcInstruction, TreeSet<Integer>> uses) {
        InstructionRung rng = rungBlock.get(rn);

        // Fill the zone with horizontal connectors, then place the branch's instructions over them
        for (int i = zoneStart + 1; i < zoneEnd; i++) {
            rng.fillControlElement(7, i);
        }

        Map<Integer, AdcInstruction> instMap = branch.getInstructions();
        for (Integer col : instMap.keySet()) {
            // Instruction keys may be packed; only the low 16 bits are used as the column.
            rng.fillInstructionElement(instMap.get(col), col & 0xFFFF);
        }

        // Mark the branch start at the head column and the branch end at the rung column
        BlockNode head = branch.getHead();
        BlockNode rung = branch.getRung();
        List<InstructionBlock> bifurcations = head.getDownstream();
        List<InstructionBlock> unions = rung.getUpstream();

        // The head marker is 7 when the head has no upstream; otherwise 1 for the first
        // bifurcation, 3 for the last and 4 for the rest. The edge marker follows the same first,
        // last and other pattern over the rung's unions.
        int marker = head.hasNoUpstream() ? 7
                : branch == bifurcations.get(0)
                        ? 1
                        : branch == bifurcations.get(bifurcations.size() - 1)
                                ? 3
                                : 4;
        int edge = branch == unions.get(0)
                ? 2
                : branch == unions.get(unions.size() - 1) ? 5 : 6;
        // The new flags are ORed with any flags already in the cell, so branches that share a head
        // column add to its marker instead of replacing it.
        AdcRllElement headElement = rng.getElement(zoneStart);
        rng.fillControlElement(RllControlBits.fromFlags(
                RllControlBits.toFlags(headElement == null ? 0 : headElement.getSubType()) | RllControlBits.toFlags(marker)),
                zoneStart);

        if (rung.isLeaf()) {
            // The first branch places the leaf's instruction at the end of the zone
            AdcInstruction inst = rung.getInstruction();
            // Only the first joining branch writes the leaf's instruction. The other branches only
            // record where they meet it.
            if (branch == unions.get(0)) {
                rng.fillInstructionElement(inst, zoneEnd);
            }

            // An instruction joined by several branches spans several sub-rungs; record each sub-rung and column
            if (unions.size() > 1) {
                TreeSet<Integer> rungs = uses.get(inst);
                if (rungs == null) {
                    rungs = new TreeSet<Integer>();
                    uses.put(inst, rungs);
                }
                // For example, sub-rung 2 at column 5 packs to 2<<16|5, which is 131077.
                rungs.add((rn << 16) | zoneEnd);
            }
        }
        else {
            // Combine the element's existing flags with the branch end flag
            AdcRllElement tailElement = rng.getElement(zoneEnd);
            // The edge flags are merged the same way as the head marker.
            rng.fillControlElement(RllControlBits.fromFlags(
                    RllControlBits.toFlags(tailElement == null ? 0 : tailElement.getSubType()) | RllControlBits.toFlags(edge)),
                    zoneEnd);
        }

        // Fill empty cells of the head column above this sub-rung with vertical connectors
        if (!head.hasNoUpstream()) {
            int zone = head.getCapacity();
            int top = head.getIndex();
            // Walks up from the row above rn, stopping just below the head's row or at the first
            // occupied cell, whichever comes first.
            for (int r = rn - 1; r > top; r--) {
                InstructionRung row = rungBlock.get(r);
                if (row.getElement(zone) != null) {
                    break;
                }
                row.fillControlElement(8, zone);
            }
        }

        /*
         * Connect the rung column upwards: empty cells get a vertical connector, and the first occupied cell gets the
         * additional flag and ends the walk.
         */
        if (!rung.isLeaf()) {
            int zone = rung.getCapacity();
            int top = rung.getIndex();
            // Unlike the head walk, this one includes the rung node's own row.
            for (int r = rn - 1; r >= top; r--) {
                InstructionRung todo = rungBlock.get(r);
                AdcRllElement at = todo.getElement(zone);
                int connect = at == null ? 8
                        : RllControlBits.fromFlags(RllControlBits.toFlags(at.getSubType()) | 4);
                todo.fillControlElement(connect, zone);
                if (at != null) {
                    break;
                }
            }
        }
    }

    /*
     * Edit setting the rung placements of an instruction spanning several sub-rungs
     */
    private class RungPlacementEdit extends RungStateEdit {

        private AdcInstruction instruction;
        private int[] originalPlacements;
        private int[] newPlacements;

        /**
         * findRung must return an InstructionRung for rung number rn. The RungStateEdit
         * constructor receives that rung.
         */
        protected RungPlacementEdit(GuiRllProgram program, int rn, AdcInstruction inst, TreeSet<Integer> vector) {
            super(program, (InstructionRung) program.findRung(rn));
            instruction = inst;
            // The instruction's current placements are captured at construction and restored by
            // undo.
            originalPlacements = inst.getRungPlacements();
            newPlacements = new int[vector.size()];

            // Placements are stored relative to the first one, starting at 1
            int p0 = vector.first() - 1;
            int i = 0;
            for (Integer v : vector) {
                // Placements are shifted so the first becomes 1. For example, {2, 4} gives p0 = 1
                // and stores {1, 3}.
                newPlacements[i++] = v - p0;
            }
        }

        /**
         * Restores the instruction's original rung placements.
         */
        @Override
        public void undo() {
            // The placements are restored before the superclass undo runs.
            instruction.setRungPlacements(originalPlacements);
            super.undo();
        }

        /**
         * Applies the new rung placements to the instruction.
         */
        @Override
        public void redo() {
            // The placements are set before the superclass redo runs, mirroring undo.
            instruction.setRungPlacements(newPlacements);
            super.redo();
        }
    }
}
