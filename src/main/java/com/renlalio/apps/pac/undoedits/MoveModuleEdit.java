/*
 * Moves one module between slots of stackable chassis, within one group or across groups, and
 * keeps project links, tag collections and view listeners in step. The constructor captures the
 * source and target chassis, the module, a callback for the group change and connection keys for
 * both places. undo and redo each call moveModule, which relinks the modules that shift and moves
 * the module's tags while the module still sits in its starting slot. Only then is the module
 * deleted from one chassis and added to the other, followed by the callback, the project links and
 * two module events.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * moves modules from loc to loc in the group, and updates the project linkages to them.
 */
public class MoveModuleEdit extends AbstractModuleUndoEdit
{
   private AdcBaseGroup sourceGroup;
   private StackableChassis sourceChassis;
   private AdcModule module;
   private Consumer<Boolean> moveCallback; 
   private int sourceSlot;   
   private AdcBaseGroup targetGroup;
   private StackableChassis targetChassis;
   private int targetSlot;
   private CommConnection sourceKey;
   private CommConnection targetKey;

   /**
    * Moves modules from loc1 to loc2 in the group, and updates the project
    * linkages.
    * 
    * @param sourceGroup the group to move from
    * @param sourceSlot the module to move
    * @param targetGroup the group to move to
    * @param targetSlot the slot to move to
    * @param moduleDictionary maps tag keys to instruction lists
    */
   public MoveModuleEdit(AdcBaseGroup sourceGroup,
         int sourceSlot,
         AdcBaseGroup targetGroup,
         int targetSlot,
         Map<Identifiable,List<CustomNameInstruction>> moduleDictionary)
   {
      super(moduleDictionary);

      this.sourceGroup = sourceGroup;
      this.sourceChassis = (StackableChassis)sourceGroup.getChassis(0);
      this.module = sourceChassis.getAdminModule(sourceSlot);
      // The callback is built for the target group before any move; redo passes true to it and
      // undo passes false.
      moveCallback = createMoveCallback(module, targetGroup);
      this.sourceSlot = sourceSlot;

      this.targetGroup = targetGroup;
      this.targetChassis = (StackableChassis)targetGroup.getChassis(0);
      this.targetSlot = targetSlot;
      // Example: moving from slot 1 to slot 4 of the same chassis sets targetSlot to 3, since
      // removing the module first shifts slots 2 to 4 up by one.
      if (sourceChassis == targetChassis && targetSlot > this.sourceSlot)
      {
         // because 'module' is currently in the 'sourceSlot', we have to
         // adjust the target slot if we're in the same group and going
         // further down, so that 'module' ends up in the proper slot
         this.targetSlot--;
      }

      this.sourceKey = new CommConnection(sourceGroup.getGroupNumber(), sourceSlot);
      // This second adjustment lowers the constructor parameter, not the field, so targetKey gets
      // the same reduced slot; it tests group identity where the first test checks chassis
      // identity.
      if (sourceGroup == targetGroup && sourceSlot < targetSlot)
      {
         // because 'module' is currently in the 'sourceSlot', we have to
         // adjust the target slot if we're in the same group and going
         // further down, so that the targetKey is accurate
         targetSlot--;
      }
      this.targetKey = new CommConnection(targetGroup.getGroupNumber(), targetSlot);
   }

   /**
    * Undo.
    */
   @Override 
   public void undo()
   {
      // move the module back from the 'target' group/chassis to the 'source' group/chassis
      moveModule(targetGroup.getGroupNumber(), targetChassis, sourceGroup.getGroupNumber(), sourceChassis, targetSlot, sourceSlot);
      
      // now delete the 'moved' module from the 'target' group/chassis
      targetChassis.deleteModule(targetSlot);
      
      // use the callback to undo the group change (if any)
      moveCallback.accept(false);
      
      // add 'this' module back into it's original 'source' group/chassis
      sourceChassis.addModule(sourceSlot, module);

      // replace moved tags.
      updateProjectLinks(targetGroup, module,
            targetKey, sourceKey, 
            null, null, 
            null, null);
     
      ViewEventBus.post(new ModuleEvent(targetGroup, targetKey, module, ModuleEvent.ModuleChange.DELETED));
      ViewEventBus.post(new ModuleEvent(sourceGroup, sourceKey, module, ModuleEvent.ModuleChange.ADDED));

      super.undo();
   }

