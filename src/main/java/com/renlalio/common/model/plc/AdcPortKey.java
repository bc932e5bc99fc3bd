/*
 * The dictionary entry of a named communication port: the port, the module that has it and the
 * module's position. The firmware port location packs the position and the port id the way the
 * controller addresses a port: the port id in bits 0-7 and, for ports not on the CPU, the slot in
 * bits 8-15, the base in bits 16-23 and the group in bits 24-31.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;

public class AdcPortKey {
    private final int group;
    private final int base;
    private final int slot;
    private final AdcExternalCommModule module;
    private final AdcCommPort port;

    public AdcPortKey(CommConnection location, AdcExternalCommModule module, AdcCommPort port) {
        this.group = location.getGroup();
        this.base = location.getBase();
        this.slot = location.getSlot();
        this.module = module;
        this.port = port;
    }

    public AdcCommPort getPort() {
        return port;
    }

    public AdcExternalCommModule getModule() {
        return module;
    }

    public int getGroup() {
        return group;
    }

    public int getBase() {
        return base;
    }

    public int getSlot() {
        return slot;
    }

    public CommConnection getLocation() {
        return new CommConnection(group, base, slot);
    }

    /** The id of the port within its module. */
    public int getPortNumber() {
        return port.getPortId();
    }

    public Integer getFwPortLocation() {
        int location = port.getPortId() & 0xFF;
        if (group != 0 || slot != 0) {
            location |= ((slot & 0xFF) << 8) | ((base & 0xFF) << 16) | ((group & 0xFF) << 24);
        }
        return location;
    }

    @Override
    public String toString() {
        return port.getName();
    }
}
