/*
 * Swaps two modules between their group, slot and sub-slot positions in the PLC as one undoable
 * step, and re-addresses the tags wired to each module's I/O. The constructor reads both modules
 * from their current positions and builds one dirty listener per module. It also gathers the
 * custom-name instructions of any module that is a ChannelDictionary. undo and redo both call
 * swapModules with the same module order but with the position arrays reversed. That lets one
 * method move each module to its target, rewrite tag system ids, refresh custom names, post view
 * events and update the tagname dictionary.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class ModuleSwapEdit extends AbstractPlcUndoEdit {

   /**
    * The first position and the module found there when the edit was built; with the second set
    * these fix where each module lands on undo and on redo.
    */
   private int firstGroup;
   private int firstSlot;
   private int firstSubSlot;
   private AdcModule firstModule;
   private int secondGroup;
   private int secondSlot;
   private int secondSubSlot;
   private AdcModule secondModule;
   /**
    * One listener per module, each built with the group of the other position; undo passes false
    * and redo passes true before the modules move.
    */
   private List<Consumer<Boolean>> dirtyListeners;
   /**
    * Shared by both modules and by both custom-name passes in swapModules; with putAll, a key
    * reported for both modules keeps the second module's list.
    */
   private Map<Identifiable, List<CustomNameInstruction>> customNameInstructions = new HashMap<>();

   public ModuleSwapEdit(AdcPlc plc, int firstGroup, int firstSlot, int firstSubSlot, int secondGroup,
         int secondSlot, int secondSubSlot) {
      this.firstGroup = firstGroup;
      this.firstSlot = firstSlot;
      this.firstSubSlot = firstSubSlot;
      AdcBaseGroup group1 = plc.getBaseGroup(firstGroup);
      firstModule = group1.getAdminModule(firstSlot, firstSubSlot);

      this.secondGroup = secondGroup;
      this.secondSlot = secondSlot;
      this.secondSubSlot = secondSubSlot;
      AdcBaseGroup group2 = plc.getBaseGroup(secondGroup);
      secondModule = group2.getAdminModule(secondSlot, secondSubSlot);

      // The groups are crossed because on redo each module ends up in the other position's group.
      this.dirtyListeners = Arrays.asList(createDirtyListener(firstModule, group2), createDirtyListener(secondModule, group1));

      Stream.of(firstModule, secondModule)
         .filter(module -> module instanceof ChannelDictionary)
         .forEach(module -> customNameInstructions.putAll(project.getCustomNameInstructions((ChannelDictionary) module)));
   }

   @Override
   public void undo() {
      dirtyListeners.forEach(listener -> listener.accept(false));
      // Puts each module back where the constructor found it, e.g. firstModule goes to firstGroup,
      // firstSlot, firstSubSlot.
      swapModules(
            new AdcModule[] { firstModule, secondModule },
            new int[] { firstGroup, secondGroup },
            new int[] { firstSlot, secondSlot },
            new int[] { firstSubSlot, secondSubSlot });
      super.undo();
   }

   @Override
   public void redo() {
      dirtyListeners.forEach(listener -> listener.accept(true));
      // Same module order as undo, but the positions are swapped, so firstModule moves to the
      // second position and secondModule to the first.
      swapModules(
            new AdcModule[] { firstModule, secondModule },
            new int[] { secondGroup, firstGroup },
            new int[] { secondSlot, firstSlot },
            new int[] { secondSubSlot, firstSubSlot });
      super.redo();
   }

   /**
    * The four arrays are parallel and must hold exactly two entries, because index 1-i names the
    * other module's target position. The lists below are filled in step, one entry per I/O
    * component across both modules. They record each tag, its index and its name and system id
    * from before the swap.
    */
   public void swapModules(AdcModule[] modules, int[] groups, int[] slots, int[] subSlots) {
      List<AdcTag> tags = new ArrayList<>();
      List<Integer> tagIndexes = new ArrayList<>();
      List<String> newTagNames = new ArrayList<>();
      List<String> newSysIds = new ArrayList<>();
      for (int i=0; i<modules.length; i++) {
         AdcModule module = modules[i];
         int grouping = groups[i];
         int moduleSlot = slots[i];
         int moduleSubSlot = subSlots[i];
         // Target group of the other module; with a swap this is also the group the current module
         // is leaving.
         int otherGroup = groups[1-i];
         // An empty place (null) only has its slot cleared.
         for (AdcIoComponent component : module == null ? new ArrayList<AdcIoComponent>() : module.getIoComponents()) {
            String sysId = component.getRefName();
            // Holds the ref name from before the move, so after the loop this list lists old ids
            // despite its name.
            newSysIds.add(sysId);
            AdcTag tag = project.findTagBySysId(sysId);
            tags.add(tag);
            String tagName = tag.getTagName();
            newTagNames.add(tagName);
            tagIndexes.add(project.findTagIndex(tag));
            AdcTagSystemId tagSysId = tag.getTagSystemId();
            // Keeps the prefix and channel and replaces only the group, slot and sub-slot, so a
            // tag on channel 3 of the moved module stays on channel 3 at the new position.
            tagSysId.setId(tagSysId.getPrefix(), grouping, moduleSlot, moduleSubSlot, tagSysId.getChannel());
            String newSysId = tagSysId.getSysId();
            component.setRefName(newSysId);
            if (tagName.equals(sysId)) {
               /* This was an auto-generated tag name, update the tag name to reflect the new sysId */
               tag.basicSetTagName(newSysId);
            }
            // The I/O address always follows the new system id, even when the tag has a
            // user-chosen name.
            tag.basicSetIOAddress(newSysId);
         }
         AdcBaseGroup baseGroup = plc.getBaseGroup(grouping);
         baseGroup.setAdminModule(moduleSlot, moduleSubSlot, module);
         // First custom-name pass, with no old or new position given; the per-group module counts
         // are also adjusted here, only for ChannelDictionary modules.
         if (module instanceof ChannelDictionary) {
            ((ChannelDictionary) module).updateCustomNames(project, true, null, null, customNameInstructions);
            plc.getBaseGroup(otherGroup).decModuleCount(module);
            baseGroup.incModuleCount(module);
         }
      }

      // This second pass runs only after both modules sit in their new slots, so each can read the
      // final layout. The other index's position is the module's old place: on undo, module 0 came
      // from groups[1], slots[1], subSlots[1].
      IntStream.range(0, modules.length).filter(i -> modules[i] != null).forEach(i -> {
         int[] groupSlotSub = new int[] { groups[i], slots[i], subSlots[i] };
         AdcBaseGroup baseGroup = plc.getBaseGroup(groupSlotSub[0]);
         if (modules[i] instanceof ChannelDictionary) {
            ((ChannelDictionary) modules[i]).updateCustomNames(
               project, true,
               new int[] { groups[1-i], slots[1-i], subSlots[1-i] },
               groupSlotSub, customNameInstructions);
         }
         ViewEventBus.post(new ViewEvents.ModuleEvent(baseGroup, new CommConnection(groupSlotSub), modules[i],
               ViewEvents.ModuleEvent.ModuleChange.EDITED));
      });

      ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
      // Runs last, after every tag has been re-addressed. The dictionary gets each changed tag
      // together with its name and system id from before this swap, in the same order.
      project.getTagnameDictionary().updateTagIdentities(tags, newTagNames, newSysIds, newSysIds, tagIndexes);
   }

   @Override
   public String getPresentationName() {
      return "Swap Module";
   }

   @Override
   public String getUndoPresentationName() {
      return "Unswap Module";
   }

   @Override
   public String getRedoPresentationName() {
      return "Swap Module";
   }

}
