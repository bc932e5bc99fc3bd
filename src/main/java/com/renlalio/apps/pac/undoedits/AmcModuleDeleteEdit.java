/*
 * Deletes an AMC module from a PLC and restores it. The constructor reads the module, the base
 * group found under the same slot number, and the module's custom name instructions from the PLC,
 * so it must be built while the module is still present. Redo detaches the group, unlinks
 * references, lowers the module and tag counts and posts a deleted event. Undo reverses each of
 * those steps and posts an added event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent.ComponentChange;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent.ValidationKind;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.List;
import java.util.Map;

import unnamed.ResourceLoader;

public class AmcModuleDeleteEdit extends AbstractPlcUndoEdit {

   private AdcPlc                                           plc;
   private AdcBaseGroup                                     baseGroup;
   private int                                              slot;
   private AdcAmcModule                                     amcModule;
   /**
    * Captured once at construction and passed to updateReferences in both directions, so undo
    * relinks the same instructions that redo unlinked.
    */
   private Map<Identifiable, List<CustomNameInstruction>>   customNameInstructions;


   public AmcModuleDeleteEdit(AdcPlc plc, AdcCpuModule cpuModule, int slot) {
      this.plc = plc;
      this.slot = slot;
      this.amcModule = this.plc.getAmcModule(this.slot);
      // The slot number is used as the group number here; a null result means no base group is
      // added or removed.
      this.baseGroup = this.plc.getBaseGroup(this.slot);
      this.customNameInstructions = project.getCustomNameInstructions(this.amcModule);
   }

   @Override
   public void undo() {
      if(baseGroup != null)
         this.plc.addRemoteBaseGroup(baseGroup);
      // The module's location is its node number followed by 1 and 1. Undo passes it as the fourth
      // argument of updateReferences with the flag false, and redo passes it as the third with the
      // flag true.
      int[] slotlocation = {amcModule.getNodeNumber(), 1, 1};
      amcModule.updateReferences(project, false, null, slotlocation, customNameInstructions);
      plcHelper.incModuleCount(amcModule, baseGroup);
      new IncTagRefCountEdit().incrementTagRefs(amcModule.getTags());
      // The validation event is posted only when custom name instructions were affected.
      if(!customNameInstructions.isEmpty()) {
         ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
      }
      ViewEventBus.post(new ComponentEvent(amcModule, ComponentChange.ADDED));
      super.undo();
   }

   @Override
   public void redo() {
      if(baseGroup != null)
         this.plc.removeRemoteBaseGroup(baseGroup);
      int[] slotLocation = {amcModule.getNodeNumber(), 1, 1};
      amcModule.updateReferences(project, true, slotLocation, null, customNameInstructions);
      plcHelper.decModuleCount(amcModule, baseGroup);
      new DecTagRefCountEdit().decrementTagRefs(amcModule.getTags());
      // Redo posts the deleted event before the validation event, whereas undo posts validation
      // before the added event.
      ViewEventBus.post(new ComponentEvent(amcModule, ComponentChange.DELETED));
      if(!customNameInstructions.isEmpty()) {
         ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
      }
      super.redo();
   }

   @Override
   public String getPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
   }

   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
   }

   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
   }
}
