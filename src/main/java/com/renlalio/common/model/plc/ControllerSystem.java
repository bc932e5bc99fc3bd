/*
 * One kind of controller hardware system of a PLC, as a list of its base groups: the PLC system
 * (the local group and remote slave groups) or the Protos X system (coupler groups). Each system
 * answers the questions the hardware views and the compiler ask about it: how its groups are
 * numbered and dropped, which module heads a group, whether its modules are native to the PLC and
 * hot swappable, and how many groups a CPU allows.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.Vector;

public abstract class ControllerSystem extends Vector<AdcBaseGroup> {

    /** The kind of discovery that reads this system from a controller. */
    public abstract SystemCatalog.SystemKind getDiscoveryType();

    public abstract String getGroupNumQueryTitle();

    public abstract String getDropAreaTitle();

    public abstract String getDropAreaText();

    public abstract int getDropAreaHeight();

    /** The type of the modules the system holds. */
    public abstract Class<? extends LocationSource> getModuleType();

    /** The type of the module that heads a group. */
    public abstract Class<? extends AdcModule> getCpuModuleType();

    /** The type of the module that ends a stack, or null when stacks have no end module. */
    public abstract Class<? extends AdcModule> getBlockEndModuleType();

    /** Whether the system may hold more than one group. */
    public abstract boolean containsMultiple();

    /** Whether the modules reside on the PLC itself and answer module requests. */
    public abstract boolean isNative();

    public abstract boolean isHotSwappable();

    /** Whether the modules of a group can be reorganized (repacked). */
    public abstract boolean isOrganizable();

    /** Whether the CPU supports this system. */
    public abstract boolean isSupported(AdcCpuModule module);

    /** Whether the model heads a group of this system. */
    public abstract boolean isCpuType(AdcModuleDefine.ModelDef model);

    public abstract int getMinGroupNumber();

    public abstract int getMaxGroupNumber();

    /** How many groups of this system the CPU allows. */
    public abstract int getMaxNumGroups(AdcCpuModule processor);

    public abstract ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule processor);

    /** The tags of a module of this system, keyed by their index in the project. */
    public abstract SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject project);

    /** A reorganized copy of the system. */
    public abstract ControllerSystem organize(boolean force);

    /** Makes this system the PLC's system of its kind. */
    public abstract void submit(AdcPlc plc);

    /**
     * The group with the number, or null.
     */
    public AdcBaseGroup getGroup(int groupNumber) {
        for (AdcBaseGroup group : this) {
            if (group.getGroupNumber() == groupNumber) {
                return group;
            }
        }
        return null;
    }

    public AdcModule getAdminModule(int groupNumber, int baseNumber, int slot) {
        AdcBaseGroup group = getGroup(groupNumber);
        return group != null ? group.getAdminModule(baseNumber, slot) : null;
    }

    /**
     * Recomputes the resource usage of every stacked base of the system from its modules.
     */
    public void updateCapacity() {
        for (AdcBaseGroup group : this) {
            for (AdcBaseChassis chassis : group.getChassis()) {
                if (chassis instanceof StackableChassis) {
                    StackableChassis stack = (StackableChassis) chassis;
                    ResourceUsageKeeper.ResourceCapacity capacity = new ResourceUsageKeeper.ResourceCapacity();
                    stack.computeCapacity(new ArrayList<>(stack.getStackableModules(0)), 0, false, capacity);
                    capacity.forEach((keeper, usage) -> {
                        if (usage != null) {
                            keeper.setResourceUsage(usage);
                        }
                    });
                }
            }
        }
    }
}
