/*
 * A communication module placed in an I/O slot that adds serial (and Ethernet) ports to the
 * controller. The CPU limits how many of them a system may hold. MstCommInterface reports, like the
 * CPU, three status bits per serial port (heartbeat timeout, buffer full, port ready), 32 bits
 * apart, followed by the bits of the module's open Ethernet ports.
 */
package com.renlalio.common.model.plc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public interface AdcCommInterfaceModule extends AdcExternalCommModule, AdcConfigurableModule {

    void setSerialPorts(AdcSerialPort[] ports);

    /** How many serial ports the module's settings view shows on one page. */
    default int getSerialPortsPerPage() {
        return 1;
    }

    /**
     * Copies the serial port settings of another module of the same kind, fitted to this module's
     * ports.
     */
    default void duplicateSerialPorts(AdcCommInterfaceModule other) {
        AdcSerialPort[] mine = getSerialPorts();
        AdcSerialPort[] theirs = other.getSerialPorts();
        if (mine != null && theirs != null) {
            AdcSerialPort[] ports = mine.clone();
            for (int i = 0; i < ports.length && i < theirs.length; i++) {
                if (theirs[i] != null) {
                    ports[i] = theirs[i].cloneWithForm(mine[i]);
                }
            }
            setSerialPorts(ports);
        }
    }

    /**
     * Status bits of a communication interface module.
     */
    public static class MstCommInterface extends AdcModule.MstProvider implements AdcModule.CommBufferFullMst {
        private static final String[] BIT_NAMES = { "Heartbeat Timeout Bit", "Port Buffer Full Bit (95% Full)",
                "Port Ready Bit" };

        private final AdcModule module;

        public MstCommInterface(AdcModule module) {
            this.module = module;
        }

        private AdcSerialPort[] serialPorts() {
            AdcSerialPort[] ports = ((AdcExternalCommModule) module).getSerialPorts();
            return ports == null ? new AdcSerialPort[0] : ports;
        }

        private AdcEthernetPort[] ethernetPorts() {
            AdcEthernetPort[] ports = ((AdcExternalCommModule) module).getEthernetPorts();
            return ports == null ? new AdcEthernetPort[0] : ports;
        }

        @Override
        protected void init() {
            module.setStatusItems(getStatusItems());
        }

        @Override
        public Vector<AdcIoStatusItem> getStatusItems() {
            Vector<AdcIoStatusItem> items = new Vector<>();
            AdcSerialPort[] ports = serialPorts();
            for (int i = 0; i < ports.length; i++) {
                for (int b = 1; b <= BIT_NAMES.length; b++) {
                    items.add(new AdcIoStatusItem(i * 32 + b));
                }
            }
            Arrays.stream(ethernetPorts()).filter(p -> p != null && p.isOpen())
                    .forEach(p -> p.getStatusBits().forEach(bit -> items.add(new AdcIoStatusItem(bit))));
            return items;
        }

        @Override
        public String getStatusBitLabel(int bit) {
            AdcSerialPort[] ports = serialPorts();
            int portIndex = (bit - 1) / 32;
            int bitIndex = (bit - 1) % 32;
            if (bit > 0 && portIndex < ports.length && bitIndex < BIT_NAMES.length && ports[portIndex] != null) {
                AdcSerialPort port = ports[portIndex];
                String type = port.getSerialForm() != null ? port.getSerialForm().getTypeStr() : "Port " + port.getPortId();
                return type + " " + BIT_NAMES[bitIndex];
            }
            for (AdcEthernetPort port : ethernetPorts()) {
                String label = port == null ? null : port.getStatusBitsProvider().getStatusBitLabel(bit);
                if (label != null) {
                    return label;
                }
            }
            return null;
        }

        @Override
        public Map<Integer, Integer> getBufferFullBitPortIdMap() {
            Map<Integer, Integer> map = new HashMap<>();
            AdcSerialPort[] ports = serialPorts();
            for (int i = 0; i < ports.length; i++) {
                if (ports[i] != null) {
                    map.put(i * 32 + 2, ports[i].getPortId());
                }
            }
            for (AdcEthernetPort port : ethernetPorts()) {
                if (port != null) {
                    map.putAll(port.getStatusBitsProvider().getBufferFullBitPortIdMap());
                }
            }
            return map;
        }
    }
}
