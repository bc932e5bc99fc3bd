/*
 * Fills the columns of one ladder rung, from its last effective element out to a chosen column,
 * with control elements, as an undoable edit. The constructor copies the elements now in that span
 * and builds the replacement list of the same length. undo writes the originals back and marks
 * their instructions in use again, then resizes the grid. redo releases those instructions before
 * overwriting them. The superclass then restores the recorded dirty state for the rung's whole
 * block.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.util.RllControlBits;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllSimpleElement;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;

import unnamed.ResourceMessages;
import unnamed.TagUtil;

public class SubrungAddEdit extends RungStateEdit {
   
   InstructionRung rung;
   int startColumn;
   /**
    * Both lists cover columns startColumn through the given column inclusive, so redo and undo
    * overwrite the same span; if column is before startColumn, both stay empty.
    */
   ArrayList<AdcRllElement> originalElements = new ArrayList<>();
   ArrayList<AdcRllElement> newElements = new ArrayList<>();

   /**
    * Stores information to allow a subrung add to be undone and re-done.
    * 
    * @param      program      The program to be fixed
    * @param      rungCount    The index from the top of the program of the rung to be fixed
    * @param      selectedRung The selected rung (not used)
    * @param      column       The last column of the rung to be filled
    */
   public SubrungAddEdit(GuiRllProgram program, int rungCount, InstructionRung selectedRung, int column) {
      super(program);
      rung = (InstructionRung) program.getRung(rungCount);
      this.startColumn= rung.findLastEffectiveElementPosition();
      for (int col = this.startColumn; col <= column; col++) {
         originalElements.add(rung.getElement(col));
      }
      AdcRllElement previousElement = rung.getElement(startColumn);
      // A null element or an instruction element counts as type 0, so only a non-instruction
      // element with a non-zero subtype is treated as an open branch.
      int previousType = previousElement == null ? 0 : previousElement.isInstructionElement() ? 0 : previousElement.getSubType(); 
      boolean previousIsOpenBranch = previousType != 0;
      // An open branch takes its type from RllControlBits.adjustBottom; anything else gets type 7.
      // A result of 0 leaves a null at the start column.
      int newElementType  = !previousIsOpenBranch ? 7 : RllControlBits.adjustBottom(program, rungCount, startColumn);

      /* Element for the start column */
      if (column >= this.startColumn) {
         newElements.add(newElementType != 0 ? AdcRllSimpleElement.NewControlElement(newElementType) : null);
      }
      /* Add the remaining columns up to the given column */
      for (int col = this.startColumn+1; col <= column; col++) {
         newElements.add(AdcRllSimpleElement.NewControlElement(7));
      }
      // Recorded after the elements are read, so the flags captured are those from before redo
      // first runs.
      recordRung(rung);
   }

   @Override
   public void undo() {
      int position = startColumn;
      for (AdcRllElement element : originalElements) {
         rung.fillElement(element, position++);
      }
      // Instructions are marked in use only after every original element is back in the rung.
      originalElements.stream()
         .filter(element -> element != null && element.containInstruction())
         .forEach(element -> TagUtil.markInstructionInUse(element.getInstruction()));
      LadderEditor editor = getLadderEditor();
      if (editor != null) {
         LadderGrid grid = editor.getGrid();
         grid.getModel().updateColumnCount();
         grid.getCursor().repaintCursor();
      }
      super.undo();
   }

   @Override
   public void redo() {
      // The replaced instructions are released before their elements are overwritten, while they
      // can still be reached through originalElements.
      originalElements.stream()
         .filter(element -> element != null && element.containInstruction())
         .forEach(element -> TagUtil.releaseInstruction(element.getInstruction()));
      int position = startColumn;
      for (AdcRllElement element : newElements) {
         rung.fillElement(element, position++);
      }
      // The column count is refreshed because the filled span can reach past the grid's current
      // last column.
      LadderEditor editor = getLadderEditor();
      if (editor != null) {
         LadderGrid grid = editor.getGrid();
         grid.getModel().updateColumnCount();
         grid.getCursor().repaintCursor();
      }
      super.redo();
   }

   @Override
   public String getPresentationName() {
      return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "ADD_SUBRUNG");
   }
   
}
