/*
 * A communication module with serial ports only.
 */
package com.renlalio.common.model.plc;

public interface AdcSerialInterfaceModule extends AdcCommInterfaceModule {

    /**
     * Copies the serial port settings of another serial interface module.
     */
    default void duplicate(AdcSerialInterfaceModule other) {
        duplicateSerialPorts(other);
    }
}
