/*
 * Removes a module from a slot of a stackable chassis and can put it back, keeping project links
 * and tag use counts in step. The constructor captures the group, its first chassis, the module in
 * the slot and a connection key for that group and slot. undo and redo then shift the modules
 * after the slot by one position through relinkModule and post view events. A power supply is
 * handled on its own: only the chassis's visual power supply is set or cleared, with no relinking
 * or validation event, though a module event is still posted.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.UserDataProvider;

import java.util.List;
import java.util.Map;

import unnamed.ModuleReferences;

public class DeleteModuleEdit extends AbstractModuleUndoEdit
{
   private AdcModule module;
   private int slot;
   private AdcBaseGroup group;
   private StackableChassis chassis;
   private CommConnection moduleKey;

   /**
    * @param group the group holding the module
    * @param slot the slot of the module to delete
    * @param tagDictionary the instructions by tag
    */
   public DeleteModuleEdit(AdcBaseGroup group, int slot, Map<Identifiable,List<CustomNameInstruction>> tagDictionary)
   {
      super(tagDictionary);
      this.group = group;
      // Only chassis 0 of the group is used, and it must be a StackableChassis or the cast fails.
      this.chassis = (StackableChassis)group.getChassis(0);
      this.slot = slot;
      // The module is captured before any change so that undo can reinsert the same object.
      this.module = chassis.getAdminModule(slot);
      moduleKey = new CommConnection(group.getGroupNumber(), slot);
      
      ModuleReferences.update(null, chassis.getAdminModule(slot),
            moduleKey, project);
   }

   @Override 
   public void undo()
   {
      if (module instanceof PowerSupply)
      {         
         chassis.setVisualPowerSupply((PowerSupply) module);
      }
      else
      {      
         int groupNumber = group.getGroupNumber();
         
         // Walking from the last module down to the slot relinks each module one slot higher
         // before the deleted module is reinserted; for example, with 4 modules and slot 1, the
         // modules at 3, 2 and 1 are relinked to 4, 3 and 2.
         for (int i=chassis.getNumModules()-1; i>=slot; i--)
         {
            AdcModule mod = chassis.getAdminModule(i);
            relinkModule(mod, groupNumber, i+1, chassis.getTags(mod, tagDictionary));
         }
         // Reinsertion comes after the relinking, so the loop above still reads the modules at
         // their indices from before the insert.
         chassis.addModule(slot, module);
         
         if (module instanceof UserDataProvider)
         {
            ((UserDataProvider)module).incTagUseCounts();
         }
         
         updateProjectLinks(null, null, null,
               null, group, module,
               null, moduleKey);
         
         // Notify subscribers that validation has changed.
         ViewEventBus.post(new ValidationEvent(this, ValidationEvent.ValidationKind.VALIDATED));
      }
      ViewEventBus.post(new ModuleEvent(
            group, moduleKey, module, ModuleEvent.ModuleChange.ADDED));
      super.undo();
   }

   @Override 
   public void redo()
   {      
      if (module instanceof PowerSupply)
      {         
         chassis.setVisualPowerSupply(null);
      }
      else
      {      
         // delete 'this' module from the chassis
         chassis.deleteModule(slot);

         // update project linkage for all module following this module
         int gn = group.getGroupNumber();
         // After deleteModule the modules that followed now sit one slot lower, so each is
         // relinked at its new index i; the count is taken from the group rather than the chassis.
         int numModules = group.getNumModules();
         for (int i=slot; i<numModules; i++)
         {
            AdcModule mod = chassis.getAdminModule(i);
            relinkModule(mod, gn, i, chassis.getTags(mod, tagDictionary));
         }

         if (module instanceof UserDataProvider)
         {
            ((UserDataProvider)module).decTagUseCounts();
         }
         
         // Redo passes the group, module and key in the first three positions, while undo passes
         // them in later positions.
         updateProjectLinks(group, module, moduleKey,
               null, null, null,
               null, null);
      
         // Notify subscribers that validation has changed.
         ViewEventBus.post(new ValidationEvent(this, ValidationEvent.ValidationKind.VALIDATED));
      }
      ViewEventBus.post(new ModuleEvent(
            group, moduleKey, module, ModuleEvent.ModuleChange.DELETED));
      super.redo();
   }

   @Override
   public String getPresentationName()
   {
      return buildPresentationName("Delete", chassis);
   }

   @Override
   public String getUndoPresentationName()
   {
      return buildPresentationName("Add", chassis);
   }
   
   @Override
   public String getRedoPresentationName()
   {
      return buildPresentationName("Delete", chassis);
   }

}
