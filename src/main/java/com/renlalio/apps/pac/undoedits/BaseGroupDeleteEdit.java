/*
 * Deletes a base group from a PLC along with all its chassis, and restores it. The constructor
 * builds one chassis delete edit per chassis, in the group's chassis order, and these are replayed
 * as part of the group edit. Group number 0 is the local base group, which is set or cleared
 * rather than added to or removed from the remote groups.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent.GroupStructureChange;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayDeque;
import java.util.Deque;

import unnamed.ResourceLoader;

public class BaseGroupDeleteEdit extends AbstractPlcUndoEdit {

   private AdcPlc                   plc;
   private AdcBaseGroup             baseGroup;
   /**
    * Held as a deque so that redo can walk it from the last chassis to the first.
    */
   private Deque<ChassisDeleteEdit> chassisEdits = new ArrayDeque<>();

   public BaseGroupDeleteEdit(AdcPlc plc, int groupNumber) {
      this.plc = plc;
      this.baseGroup = this.plc.getBaseGroup(groupNumber);
      this.baseGroup.getChassis().forEach(chassis->chassisEdits.add(new ChassisDeleteEdit(this.baseGroup, chassis.getBaseNumber())));
   }

   @Override
   public void undo() {
      if(baseGroup.getGroupNumber() == 0)
         this.plc.setLocalBaseGroup(baseGroup);
      else
         this.plc.addRemoteBaseGroup(baseGroup);
      // The group is reattached first, so its chassis are restored into a group the PLC holds
      // again, in the order they were captured.
      chassisEdits.forEach(chassisEdit->chassisEdit.undo());
      ViewEventBus.post(new GroupStructureEvent(baseGroup, GroupStructureChange.ADDED));
      super.undo();
   }

   @Override
   public void redo() {
      // Chassis are deleted last to first, the reverse of undo, before the group itself is
      // detached.
      chassisEdits.descendingIterator().forEachRemaining(chassisEdit->chassisEdit.redo());
      if(baseGroup.getGroupNumber() == 0)
         this.plc.setLocalBaseGroup(null);
      else
         this.plc.removeRemoteBaseGroup(baseGroup);
      ViewEventBus.post(new GroupStructureEvent(baseGroup, GroupStructureChange.DELETED));
      super.redo();
   }

   @Override
   public String getPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");
   }

   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
   }

   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");
   }

}
