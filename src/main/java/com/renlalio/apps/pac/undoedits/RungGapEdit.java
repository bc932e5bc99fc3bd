/*
 * Removes a gap of rows from a multi-rung instruction in a ladder program, and puts it back on
 * undo. The constructor finds where the gap starts, walks upwards past placeholder cells to the
 * instruction that spans it, and stores the gap's offset from that instruction. redo shifts the
 * positions of the placeholders below the gap up by the gap size and then removes the gap. undo
 * inserts the gap again and shifts them back. When no spanning multi-rung instruction is found,
 * the edit is not significant and undo and redo do nothing at all.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.List;

public class RungGapEdit extends RungStateEdit {
   /**
    * Column of the last effective element of the first gap rung; every row looked at uses this
    * column.
    */
   private int elementPosition;
   private int rungIndex;
   private int rungCount;
   private AdcInstruction multiRungInstruction;
   /**
    * Rows from the spanning instruction's own row down to the first gap row; stays -1 when no
    * instruction is found.
    */
   private int rungOffset;

   /**
    * Create an undoable edit to correct rung gaps for 
    * multi-rung instructions in a rung
    * 
    * @param program  The program to fix
    * @param gapRungs The rungs of the gap, starting with the first one
    */
   public RungGapEdit(GuiRllProgram program, List<InstructionRung> gapRungs) {
      super(program);
      this.rungOffset = -1;
      this.rungCount = gapRungs.size();
      this.rungIndex = 0;
      InstructionRung belowRung = gapRungs.get(0);
      // Ends with rungIndex at the first gap rung's index, or at the rung count if that rung is
      // not in the program.
      for (AdcRllRung rung : this.program.getRungs()) {
         if (rung == belowRung) {
            /* count all preceding rungs */
            break;
         }
         ++rungIndex;
      }
      AdcRllRung aboveRung = this.program.getRung(rungIndex - 1);
      if (belowRung != null) {
         elementPosition = belowRung.findLastEffectiveElementPosition();
         recordRung(belowRung);
         AdcRllElement belowElement = belowRung.getElement(elementPosition);
         /* There should only be a multi-rung instruction if the rung below is in the same rung group */
         if ((aboveRung != null) && (aboveRung.getRungNumber() == belowRung.getRungNumber()) &&
               (belowElement != null) && belowElement.isInstructionElement()) {
            AdcInstruction belowInst = belowElement.getInstruction();
            int i = rungIndex;
            /* Counting upwards, look to see if we find an instruction to take in to account gaps
             * in the rung above
             */
            while (i > 0 && (belowInst == null || belowInst instanceof AdcInst_NULL)) {
               belowInst = this.program.getElement(--i, elementPosition).getInstruction();
            }
            /* Only process multi-rung instruction errors */
            if (belowInst != null && belowInst.getNumRungs() > 1) {
               multiRungInstruction = belowInst;
               rungOffset = rungIndex - i;
            }
         }
      }
   }

   @Override
   public boolean isSignificant() {
      return multiRungInstruction != null;
   }

   @Override
   public void redo() {
      if (multiRungInstruction != null) {
         // Starts at the first row after the gap. With rungOffset 2, rungCount 3 and a last
         // placement of 7, rows rungIndex+3 and rungIndex+4 are looked at, and each placeholder
         // there moves up by 3.
         int rungPos = rungOffset + rungCount;
         int lastRung = multiRungInstruction.getLastRungPlacement();
         AdcInstruction instElement;
         while (rungPos < lastRung) {
            if ((instElement = program.getInstruction(rungIndex + rungPos - rungOffset, elementPosition)) instanceof AdcInst_NULL) {
               AdcInst_NULL nullInst = (AdcInst_NULL) instElement;
               int nullPos = nullInst.getPosition();
               nullInst.setPosition(nullPos - rungCount);
            }
            ++rungPos;
         }
         multiRungInstruction.removeRungGap(rungOffset, rungCount);
         super.redo();
      }
   }

   @Override
   public void undo() {
      if (multiRungInstruction != null) {
         // The gap is inserted before the placeholders are shifted, the reverse of the order in
         // redo.
         multiRungInstruction.insertRungGap(rungOffset, rungCount);
         int rungPos = rungOffset + rungCount;
         int lastRung = multiRungInstruction.getLastRungPlacement();
         AdcInstruction instElement;
         while (rungPos < lastRung) {
            if ((instElement = program.getInstruction(rungIndex + rungPos - rungOffset, elementPosition)) instanceof AdcInst_NULL) {
               AdcInst_NULL nullInst = (AdcInst_NULL) instElement;
               int nullPos = nullInst.getPosition();
               nullInst.setPosition(nullPos + rungCount);
            }
            ++rungPos;
         }
         super.undo();
      }
   }
}
