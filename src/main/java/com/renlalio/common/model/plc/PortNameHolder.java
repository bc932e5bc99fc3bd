/*
 * A device or instruction that refers to a communication port by its name, so that renaming the
 * port can rename the reference too.
 */
package com.renlalio.common.model.plc;

public interface PortNameHolder {
    String getPortName();

    void setPortName(String portName);

    /** Whether this holder refers to the port by the port's current name. */
    default boolean containsPortName(AdcCommPort port) {
        String name = getPortName();
        return name != null && port.getName() != null && name.trim().equals(port.getName().trim());
    }

    /** Makes this holder refer to the port's current name. */
    default void setPortName(AdcCommPort port) {
        setPortName(port.getName());
    }
}
