/*
 * Combines the Ethernet and serial contracts so a custom name is read or written on the port kind
 * that matches the given object, keyed to the common comm port class.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcCommPort;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcSerialPort;

public interface SerialEnetCommInstruction extends EthernetCommInstruction, SerialCommInstruction {
    @Override
    default Class<? extends Copyable.Identifiable> getIdentifiableClass() {
        return AdcCommPort.class;
    }

    @Override
    default String getCustomName(Copyable.Identifiable port) {
        if(port instanceof AdcSerialPort) {
            return getSerialPortName();
        } else if (port instanceof AdcEthernetPort) {
            return getEthernetModuleName();
        }

        // A port that is neither serial nor Ethernet has no custom name here.
        return null;
    }

    @Override
    default void setCustomName(Copyable.Identifiable port, String portName) {
        // Two separate checks are used rather than else-if. A port of neither kind is ignored, and
        // nothing is written.
        if(port instanceof AdcSerialPort) {
            setSerialPortName(portName);
        }
        if(port instanceof AdcEthernetPort) {
            setEthernetPortName(portName);
        }
    }
}
