/*
 * Identifies a module by its position in the controller (group, base, slot), optionally together
 * with the module object or its class. Keys are what the project dictionaries store for named
 * modules (LCD names, high-speed modules) and what module requests are addressed to. Equality and
 * order use the position only: group, then base, then slot. The base of a key is logical: the
 * number the base has in I/O addresses.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.comm.data.ModuleAddress;
import com.renlalio.common.model.Copyable;

public class AdcModuleKey implements Copyable, ModuleAddress, Comparable<AdcModuleKey> {

    private int group;
    private int base;
    private int slot;
    private Class<?> moduleClass;
    private AdcModule module;

    /**
     * The key of the CPU: group 0, base 1, slot 0.
     */
    public static AdcModuleKey getCpuModuleKey() {
        return new AdcModuleKey(0, CommConnection.DEFAULT_BASE, 0);
    }

    public AdcModuleKey(int group, int base, int slot) {
        this.group = group;
        this.base = base;
        this.slot = slot;
    }

    /**
     * A key at {group, base, slot}; missing trailing parts are 0.
     */
    public AdcModuleKey(int[] location) {
        this(part(location, 0), part(location, 1), part(location, 2));
    }

    public AdcModuleKey(Class<?> moduleClass, int[] location) {
        this(location);
        this.moduleClass = moduleClass;
    }

    public AdcModuleKey(AdcModule module, int[] location) {
        this(module == null ? null : module.getClass(), location);
        this.module = module;
    }

    /**
     * A key at the position of a connection. The connection's base is taken as the logical base
     * when logical is true; otherwise it is the physical base, which is also the logical one.
     */
    public AdcModuleKey(CommConnection connection, boolean logical) {
        this(connection.getGroup(), connection.getBase(), connection.getSlot());
    }

    private static int part(int[] location, int index) {
        return location != null && location.length > index ? location[index] : 0;
    }

    @Override
    public int getGroup() {
        return group;
    }

    @Override
    public int getBase() {
        return base;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    /**
     * The number of the base in I/O addresses: slot 0 of base 1 (the CPU's) is addressed as base 0.
     */
    public int getLogicalBase() {
        return base == CommConnection.DEFAULT_BASE && slot == 0 ? 0 : base;
    }

    /**
     * The position as a new connection.
     */
    public CommConnection getLocation() {
        return new CommConnection(group, base, slot);
    }

    public void setLocation(CommConnection location) {
        this.group = location.getGroup();
        this.base = location.getBase();
        this.slot = location.getSlot();
    }

    /**
     * The module the key was made for, or null.
     */
    public AdcModule getModule() {
        return module;
    }

    /**
     * The class of the module the key was made for, or null.
     */
    public Class<?> getModuleClass() {
        return moduleClass;
    }

    @Override
    public int compareTo(AdcModuleKey other) {
        int diff = Integer.compare(group, other.group);
        if (diff == 0) {
            diff = Integer.compare(base, other.base);
        }
        return diff != 0 ? diff : Integer.compare(slot, other.slot);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AdcModuleKey && compareTo((AdcModuleKey) obj) == 0;
    }

    @Override
    public int hashCode() {
        return (group << 16) ^ (base << 8) ^ slot;
    }

    @Override
    public AdcModuleKey clone() {
        try {
            return (AdcModuleKey) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return group + "." + base + "." + slot;
    }
}
