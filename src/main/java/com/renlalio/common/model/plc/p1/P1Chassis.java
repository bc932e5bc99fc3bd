/*
 * The base of a P1000 group, which has no slotted base: the head module (the CPU, or the P1-RX
 * remote slave of a remote group) sits at position 0 and the I/O modules stack beside it, one
 * position each. A new stack is empty; the head and the modules are added in order, or their ids
 * are appended as the controller reports them. Only P1000 models may stack, the head only at
 * position 0. The head's module block capacity (AdcLinkModule.getModuleBlockCapacity) bounds the
 * number of modules beside it.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.tag.AdcTag;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TagDictionary;

@XmlAccessorType(XmlAccessType.NONE)
public class P1Chassis extends StackableChassis implements AdminSlotModule {

    private ResourceUsageKeeper.ResourceUsage resourceUsage = new ModuleUsage();

    public P1Chassis() {
        super();
        init();
    }

    private static boolean isP1(AdcModuleDefine.ModelDef def) {
        return def instanceof AdcModuleDefine.P1ModelDef && def.isAvailable()
                && AdcP1Module.class.isAssignableFrom(def.getModelClass());
    }

    private static boolean isHead(AdcModuleDefine.ModelDef def) {
        return isP1(def) && AdcHubModule.class.isAssignableFrom(def.getModelClass());
    }

    /** The modules beside the head. */
    private static int countModules(List<? extends StackableModule> modules) {
        return (int) modules.stream().filter(m -> !(m instanceof AdcHubModule)).count();
    }

    @Override
    protected boolean isModuleIdValid(int id, int insertPosition, int finalInsertPosition) {
        AdcModuleDefine.ModelDef def = AdcModuleDefine.getModelDef(id);
        return isP1(def) && (insertPosition == 0) == isHead(def);
    }

    @Override
    public AdcModule createModule(int moduleId) {
        Object module = AdcModuleDefine.createModelObject(moduleId);
        return module instanceof AdcP1Module ? (AdcModule) module : null;
    }

    @Override
    public boolean isModuleEditable(AdcModule module) {
        return module instanceof AdcP1Module;
    }

    @Override
    public String getDeleteMessage(AdcModule module) {
        return null;
    }

    @Override
    public List<Integer> getLinkedModuleNums(int moduleNum) {
        return Collections.singletonList(moduleNum);
    }

    @Override
    public List<Integer> getBlockModuleNums(int moduleNum) {
        return Collections.singletonList(moduleNum);
    }

    @Override
    public String getModuleTypeString(Transferable tr) {
        return CardType.MODULE.toString();
    }

    /** The head stays at position 0; the modules beside it may move. */
    @Override
    public boolean isMovable(AdcModule module) {
        return module instanceof AdcP1Module && !(module instanceof AdcHubModule);
    }

    /** A module fits after any module, the head included, but never before the head. */
    @Override
    public boolean isConstructible(AdcModuleDefine.ModelDef before, AdcModuleDefine.ModelDef inserted, AdcModuleDefine.ModelDef after) {
        return before != null && isP1(inserted) && !isHead(inserted);
    }

    @Override
    public boolean isAllowed(AdcModuleDefine.ModelDef stackingModule, AdcModuleDefine.ModelDef stackedModule) {
        return isP1(stackingModule) && isP1(stackedModule) && !isHead(stackedModule);
    }

    /** The tags of the module's I/O points, found by the system id each point refers to. */
    @Override
    public List<AdcTag> getTags(AdcModule module, TagDictionary tagDictionary) {
        List<AdcTag> tags = new ArrayList<>();
        if (module != null) {
            for (AdcIoComponent component : module.getIoComponents()) {
                AdcTag tag = component.getRefName() != null ? tagDictionary.getTagBySysId(component.getRefName()) : null;
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** Modules are appended after the last one. */
    @Override
    public int getLastInsertModuleIndex(Transferable tr) {
        return getNumModules();
    }

    @Override
    public void computeCapacity(List<? extends StackableModule> modules, int packingOption, boolean verifyBlocks,
            ResourceUsageKeeper.ResourceCapacity resourceCapacity) {
        resourceCapacity.updateResourceUsage(this, getStackableModules(0), modules);
    }

    @Override
    public void adjustModules(AdcBaseGroup baseGroup, int moduleIndex, ResourceUsageKeeper.ResourceCapacity resourceCapacity,
            ModuleChange moduleChange) {
        if (resourceCapacity != null) {
            resourceCapacity.updateResourceUsage(this);
        }
    }

    /** The head's block capacity, or -1 (no limit) without a head that states one. */
    private int getCapacity() {
        AdcModule head = getAdminModule(0);
        return head instanceof AdcLinkModule ? ((AdcLinkModule) head).getModuleBlockCapacity() : -1;
    }

    @Override
    public ResourceUsageKeeper.ResourceLimit getResourceLimit() {
        return new ResourceUsageKeeper.ResourceLimit() {
            @Override
            public void validate(ResourceUsageKeeper.ResourceUsage usage) throws ResourceUsageKeeper.ResourceUsageException {
                int used = usage instanceof ModuleUsage ? ((ModuleUsage) usage).modules : countModules(getStackableModules(0));
                int capacity = getCapacity();
                if (capacity >= 0 && used > capacity) {
                    throw new ResourceUsageKeeper.ResourceUsageException("Number of modules", used, "exceeds the maximum of", capacity);
                }
            }

            @Override
            public boolean validate(ResourceUsageKeeper.ResourceUsage usage, StackableModule module) {
                int used = usage instanceof ModuleUsage ? ((ModuleUsage) usage).modules : countModules(getStackableModules(0));
                int capacity = getCapacity();
                return capacity < 0 || used + (module instanceof AdcHubModule ? 0 : 1) <= capacity;
            }
        };
    }

    @Override
    public ResourceUsageKeeper.ResourceUsage getResourceUsage() {
        return resourceUsage;
    }

    @Override
    public void setResourceUsage(ResourceUsageKeeper.ResourceUsage resourceUsage) {
        this.resourceUsage = resourceUsage;
    }

    /**
     * The number of modules beside the head.
     */
    private class ModuleUsage extends BlockResourceUsage {
        private int modules;

        @Override
        public void reset() {
            modules = countModules(getStackableModules(0));
        }

        @Override
        public int reset(List<? extends StackableModule> stack, int numToReset) {
            modules = countModules(stack);
            return modules;
        }

        @Override
        public ResourceUsageKeeper.ResourceUsage derive(List<? extends StackableModule> oldModules, List<? extends StackableModule> newModules) {
            ModuleUsage usage = (ModuleUsage) clone();
            usage.modules = modules - countModules(oldModules) + countModules(newModules);
            return usage;
        }
    }
}
