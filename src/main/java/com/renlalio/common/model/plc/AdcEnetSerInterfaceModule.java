/*
 * A communication module with serial ports and an Ethernet port.
 */
package com.renlalio.common.model.plc;

public interface AdcEnetSerInterfaceModule extends AdcCommInterfaceModule {

    void setEthernetPorts(AdcEthernetPort[] ports);

    /**
     * Copies the serial and Ethernet port settings of another module of the same kind; each
     * Ethernet port keeps this module's set-up and takes the other's settings.
     */
    default void duplicate(AdcEnetSerInterfaceModule other) {
        duplicateSerialPorts(other);
        AdcEthernetPort[] mine = getEthernetPorts();
        AdcEthernetPort[] theirs = other.getEthernetPorts();
        if (mine != null && theirs != null) {
            AdcEthernetPort[] ports = mine.clone();
            for (int i = 0; i < ports.length && i < theirs.length; i++) {
                if (theirs[i] != null) {
                    ports[i] = theirs[i].clone();
                }
            }
            setEthernetPorts(ports);
        }
    }
}