   /**
    * Redo.
    */
   @Override 
   public void redo()
   {
      // move the module from the 'source' group/chassis to the 'target' group/chassis
      moveModule(sourceKey.getGroup(), sourceChassis, targetKey.getGroup(), targetChassis, sourceSlot, targetSlot);
      
      // now delete the 'moved' module from the 'source' group/chassis
      sourceChassis.deleteModule(sourceSlot);
      
      // use the callback to move the group (if any)
      moveCallback.accept(true);
      
      // add 'this' module to it's 'target' group/chassis
      targetChassis.addModule(targetSlot, module);
      
      // replace moved tags.
      updateProjectLinks(sourceGroup, module,
            sourceKey, targetKey,
            null, null, 
            null, null);

      
      ViewEventBus.post(new ModuleEvent(sourceGroup, sourceKey, module, ModuleEvent.ModuleChange.DELETED));
      ViewEventBus.post(new ModuleEvent(targetGroup, targetKey, module, ModuleEvent.ModuleChange.ADDED));

      super.redo();
   }

   private void moveModule(int gn1, StackableChassis chassis1, int gn2, StackableChassis chassis2, int loc1, int loc2)
   {
      AdcModule mod = chassis1.getAdminModule(loc1);
      // Tags are copied before relinking changes the chassis collections, so replaceTags can move
      // the module's original tags.
      Map<Identifiable,List<CustomNameInstruction>> oldTags = copyTags(chassis1.getTags(mod, tagDictionary));
      
      if (chassis1 == chassis2)
      {
         // if the source and target chassis are the same, then this is a move inside the same chassis 
         
         // update ordering and tag collections on the impacted subranges
         int dir = loc1 < loc2 ? 1 : -1;
         // Example: same chassis, loc1 1 and loc2 3: dir is 1 and the modules at slots 2 and 3 are
         // relinked to 1 and 2, leaving slot 3 for the moved module; moving back with loc1 3 and
         // loc2 1 relinks slots 2 and 1 to 3 and 2.
         int start = loc1 + dir;
         for (int i = start; dir > 0 ? i <= loc2 : i >= loc2; i += dir)
         {
            AdcModule other = chassis1.getAdminModule(i);
            relinkModule(other, gn1, dir > 0 ? i-1 : i+1, 
                  chassis1.getTags(other, tagDictionary));
         }
      }
      else
      {
         // if the source and target chassis are different, then this is a move between chassis
         
         // update ordering and tag collections on the source subranges
         
         // get number of modules after the one being deleted in the source chassis
         int postDeleteCount = chassis1.getNumModules() - (loc1 + 1);
         // Example: with 5 modules and loc1 1, postDeleteCount is 3 and the modules at slots 2, 3
         // and 4 are relinked to 1, 2 and 3.
         for (int i = 0; i < postDeleteCount; i++)
         {
            AdcModule other = chassis1.getAdminModule(loc1+i+1);
            relinkModule(other, gn1, loc1+i,
                  chassis1.getTags(other, tagDictionary));
         }
         
         // update ordering and tag collections on the target subranges
         
         // get number of modules in the target chassis - 1 (since 1 is being added)
         int postInsertCount = (chassis2.getNumModules() - 1) - loc2;
         // The target loop runs from the last module down to loc2 and moves each one slot higher;
         // for example, 5 modules and loc2 2 give postInsertCount 2, relinking slots 4, 3 and 2 to
         // 5, 4 and 3.
         for (int i = postInsertCount; i >= 0; i--)
         {
            AdcModule other = chassis2.getAdminModule(loc2+i);
            relinkModule(other, gn2, loc2+i+1,
                  chassis2.getTags(other, tagDictionary));
         }
      }

      // replace moved  tags.
      replaceTags(mod, oldTags, gn2, loc2);
   }

   @Override
	public String getPresentationName()
	{
		// All three labels are built from the source chassis.
		return buildPresentationName("Move", sourceChassis);
	}

   @Override
   public String getUndoPresentationName()
   {
		return buildPresentationName("Unmove", sourceChassis);
   }
   
   @Override
   public String getRedoPresentationName()
   {
		return buildPresentationName("Move", sourceChassis);
   }

}
