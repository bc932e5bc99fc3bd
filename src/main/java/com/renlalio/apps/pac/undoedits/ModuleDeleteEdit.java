/*
 * Undoable removal of a module from a chassis slot. The constructor captures the slot, its module,
 * the tag dictionary and, for channel modules, the custom-name instructions before anything
 * changes. Redo deletes the module, optionally repacks the tags of later slots, detaches custom
 * names, lowers module and tag-use counts and posts a deletion event. Undo puts back either the
 * module or the whole slot and mirrors each of those steps in turn.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.Copyable.ChannelDictionary;
import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.UserDataProvider;

import java.util.List;
import java.util.Map;

import unnamed.ResourceMessages;
import unnamed.TagDictionary;

public class ModuleDeleteEdit extends AbstractPlcUndoEdit
{
    private AdcBaseGroup group;
    private AdcBaseChassis chassis;
    private AdcSlot slot;
    private int slotIndex;
    private AdcModule module;
    /**
     * When false, tag repacking of the following slots is skipped in both directions.
     */
    private boolean moveTags;
    private TagDictionary tagDictionary;
    /**
     * Custom names tied to the module's channels; set only when the module is a ChannelDictionary,
     * otherwise null.
     */
    private Map<Identifiable, List<CustomNameInstruction>> customNames;

    public ModuleDeleteEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slotIndex)
    {
        this(plc, group, chassis, slotIndex, true);
    }

    public ModuleDeleteEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slotIndex, boolean moveTags)
    {
        this.tagDictionary = project.getTagnameDictionary();
        this.group = group;
        this.chassis = chassis;
        // project comes from the superclass; the slot and module are read before any deletion, so
        // undo can put the same objects back.
        this.slot = this.chassis.getSlots().get(slotIndex);
        this.slotIndex = slotIndex;
        this.module = this.chassis.getAdminModule(slotIndex);
        this.moveTags = moveTags;

        if (module instanceof ChannelDictionary)
        {
            this.customNames = project.getCustomNameInstructions((ChannelDictionary) module);
        }
    }

    @Override
    public boolean isSignificant()
    {
        // A chassis without fixed slots always changes, because the slot itself is removed; a
        // fixed-slot chassis changes only when the slot held a module.
        return !chassis.hasFixedSlots() || (module != null);
    }

    @Override
    public void undo()
    {
        // Add module to chassis
        if (chassis.hasFixedSlots())
        {
            chassis.addModule(slot.getSlotNumber(), module);
        }
        else
        {
            // Without fixed slots, the saved slot object itself is reinserted at its old index.
            chassis.addSlot(slotIndex, slot);
        }

        // Move tags of the following slots if packing is needed
        if (moveTags)
        {
            int slotNum = slotIndex + 1;
            // The max keeps the last slot from falling below the first: slotIndex 2 with 5 slots
            // gives slots 3 to 4, but with 2 slots it gives 3 to 3.
            int lastslotNumber = Math.max(chassis.getNumSlots() - 1, slotNum);

            // The two slot arguments are passed in the opposite order to redo's call.
            chassis.moveTagsIfPackingNeeded(group.getGroupNumber(),
                                            lastslotNumber, slotNum, tagDictionary);
        }

        int groupNumber = group.getGroupNumber();
        int plcIndex = chassis.getBaseNumber();
        // This address is built from slotIndex, while redo builds its address from the slot
        // number.
        int[] commAddr = { groupNumber, plcIndex, slotIndex};

        if (module instanceof ChannelDictionary)
        {
            ((ChannelDictionary) module).updateCustomNames(
                project, false, commAddr, commAddr, customNames);

            // The count is raised only for channel modules, matching the decrement in redo.
            plc.incModuleCount(module, group);
            if (!customNames.isEmpty())
            {
                ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
            }
        }

        if (module instanceof UserDataProvider)
        {
            ((UserDataProvider) module).incTagUseCounts();
        }

        if (module != null)
        {
            CommConnection commAddress =
                new CommConnection(groupNumber, plcIndex, slotIndex);

            // ADDED is posted for every module, and a CPU module also gets CPU_ADDED.
            ViewEventBus.post(new ViewEvents.ModuleEvent(group, commAddress, module, ViewEvents.ModuleEvent.ModuleChange.ADDED));
            if (module instanceof AdcCpuModule)
            {
                ViewEventBus.post(new ViewEvents.ModuleEvent(group, commAddress, module, ViewEvents.ModuleEvent.ModuleChange.CPU_ADDED));
            }
        }
        super.undo();
    }

    @Override
    public void redo()
    {
        int slotNum = slot.getSlotNumber();

        // Remove the module from the chassis
        chassis.deleteModule(slotNum);

        // These stay 0 when moveTags is false and are not used in that case.
        int maxslotNumber = 0;
        int lastslotNumber = 0;
        int groupNumber = group.getGroupNumber();

        // Move tags of the following slots if packing is needed
        if (moveTags)
        {
            maxslotNumber = chassis.getNumSlots() - 1;
            // The slot count is read after deleteModule, so it reflects the chassis without the
            // module; the max keeps the range from ending before slotNum.
            lastslotNumber = Math.max(slotNum, maxslotNumber);
            chassis.moveTagsIfPackingNeeded(groupNumber, slotNum, lastslotNumber, tagDictionary);
        }

        int plcIndex = chassis.getBaseNumber();

        if (module instanceof ChannelDictionary)
        {
            ((ChannelDictionary) module).updateCustomNames(
                project, true, null, null, customNames);

            plc.decModuleCount(module, group);
            if (!customNames.isEmpty())
            {
                ViewEventBus.post(new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.ValidationKind.VALIDATED));
            }
        }
        if (module instanceof UserDataProvider)
        {
            ((UserDataProvider) module).decTagUseCounts();
        }
        if (module != null)
        {
            CommConnection commAddress =
                    new CommConnection(groupNumber, plcIndex, slotNum);

            ViewEventBus.post(new ViewEvents.ModuleEvent(group, commAddress, module, ViewEvents.ModuleEvent.ModuleChange.DELETED));
        }
        super.redo();
    }
    
    /**
     * Returns the map captured at construction, which is null for modules that are not channel
     * dictionaries.
     */
    public Map<Identifiable, List<CustomNameInstruction>> getCustomNames()
    {
        return customNames;
    }

    @Override
    public String getPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
    }

    @Override
    public String getUndoPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "ADD_MODULE");
    }

    @Override
    public String getRedoPresentationName()
    {
        return ResourceMessages.getText("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
    }
}
