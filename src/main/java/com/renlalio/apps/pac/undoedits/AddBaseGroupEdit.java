/*
 * Adds an empty remote base group with the given number to a PLC and takes it out again; the
 * group object is built once, so undo and redo act on the same group. Redo fails when the PLC
 * already has a group with that number.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent.GroupStructureChange;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class AddBaseGroupEdit extends AbstractPlcUndoEdit {

   private AdcPlc plc;
   private AdcBaseGroup baseGroup;

   public AddBaseGroupEdit(AdcPlc plc, int groupNumber) {
      this.plc = plc;
      this.baseGroup = new AdcRemoteBaseGroup(groupNumber);
   }

   @Override
   public void redo() {
      if (plc.getBaseGroup(baseGroup.getGroupNumber()) != null) {
         throw new CannotRedoException();
      }
      plc.addRemoteBaseGroup(baseGroup);
      ViewEventBus.post(new GroupStructureEvent(baseGroup, GroupStructureChange.ADDED));
      super.redo();
   }

   @Override
   public void undo() {
      plc.removeRemoteBaseGroup(baseGroup);
      ViewEventBus.post(new GroupStructureEvent(baseGroup, GroupStructureChange.DELETED));
      super.undo();
   }

   @Override
   public String getPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
   }

   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_BASEGROUP");
   }

   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_BASEGROUP");
   }
}
