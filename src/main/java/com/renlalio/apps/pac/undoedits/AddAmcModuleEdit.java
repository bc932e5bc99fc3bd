/*
 * Adds an AMC (motion) module to a PLC and takes it out again; the mirror of AmcModuleDeleteEdit.
 * The module lives in a remote base group of its own, numbered by its node number, which is built
 * once when the edit is. Redo attaches the group, links the module's custom names at its node,
 * raises the module and tag counts and posts an added event; undo reverses each step.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent.ComponentChange;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent.ValidationKind;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.List;
import java.util.Map;

import javax.swing.undo.CannotRedoException;

import unnamed.ResourceLoader;

@SuppressWarnings("serial")
public class AddAmcModuleEdit extends AbstractPlcUndoEdit {

   private AdcPlc plc;
   private AdcAmcModule amcModule;
   private AdcAmcBaseGroup baseGroup;
   private Map<Identifiable, List<CustomNameInstruction>> customNameInstructions;

   public AddAmcModuleEdit(AdcPlc plc, AdcAmcModule module) {
      this.plc = plc;
      this.amcModule = module;
      this.baseGroup = new AdcAmcBaseGroup(module);
      this.customNameInstructions = project.getCustomNameInstructions(module);
   }

   @Override
   public void redo() {
      if (plc.getBaseGroup(amcModule.getNodeNumber()) != null) {
         throw new CannotRedoException();
      }
      plc.addRemoteBaseGroup(baseGroup);
      int[] slotLocation = {amcModule.getNodeNumber(), 1, 1};
      amcModule.updateReferences(project, false, null, slotLocation, customNameInstructions);
      plc.incModuleCount(amcModule, baseGroup);
      new IncTagRefCountEdit().incrementTagRefs(amcModule.getTags());
      ViewEventBus.post(new ComponentEvent(amcModule, ComponentChange.ADDED));
      if (!customNameInstructions.isEmpty()) {
         ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
      }
      super.redo();
   }

   @Override
   public void undo() {
      int[] slotLocation = {amcModule.getNodeNumber(), 1, 1};
      amcModule.updateReferences(project, true, slotLocation, null, customNameInstructions);
      plc.decModuleCount(amcModule, baseGroup);
      new DecTagRefCountEdit().decrementTagRefs(amcModule.getTags());
      plc.removeRemoteBaseGroup(baseGroup);
      ViewEventBus.post(new ComponentEvent(amcModule, ComponentChange.DELETED));
      if (!customNameInstructions.isEmpty()) {
         ViewEventBus.post(new ValidationEvent(this, ValidationKind.VALIDATED));
      }
      super.undo();
   }

   @Override
   public String getPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
   }

   @Override
   public String getUndoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
   }

   @Override
   public String getRedoPresentationName() {
      return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
   }
}
