/*
 * The stack of a Protos X group: the bus coupler at position 0, then the I/O terminals, closed by
 * the end module. Built from the module ids the controller reports, it accepts a coupler id only
 * at position 0 and any other Protos X id after it. resolve checks the finished stack: positions
 * without a module are unresolved, a coupler after position 0, an end module before the last
 * position or a missing end module are illegal stacking, and more than MAX_TERMINALS terminals
 * exceed the group's resources.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.datatransfer.Transferable;
import java.util.Collections;
import java.util.List;

import unnamed.TagDictionary;

public class PxChassis extends StackableChassis {

    /** The most I/O terminals a coupler serves. */
    public static final int MAX_TERMINALS = 32;

    private ResourceUsageKeeper.ResourceUsage resourceUsage = new TerminalUsage();

    public PxChassis() {
        super();
        init();
    }

    /**
     * The stack with the reported module ids, the coupler's first; ends at the first zero.
     */
    public PxChassis(int[] moduleIds) {
        super(moduleIds);
    }

    private static AdcModuleDefine.PxModelDef.StackType typeOf(AdcModuleDefine.ModelDef def) {
        return def instanceof AdcModuleDefine.PxModelDef ? ((AdcModuleDefine.PxModelDef) def).getFormType() : null;
    }

    private static boolean isCoupler(AdcModuleDefine.ModelDef def) {
        AdcModuleDefine.PxModelDef.StackType t = typeOf(def);
        return t == AdcModuleDefine.PxModelDef.StackType.PX_BC1 || t == AdcModuleDefine.PxModelDef.StackType.PX_BC2;
    }

    @Override
    protected boolean isModuleIdValid(int id, int insertPosition, int finalInsertPosition) {
        AdcModuleDefine.ModelDef def = AdcModuleDefine.getModelDef(id);
        if (typeOf(def) == null) {
            return false;
        }
        return (insertPosition == 0) == isCoupler(def);
    }

    @Override
    public AdcModule createModule(int moduleId) {
        Object module = AdcModuleDefine.createModelObject(moduleId);
        return module instanceof PxModule ? (AdcModule) module : null;
    }

    /**
     * Checks the finished stack and returns it.
     */
    public PxChassis resolve() throws UnresolvedBaseException, IllegalStackingInBaseException, BaseResourceUsageException {
        UnresolvedBaseException unresolved = new UnresolvedBaseException();
        IllegalStackingInBaseException illegal = new IllegalStackingInBaseException();
        int n = getNumModules();
        for (int i = 0; i < n; i++) {
            AdcModule module = getAdminModule(i);
            if (module == null) {
                unresolved.add(i);
            } else if ((i == 0) != (module instanceof PxCouplerModule)
                    || ((module instanceof AdcModule_PX_901) && i != n - 1)) {
                illegal.add(i);
            }
        }
        if (n > 0 && !(getAdminModule(n - 1) instanceof AdcModule_PX_901) && getAdminModule(n - 1) != null) {
            illegal.add(n - 1);
        }
        if (!unresolved.isEmpty()) {
            throw unresolved;
        }
        if (!illegal.isEmpty()) {
            throw illegal;
        }
        try {
            validateResourceUsage();
        } catch (ResourceUsageKeeper.ResourceUsageException e) {
            BaseResourceUsageException usage = new BaseResourceUsageException();
            usage.add(e.getMessage());
            throw usage;
        }
        return this;
    }

    /** Whether some position of the stack has no module yet. */
    public boolean needsResolution() {
        for (int i = 0; i < getNumModules(); i++) {
            if (getAdminModule(i) == null) {
                return true;
            }
        }
        return false;
    }

    private int countTerminals(List<? extends StackableModule> modules) {
        return (int) modules.stream().filter(m -> m instanceof PxDataModule).count();
    }

    @Override
    public boolean isModuleEditable(AdcModule module) {
        return module instanceof PxCouplerModule || module instanceof PxDataModule;
    }

    @Override
    public String getDeleteMessage(AdcModule module) {
        return module instanceof PxCouplerModule ? "Deleting the coupler deletes the whole Protos X group." : null;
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
        return CardType.TERMINAL.toString();
    }

    @Override
    public boolean isMovable(AdcModule module) {
        return module instanceof PxDataModule;
    }

    /** A terminal fits between a module and the one after it unless it is a coupler. */
    @Override
    public boolean isConstructible(AdcModuleDefine.ModelDef before, AdcModuleDefine.ModelDef inserted, AdcModuleDefine.ModelDef after) {
        return typeOf(inserted) != null && !isCoupler(inserted) && before != null;
    }

    @Override
    public boolean isAllowed(AdcModuleDefine.ModelDef stackingModule, AdcModuleDefine.ModelDef stackedModule) {
        return typeOf(stackedModule) != null && !isCoupler(stackedModule)
                && typeOf(stackingModule) != AdcModuleDefine.PxModelDef.StackType.PX_END;
    }

    @Override
    public List<AdcTag> getTags(AdcModule module, TagDictionary tagDictionary) {
        return module instanceof PxModule ? ((PxModule) module).getTags(tagDictionary) : Collections.emptyList();
    }

    /** Terminals are inserted before the end module. */
    @Override
    public int getLastInsertModuleIndex(Transferable tr) {
        int n = getNumModules();
        return (n > 0 && getAdminModule(n - 1) instanceof AdcModule_PX_901) ? n - 1 : n;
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

    @Override
    public ResourceUsageKeeper.ResourceLimit getResourceLimit() {
        return new ResourceUsageKeeper.ResourceLimit() {
            @Override
            public void validate(ResourceUsageKeeper.ResourceUsage usage) throws ResourceUsageKeeper.ResourceUsageException {
                int used = usage instanceof TerminalUsage ? ((TerminalUsage) usage).terminals : countTerminals(getStackableModules(0));
                if (used > MAX_TERMINALS) {
                    throw new ResourceUsageKeeper.ResourceUsageException("Number of terminals", used, "exceeds the maximum of", MAX_TERMINALS);
                }
            }

            @Override
            public boolean validate(ResourceUsageKeeper.ResourceUsage usage, StackableModule module) {
                int used = usage instanceof TerminalUsage ? ((TerminalUsage) usage).terminals : 0;
                return used + (module instanceof PxDataModule ? 1 : 0) <= MAX_TERMINALS;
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
     * The number of terminals in the stack.
     */
    private class TerminalUsage extends BlockResourceUsage {
        private int terminals;

        @Override
        public void reset() {
            terminals = countTerminals(getStackableModules(0));
        }

        @Override
        public int reset(List<? extends StackableModule> modules, int numToReset) {
            terminals = countTerminals(modules);
            return terminals;
        }

        @Override
        public ResourceUsageKeeper.ResourceUsage derive(List<? extends StackableModule> oldModules, List<? extends StackableModule> newModules) {
            TerminalUsage usage = (TerminalUsage) clone();
            usage.terminals = terminals - countTerminals(oldModules) + countTerminals(newModules);
            return usage;
        }
    }
}
