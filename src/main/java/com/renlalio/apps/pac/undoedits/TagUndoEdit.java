/*
 * Base for undoable tag edits that can also move the project sync id between two recorded values.
 * A sync id pair is recorded only when HMI tracking is asked for and the tag is used by gadgets.
 * One of two cases must also hold: no indexes are given, or some HMI gadget reads an array element
 * of a tag that lies past a tracked index. undo and redo first run the superclass step and then
 * apply the matching id when it is non-zero.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class TagUndoEdit extends SyncStatusEdit {
   
   protected AdcTag tag;
   private int undoSyncId;
   private int redoSyncId;

   public TagUndoEdit(AdcTag tag, boolean trackProjectSyncId) {
      super(trackProjectSyncId);
      this.tag = tag;
   }
   
   /**
    * The tracked indexes are compared position by position with each array operand's constant
    * index, up to the shorter length. For example, tracked {2} against a constant index {5}
    * matches, because 2 < 5, while tracked {5} against {2} does not.
    */
   public TagUndoEdit(AdcTag tag, boolean trackProjectSyncId, boolean trackHmiUpdate, int... trackedIndexes) {
      this(tag, trackProjectSyncId);
      if (trackHmiUpdate && tag.isUsedByGadgets() && (trackedIndexes.length == 0 ||
            HMIDataManager.getInstance().getHMIs().stream()
               .anyMatch(hmi -> hmi.getEditors().stream()
                  .anyMatch(editor -> editor.getGadgets().stream()
                     .anyMatch(gadget -> gadget.getDataOperands().stream()
                        .filter(operand -> operand.getTag() instanceof AdcArrayTag)
                        .map(operand -> (AdcArrayTag) operand.getTag())
                        .anyMatch(arrayTag -> Stream.of(arrayTag.getConstIndex())
                           .anyMatch(tagIndexes -> IntStream.range(0, Math.min(trackedIndexes.length, tagIndexes.length))
                              .anyMatch(i -> trackedIndexes[i] < tagIndexes[i])))))))) {
         // undo restores the id the project had when the edit was built; redo applies a freshly
         // generated value.
         undoSyncId = project.getUserAccountList().getProjectSyncId();
         redoSyncId = (int) AdcProject.nextMagicInt();
      }
   }

   @Override
   public void undo() {
      super.undo();
      // Zero means no id was recorded, and the project sync id is then left as it is.
      if (undoSyncId != 0) {
         project.getUserAccountList().setProjectSyncId(undoSyncId);
      }
   }

   @Override
   public void redo() {
      super.redo();
      if (redoSyncId != 0) {
         project.getUserAccountList().setProjectSyncId(redoSyncId);
      }
   }
   
}
