/*
 * Base for edits that take modules out of stackable chassis, put them in or move them. Such an
 * edit shifts the modules behind the changed slot, so each shifted module is relinked to its new
 * slot: its I/O tags take the new address (tags still named after their address are renamed with
 * it) and the custom names of its channels follow it. The map given at construction holds the
 * custom-name instructions of the channels involved, by channel; the chassis picks a module's
 * share of it (StackableChassis.getTags). Module counts follow a module into and out of a group.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import unnamed.TagDictionary;

@SuppressWarnings("serial")
public abstract class AbstractModuleUndoEdit extends AbstractPlcUndoEdit
{
   /**
    * The custom-name instructions by channel of the modules this edit touches.
    */
   protected Map<Identifiable, List<CustomNameInstruction>> tagDictionary;

   /**
    * The tags given a new address since the last copyTags; a module placed later in the same step
    * does not take them for its own, even where their new address equals its old one.
    */
   private Set<AdcAbstractTag> placedTags = new HashSet<>();

   protected AbstractModuleUndoEdit(Map<Identifiable, List<CustomNameInstruction>> tagDictionary)
   {
      this.tagDictionary = tagDictionary != null ? tagDictionary : new HashMap<>();
   }

   /**
    * Takes a copy of a module's share of the custom names before the modules around it are
    * relinked, and starts a new relinking step.
    */
   protected Map<Identifiable, List<CustomNameInstruction>> copyTags(Map<Identifiable, List<CustomNameInstruction>> tags)
   {
      placedTags.clear();
      return new HashMap<>(tags);
   }

   /**
    * Gives a module that shifts inside its chassis the address of its new slot.
    */
   protected void relinkModule(AdcModule module, int groupNumber, int slot, Map<Identifiable, List<CustomNameInstruction>> customNames)
   {
      if (module == null)
      {
         return;
      }
      TagDictionary tags = project.getTagnameDictionary();
      List<AdcTag> moduleTags = findModuleTags(module, tags);
      int[] oldPath = moduleTags.isEmpty() ? null : pathOf(moduleTags.get(0).getTagSystemId());
      CommConnection location = new CommConnection(groupNumber, slot);
      tags.placeModuleTagList(module, moduleTags, location);
      placedTags.addAll(moduleTags);
      if (module instanceof ChannelDictionary)
      {
         ((ChannelDictionary) module).updateCustomNames(project, true, oldPath, pathOf(location), customNames);
      }
   }

   /**
    * Places the moved module's tags and custom names, copied before the move, at their new slot.
    */
   protected void replaceTags(AdcModule module, Map<Identifiable, List<CustomNameInstruction>> oldTags, int groupNumber, int slot)
   {
      relinkModule(module, groupNumber, slot, oldTags);
      placedTags.clear();
   }

   /**
    * The tags of the module's I/O points, found by the address each point refers to.
    */
   private List<AdcTag> findModuleTags(AdcModule module, TagDictionary tags)
   {
      List<AdcTag> result = new ArrayList<>();
      for (AdcIoComponent component : module.getIoComponents())
      {
         String refName = component.getRefName();
         if (refName == null)
         {
            continue;
         }
         for (AdcAbstractTag tag : tags.values())
         {
            if (tag instanceof AdcTag && refName.equals(tag.getSystemId()) && !placedTags.contains(tag) && !result.contains(tag))
            {
               result.add((AdcTag) tag);
               break;
            }
         }
      }
      return result;
   }

   private static int[] pathOf(AdcTagSystemId id)
   {
      return new int[] {id.getGroup(), id.getBase(), id.getSlot()};
   }

   private static int[] pathOf(CommConnection location)
   {
      return location == null ? null : new int[] {location.getGroup(), location.getBase(), location.getSlot()};
   }

   /**
    * A callback that takes the module out of the group it sits in now and counts it in the target
    * group (true), or the reverse (false); it does nothing when both groups are the same.
    */
   protected Consumer<Boolean> createMoveCallback(AdcModule module, AdcBaseGroup targetGroup)
   {
      AdcBaseGroup sourceGroup = findGroup(module);
      return toTarget -> {
         if (sourceGroup == null || sourceGroup == targetGroup)
         {
            return;
         }
         AdcBaseGroup from = toTarget ? sourceGroup : targetGroup;
         AdcBaseGroup to = toTarget ? targetGroup : sourceGroup;
         plc.decModuleCount(module, from);
         plc.incModuleCount(module, to);
      };
   }

   private AdcBaseGroup findGroup(AdcModule module)
   {
      for (AdcBaseGroup group : plc.getBaseGroups())
      {
         for (AdcBaseChassis chassis : group.getChassis())
         {
            if (chassis.getModules().contains(module))
            {
               return group;
            }
         }
      }
      return null;
   }

   /**
    * Moves the project's links to modules: those of removedModule from removedKey to movedKey, and
    * those of addedModule from addedFromKey to addedKey. A null source key means the module comes
    * into the project and is counted in its group; a null target key means it leaves the project,
    * its channels lose their custom names and it is no longer counted.
    */
   protected void updateProjectLinks(AdcBaseGroup removedGroup, AdcModule removedModule,
         CommConnection removedKey, CommConnection movedKey,
         AdcBaseGroup addedGroup, AdcModule addedModule,
         CommConnection addedFromKey, CommConnection addedKey)
   {
      if (removedModule != null)
      {
         moveLinks(removedGroup, removedModule, removedKey, movedKey);
      }
      if (addedModule != null)
      {
         moveLinks(addedGroup, addedModule, addedFromKey, addedKey);
      }
   }

   private void moveLinks(AdcBaseGroup group, AdcModule module, CommConnection from, CommConnection to)
   {
      if (module instanceof ChannelDictionary)
      {
         ((ChannelDictionary) module).updateCustomNames(project, true, pathOf(from), pathOf(to), tagDictionary);
      }
      if (group != null && (from == null) != (to == null))
      {
         if (to == null)
         {
            plc.decModuleCount(module, group);
         }
         else
         {
            plc.incModuleCount(module, group);
         }
      }
   }

   /**
    * The undo menu text: the action followed by the kind of card the chassis holds.
    */
   protected String buildPresentationName(String action, StackableChassis chassis)
   {
      return action + " " + StackableChassis.CardType.MODULE;
   }
}
