/*
 * For each selected rung that lies under a multi-rung instruction, records the host instruction,
 * the cell at the host's last programmed column, and the rung's offset below the host. Redo opens
 * a gap in every host, fills each recorded cell with its NULL placeholder, and raises the position
 * of NULL placeholders further down that column. Undo does the reverse, in reverse order. Selected
 * rungs that do not qualify are skipped, and an edit with none left is insignificant.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.SortedSet;

import unnamed.ResourceLoader;

/**
 * Stretches instructions spanning several rungs over the given rungs by 
 * inserting rung gaps filled with NULL instructions.
 */
public class StretchInstructionEdit extends RungStateEdit {
    /**
     * Parallel lists: entry i of each describes the same stretched rung, so they are always added
     * to and read together.
     */
    private ArrayList<Integer> elementPositions = new ArrayList<>();
    private ArrayList<Integer> rungIndexes = new ArrayList<>();
    private ArrayList<AdcInstruction> savedInstructions = new ArrayList<>();
    private ArrayList<AdcInst_NULL> gapInstructions = new ArrayList<>();
    private ArrayList<AdcInstruction> hostInstructions = new ArrayList<>();
    private ArrayList<Integer> gapOffsets = new ArrayList<>();

    public StretchInstructionEdit(GuiRllProgram program, SortedSet<Integer> rungs) {
        super(program);
        for (Integer rungIndex : rungs) {
            AdcInstruction inst = null;
            int index = rungIndex;
            int numRungs = program.sizeOfRungs();
            // Scans the rungs below for a terminal last instruction. inst ends as that
            // instruction, or else as the last instruction found, or null if none was found.
            for (int i = index+1; i < numRungs; i++) {
                InstructionRung rung0 = (InstructionRung) this.program.getRung(i);
                if (rung0 != null) {
                    AdcRllElement element0 = rung0.getLastElement();
                    if (element0 != null) {
                        inst = element0.getInstruction();
                        if (inst != null && inst.isTerminal()) {
                            break;
                        }
                    }
                }
            }
            if (!(inst instanceof AdcInst_NULL)) {
                continue;
            }
            
            InstructionRung rung1 = (InstructionRung) this.program.getRung(index);
            // Only sub-rungs qualify.
            if (!rung1.isSubRung()) {
                continue;
            }
            AdcRllElement element1 = rung1.getLastElement();
            inst = element1 == null ? null : element1.getInstruction();
            int rungIndex1 = index;
            // Walks up past rungs whose last instruction is missing or NULL until it reaches the
            // host rung; it stops at rung 0 even if that one is empty too.
            while (rungIndex1 > 0 && (inst == null || inst instanceof AdcInst_NULL)) {
                rung1 = (InstructionRung) this.program.getRung(--rungIndex1);
                element1 = rung1.getLastElement();
                inst = element1 == null ? null : element1.getInstruction();
            }
            // Checked after the walk, so a search that ends on an empty rung 0 is dropped.
            if (inst == null || inst.getNumRungs() <= 1) {
                continue;
            }
            // Only stretch when the rung is covered by an instruction spanning 
            // more than one rung.
            int terminalColumn = rung1.getLastProgrammedElementPosition();
            rungIndexes.add(index);
            elementPositions.add(terminalColumn);
            hostInstructions.add(inst);
            // The cell's current instruction is saved before any redo, so undo can put it back.
            savedInstructions.add(this.program.getInstruction(index, terminalColumn));
            // Example: a host at rung 4 spanning 3 rungs and selected rung 6 give gapOffset 2 and
            // a NULL placeholder at position 2.
            int gapOffset = index - rungIndex1;
            gapOffsets.add(gapOffset);
            AdcInst_NULL gapInst = new AdcInst_NULL();
            gapInst.setPosition(gapOffset);
            gapInstructions.add(gapInst);
        }
    }

    @Override
    public boolean isSignificant() {
        return !rungIndexes.isEmpty();
    }

    @Override
    public void undo() {
        // undo any changes done internally to the instructions.
        for (int i = hostInstructions.size() - 1; i >= 0; i--) {
            AdcInstruction hostInst = hostInstructions.get(i);
            AdcInstruction savedInst = savedInstructions.get(i);
            int gapOffset = gapOffsets.get(i);
            int rungIndex = rungIndexes.get(i);
            int col = elementPositions.get(i);
            InstructionRung rung = (InstructionRung) program.getRung(rungIndex);
            rung.fillInstructionElement(savedInst, col);
            int[] rowIndexes = hostInst.getRungPlacements();
            // Walks the rows below the stretched rung within the host's span and lowers each NULL
            // placeholder's position by one. Example: gapOffset 2 and last placement 5 give rows 3
            // and 4, which are rungs rungIndex+1 and rungIndex+2.
            for (int index = 1, rowIndex = gapOffset + 1, endIndex = rowIndexes[rowIndexes.length - 1]; rowIndex < endIndex; rowIndex++, index++) {
                AdcInstruction belowInst = program.getInstruction(rungIndex + index, col);
                // Instructions in the column that are not NULL placeholders are left alone.
                if (belowInst instanceof AdcInst_NULL) {
                    AdcInst_NULL nullInst = (AdcInst_NULL) belowInst;
                    nullInst.setPosition(nullInst.getPosition() - 1);
                }
            }
        }
        // undo changes to the table itself.
        for (int i = hostInstructions.size() - 1; i >= 0; i--) {
            AdcInstruction hostInst = hostInstructions.get(i);
            hostInst.removeRungGap(gapOffsets.get(i));
        }
        super.undo();
    }

    @Override
    public void redo() {
        // redo changes to the table itself.
        for (int i = 0, size = hostInstructions.size(); i < size; i++) {
            AdcInstruction hostInst = hostInstructions.get(i);
            hostInst.insertRungGap(gapOffsets.get(i));
        }
        // set up internal table information.
        for (int i = 0, size = hostInstructions.size(); i < size; i++) {
            AdcInstruction hostInst = hostInstructions.get(i);
            int gapOffset = gapOffsets.get(i);
            int rungIndex = rungIndexes.get(i);
            int col = elementPositions.get(i);
            AdcInstruction nullInst = gapInstructions.get(i);
            InstructionRung rung = (InstructionRung) program.getRung(rungIndex);
            // The same NULL object is reused on every redo and keeps its position of gapOffset.
            rung.fillInstructionElement(nullInst, col);
            int[] rowIndexes = hostInst.getRungPlacements();
            // Same row walk as undo, raising each NULL placeholder's position by one for the new
            // gap.
            for (int index = 1, rowIndex = gapOffset + 1, endIndex = rowIndexes[rowIndexes.length - 1]; rowIndex < endIndex; rowIndex++, index++) {
                AdcInstruction belowInst = program.getInstruction(rungIndex + index, col);
                if (belowInst instanceof AdcInst_NULL) {
                    AdcInst_NULL nullInst0 = (AdcInst_NULL) belowInst;
                    nullInst0.setPosition(nullInst0.getPosition() + 1);
                }
            }
        }
        super.redo();
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getText("apps/uilabels/AdcUndoEdits", "STRETCH_INST");
    }
}
