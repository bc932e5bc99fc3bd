/*
 * Adds a chassis to a base group at a base number and removes it again; the mirror of
 * ChassisDeleteEdit. The bases from that number on move up by one, and the tags of their modules
 * follow them (and back on undo).
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupNotice;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import unnamed.Resources;

@SuppressWarnings("serial")
public class AddChassisEdit extends BaseChassisEdit {

   /**
    * The number of bases at and after the base number, counted by redo before the chassis goes
    * in.
    */
   private int shiftCount = 0;

   public AddChassisEdit(AdcBaseGroup baseGroup, int baseNumber, AdcBaseChassis chassis) {
      super(baseGroup, baseNumber, chassis);
   }

   @Override
   public void redo() {
      shiftCount = Math.max(0, g.getChassis().size() - chassisIndex + 1);
      g.addBaseChassis(chassisIndex, c);
      c.getModules().forEach(module -> plc.incModuleCount(module, g));
      // shift the bases behind the new one up, last first
      for (int i = shiftCount; i > 0; --i) {
         queueSameGroupMoves(chassisIndex + i - 1, chassisIndex + i, 1);
      }
      ViewEventBus.post(new GroupNotice(g));
      super.redo();
   }

   @Override
   public void undo() {
      c.getModules().forEach(module -> plc.decModuleCount(module, g));
      g.removeBaseChassis(chassisIndex);
      queueSameGroupMoves(chassisIndex + 1, chassisIndex, shiftCount);
      ViewEventBus.post(new GroupNotice(g));
      super.undo();
   }

   @Override
   public String getPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
   }

   @Override
   public String getUndoPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "DEL_CHASSIS");
   }

   @Override
   public String getRedoPresentationName() {
      return Resources.getText("apps/uilabels/AdcUndoEdits", "ADD_CHASSIS");
   }
}
