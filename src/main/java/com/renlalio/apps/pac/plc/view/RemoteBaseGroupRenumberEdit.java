/*
 * Undoable renumbering of a remote base group. The constructor collects, up front, the IO
 * components and channel parts of every admin module in the group's chassis, along with their
 * custom-name instructions. redo and undo then make the same three changes in the same order:
 * rewrite IO tag addresses, set the group number, and renumber channels in each channel-dictionary
 * module, swapping old and new numbers between the two. Each posts a group-structure event before
 * calling the superclass.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AbstractPlcUndoEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupStructureEvent.GroupStructureChange;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;

/**
 * Undoable edit for remote base group renumber.
 */
class RemoteBaseGroupRenumberEdit extends AbstractPlcUndoEdit {
    private AdcRemoteBaseGroup group;
    /**
     * Taken from the group when the edit is created, so the edit must be created before the group
     * is changed.
     */
    private int oldGroupNumber;
    private int newGroupNumber;
    /**
     * Collected once in the constructor and reused by both redo and undo.
     */
    private List<AdcIoComponent> ioComponents;
    private Map<Copyable.Identifiable,List<CustomNameInstruction>> customNameInstructions = new HashMap<>();

    /**
     * Undoable edit for remote base group renumber.
     *
     * @param group the remote base group that will be renumbered
     * @param newGroupNumber the new group number
     */
    RemoteBaseGroupRenumberEdit(AdcRemoteBaseGroup group, int newGroupNumber) {
        super();
        this.group = group;
        oldGroupNumber = group.getGroupNumber();
        this.newGroupNumber = newGroupNumber;
        this.ioComponents = new ArrayList<>();
        List<Copyable.Identifiable> databaseChannels = new ArrayList<>();
        // Visits every slot of every chassis. Modules with IO components add them to the tag list,
        // and channel-dictionary modules also add their identifiable parts for the custom-name
        // lookup.
        Iterator<AdcBaseChassis> iterator = group.getChassis().iterator();
        while (iterator.hasNext()) {
            AdcBaseChassis chassis = iterator.next();
            for (AdcSlot slot: chassis.getSlots()) {
                AdcModule adminModule = slot.getAdminModule();
                if (adminModule != null)
                    ioComponents.addAll(adminModule.getIoComponents());
                if (adminModule instanceof Copyable.ChannelDictionary)
                    databaseChannels.addAll(((Copyable.ChannelDictionary)adminModule).getIdentifiableParts());
            }
        }
        // project is the field inherited from the superclass, and its result replaces the empty
        // map the field starts with.
        customNameInstructions = project.getCustomNameInstructions(databaseChannels);
    }

    /**
     * For each component, the tag is found by the component's current ref name, so undo relies on
     * redo having stored the new address there.
     */
    private void renumberIoTags(List<AdcIoComponent> ioComponents, int newGroupNumber) {
        AdcProject currentProject = ProjectContext.getProject();
        TagDictionary tagDb = currentProject.getTagnameDictionary();
        for (AdcIoComponent ioComponent : ioComponents) {

            String refName = ioComponent.getRefName();
            AdcTag tag = tagDb.getTagByIoAddress(refName);
            // Save position of current tag
            Integer tagIndex = currentProject.findTagIndex(tag);
            // Remove the old tag
            tagDb.removeTag(tag);
            // Modify the TagSystemId and set the io Address
            AdcTagSystemId tagSysId = tag.getTagSystemId();
            // Only the group part changes; prefix, base, slot and channel are kept.
            tagSysId.setId(tagSysId.getPrefix(), newGroupNumber, tagSysId.getBase(),
                    tagSysId.getSlot(), tagSysId.getChannel());
            String systemId = tagSysId.getSysId();
            tag.basicSetIOAddress(systemId);
            // If the tag name is same as IO Address, we will also change the tag name.
            String tagName = tag.getTagName();
            // A tag still named after its IO address is renamed to follow it, while a custom name
            // is left unchanged.
            if (tagName.equals(refName)) {
                tag.basicSetTagName(systemId);
            }
            ioComponent.setRefName(systemId);
            // Add the tag back at its original position in the tag dictionary
            tagDb.addTagWithIndex(tag, tagIndex);
        }
    }

    @Override
    public void redo() {
        // 1) Change the IO tags
        renumberIoTags( ioComponents,  newGroupNumber);
        // 2) Change the Group number
        group.setGroupNumber(newGroupNumber);
        // 3) Traverse chassis
        for (AdcBaseChassis chassis : group.getChassis()) {
            int baseNumber = chassis.getBaseNumber();
            for (AdcSlot slot : chassis.getSlots()) {
                AdcModule adminModule = slot.getAdminModule();
                // 4) Renumber channels in database modules
                if (adminModule instanceof Copyable.ChannelDictionary) {
                    int slotNumber = slot.getSlotNumber();
                    ((Copyable.ChannelDictionary) adminModule)
                        .updateCustomNames(project, true, new int[]{oldGroupNumber, baseNumber, slotNumber}, new int[]{newGroupNumber, baseNumber, slotNumber}, customNameInstructions);
                }
            }
        }
        // Posted after every model change so listeners see the group in its renumbered state.
        ViewEventBus.post(new GroupStructureEvent(group, GroupStructureChange.EDITED));
        super.redo();
    }

    @Override
    public void undo() {
        // 1) Change the IO tags
        renumberIoTags( ioComponents,  oldGroupNumber);
        // 2) Change the Group number
        group.setGroupNumber(oldGroupNumber);
        // 3) Traverse chassis
        for (AdcBaseChassis chassis : group.getChassis()) {
            int baseNumber = chassis.getBaseNumber();
            for (AdcSlot slot : chassis.getSlots()) {
                AdcModule adminModule = slot.getAdminModule();
                // 4) Undo channels in database modules
                if (adminModule instanceof Copyable.ChannelDictionary) {
                    int slotNumber = slot.getSlotNumber();
                    ((Copyable.ChannelDictionary) adminModule)
                        .updateCustomNames(project, true, new int[]{newGroupNumber, baseNumber, slotNumber}, new int[]{oldGroupNumber, baseNumber, slotNumber}, customNameInstructions);
                }
            }
        }
        ViewEventBus.post(new GroupStructureEvent(group, GroupStructureChange.EDITED));
        super.undo();
    }
}
