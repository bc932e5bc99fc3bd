/*
 * A Protos X group: the remote group formed by one bus coupler and its terminals, all in one
 * PxChassis, numbered by the coupler's group number.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.StackableChassis;

public class PxGroup extends AdcBaseGroup {

    public PxGroup() {
        super();
    }

    /**
     * The group with the module ids its coupler reports.
     */
    public PxGroup(int groupNumber, int[] moduleIds) throws StackableChassis.InvalidModuleIdInBaseException {
        super(groupNumber);
        PxChassis chassis = new PxChassis(moduleIds);
        addBaseChassis(1, chassis);
        if (chassis.getAdminModule(0) instanceof PxCouplerModule) {
            ((PxCouplerModule) chassis.getAdminModule(0)).setGroupNumber(groupNumber);
        }
    }

    /**
     * Whether a position of the group's stack has no module yet.
     */
    public boolean needsResolution() {
        for (AdcBaseChassis chassis : getChassis()) {
            if (chassis instanceof PxChassis && ((PxChassis) chassis).needsResolution()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The group with its stack in order: the coupler first, the end module last, the terminals
     * between in their order. Without force an already ordered group is returned as is.
     */
    public PxGroup organize(boolean force) {
        PxChassis chassis = (PxChassis) getChassis(0);
        if (chassis == null) {
            return this;
        }
        java.util.List<com.renlalio.common.model.plc.AdcModule> modules = chassis.getModules();
        java.util.List<com.renlalio.common.model.plc.AdcModule> ordered = new java.util.ArrayList<>();
        modules.stream().filter(m -> m instanceof PxCouplerModule).forEach(ordered::add);
        modules.stream().filter(m -> !(m instanceof PxCouplerModule) && !(m instanceof AdcModule_PX_901)).forEach(ordered::add);
        modules.stream().filter(m -> m instanceof AdcModule_PX_901).forEach(ordered::add);
        if (!force && ordered.equals(modules)) {
            return this;
        }
        PxGroup group = (PxGroup) emptyCopy();
        PxChassis organized = new PxChassis();
        ordered.forEach(organized::addModule);
        group.addBaseChassis(1, organized);
        return group;
    }
}
