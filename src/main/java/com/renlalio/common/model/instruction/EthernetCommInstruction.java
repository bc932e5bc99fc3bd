/*
 * Routes all custom-name handling of an instruction to its port name, so containsName matches
 * AdcEthernetPort objects by that name; getEthernetModuleName and setEthernetPortName are aliases
 * of the port-name accessors.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable.Identifiable;
import com.renlalio.common.model.plc.AdcEthernetPort;

public interface EthernetCommInstruction extends CustomNameInstruction {
    public default String getEthernetModuleName() {
        return getPortName();
    }

    String getPortName();

    public default void setEthernetPortName(String tagName) {
        setPortName(tagName);
    }

    void setPortName(String tagName);

    @Override
    public default Class<? extends Identifiable> getIdentifiableClass() {
        return AdcEthernetPort.class;
    }

    @Override
    public default String getCustomName(Identifiable dest) {
        return getEthernetModuleName();
    }

    @Override
    public default void setCustomName(Identifiable dest, String name) {
        setPortName(name);
    }
}
