/*
 * The dictionary entry of a named communication port: the port, the module that has it and the
 * module's position. The firmware port location packs the position and the port id the way the
 * controller addresses a port: the port id in bits 0-7 and, for ports not on the CPU, the slot in
 * bits 8-15, the base in bits 16-23 and the group in bits 24-31.
 */
package com.renlalio.common.model.plc;

import com.renlalio.comm.data.CommConnection;

public class AdcPortKey extends AdcModuleKey {
    private final AdcExternalCommModule module;
    private final AdcCommPort port;

    public AdcPortKey(CommConnection location, AdcExternalCommModule module, AdcCommPort port) {
        super(location.getGroup(), location.getBase(), location.getSlot());
        this.module = module;
        this.port = port;
    }

    public AdcCommPort getPort() {
        return port;
    }

    /** The module that has the port (the key's getModule when the module is an AdcModule). */
    public AdcExternalCommModule getCommModule() {
        return module;
    }

    @Override
    public AdcModule getModule() {
        return module instanceof AdcModule ? (AdcModule) module : null;
    }

    /** The id of the port within its module. */
    public int getPortNumber() {
        return port.getPortId();
    }

    public Integer getFwPortLocation() {
        int location = port.getPortId() & 0xFF;
        if (getGroup() != 0 || getSlot() != 0) {
            location |= ((getSlot() & 0xFF) << 8) | ((getBase() & 0xFF) << 16) | ((getGroup() & 0xFF) << 24);
        }
        return location;
    }

    @Override
    public String toString() {
        return port.getName();
    }
}
