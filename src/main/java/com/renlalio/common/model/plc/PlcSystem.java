/*
 * The PLC system of a controller: its local base group and its remote slave groups. Modules are
 * native PLC modules in fixed slots; group 0 is the local group and remote groups are numbered
 * from 1 up to the number the CPU allows.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.LocationSource;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.SystemCatalog;
import com.renlalio.common.model.tag.AdcTag;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class PlcSystem extends ControllerSystem {

    @Override
    public SystemCatalog.SystemKind getDiscoveryType() { return SystemCatalog.SystemKind.PLC; }

    @Override
    public String getGroupNumQueryTitle() { return "Add Remote Group"; }

    @Override
    public String getDropAreaTitle() { return "Remote Group [ ]"; }

    @Override
    public String getDropAreaText() { return "[+] Drop Remote Slave Here"; }

    @Override
    public int getDropAreaHeight() { return 200; }

    @Override
    public Class<? extends LocationSource> getModuleType() { return AdcModule.class; }

    @Override
    public Class<? extends AdcModule> getCpuModuleType() { return AdcRemoteSlaveModule.class; }

    @Override
    public Class<? extends AdcModule> getBlockEndModuleType() { return null; }

    @Override
    public boolean containsMultiple() { return true; }

    @Override
    public boolean isNative() { return true; }

    @Override
    public boolean isHotSwappable() { return true; }

    @Override
    public boolean isOrganizable() { return false; }

    @Override
    public boolean isSupported(AdcCpuModule module) { return module != null; }

    @Override
    public boolean isCpuType(AdcModuleDefine.ModelDef model) {
        Class<?> c = model == null ? null : model.getModelClass();
        return c != null && (AdcCpuModule.class.isAssignableFrom(c) || AdcRemoteSlaveModule.class.isAssignableFrom(c));
    }

    @Override
    public int getMinGroupNumber() { return 1; }

    @Override
    public int getMaxGroupNumber() { return 99; }

    @Override
    public int getMaxNumGroups(AdcCpuModule processor) {
        return processor instanceof AdcCpuModule.RemoteInterface
                ? ((AdcCpuModule.RemoteInterface) processor).getMaxNumRemoteGroups() : 0;
    }

    /**
     * The system's only limit is the number of remote groups the CPU allows.
     */
    @Override
    public ResourceUsageKeeper getResourceUsageKeeper(AdcCpuModule processor) {
        return new ResourceUsageKeeper() {
            @Override
            public ResourceLimit getResourceLimit() {
                int numRemote = (int) stream().filter(g -> g.getGroupNumber() != 0).count();
                int max = getMaxNumGroups(processor);
                return new ResourceLimit() {
                    @Override
                    public void validate(ResourceUsage resourceUsage) throws ResourceUsageException {
                        if (numRemote > max) {
                            throw new ResourceUsageKeeper.ResourceUsageException(
                                    "Number of remote groups", numRemote, "exceeds the maximum of", max);
                        }
                    }

                    @Override
                    public boolean validate(ResourceUsage resourceUsage, StackableModule module) {
                        return numRemote <= max;
                    }
                };
            }

            @Override
            public ResourceUsage getResourceUsage() {
                return null;
            }

            @Override
            public void setResourceUsage(ResourceUsage resourceUsage) {
            }
        };
    }

    /**
     * The tags of the module's points and status items, keyed by their index in the project.
     */
    @Override
    public SortedMap<Integer, AdcTag> getTags(AdcModule module, AdcProject project) {
        SortedMap<Integer, AdcTag> tags = new TreeMap<>();
        for (AdcIoComponent component : module.getIoComponents()) {
            AdcTag tag = project.findTagBySysId(component.getRefName());
            Integer index = tag == null ? null : project.findTagIndex(tag);
            if (index != null) {
                tags.put(index, tag);
            }
        }
        return tags;
    }

    @Override
    public PlcSystem organize(boolean force) {
        return this;
    }

    /**
     * Makes the system's groups the PLC's local and remote controller groups; the PLC's other
     * remote groups stay.
     */
    @Override
    public void submit(AdcPlc plc) {
        Vector<AdcBaseGroup> remote = new Vector<>();
        for (AdcBaseGroup group : plc.getRemoteBaseGroups()) {
            if (!group.isControllerType()) {
                remote.add(group);
            }
        }
        plc.setRemoteBaseGroups(remote);
        for (AdcBaseGroup group : this) {
            if (group.getGroupNumber() == 0) {
                plc.setLocalBaseGroup(group);
            } else {
                plc.addRemoteBaseGroup(group);
            }
        }
    }
}
