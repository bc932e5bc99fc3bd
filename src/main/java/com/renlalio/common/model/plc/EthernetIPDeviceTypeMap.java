/*
 * The official names of the CIP device types (device profiles) an EDS file gives as its product
 * type number.
 */
package com.renlalio.common.model.plc;

import java.util.Map;

public final class EthernetIPDeviceTypeMap {

    private static final Map<Integer, String> TYPE_NAMES = Map.ofEntries(
            Map.entry(0x00, "Generic Device (deprecated)"),
            Map.entry(0x02, "AC Drive"),
            Map.entry(0x03, "Motor Overload"),
            Map.entry(0x04, "Limit Switch"),
            Map.entry(0x05, "Inductive Proximity Switch"),
            Map.entry(0x06, "Photoelectric Sensor"),
            Map.entry(0x07, "General Purpose Discrete I/O"),
            Map.entry(0x09, "Resolver"),
            Map.entry(0x0C, "Communications Adapter"),
            Map.entry(0x0E, "Programmable Logic Controller"),
            Map.entry(0x10, "Position Controller"),
            Map.entry(0x13, "DC Drive"),
            Map.entry(0x15, "Contactor"),
            Map.entry(0x16, "Motor Starter"),
            Map.entry(0x17, "Soft Start"),
            Map.entry(0x18, "Human-Machine Interface"),
            Map.entry(0x1A, "Mass Flow Controller"),
            Map.entry(0x1B, "Pneumatic Valve"),
            Map.entry(0x1C, "Vacuum Pressure Gauge"),
            Map.entry(0x1D, "Process Control Value"),
            Map.entry(0x1E, "Residual Gas Analyzer"),
            Map.entry(0x1F, "DC Power Generator"),
            Map.entry(0x20, "RF Power Generator"),
            Map.entry(0x21, "Turbomolecular Vacuum Pump"),
            Map.entry(0x22, "Encoder"),
            Map.entry(0x23, "Safety Discrete I/O Device"),
            Map.entry(0x24, "Fluid Flow Controller"),
            Map.entry(0x25, "CIP Motion Drive"),
            Map.entry(0x26, "CompoNet Repeater"),
            Map.entry(0x27, "Mass Flow Controller, Enhanced"),
            Map.entry(0x28, "CIP Modbus Device"),
            Map.entry(0x29, "CIP Modbus Translator"),
            Map.entry(0x2A, "Safety Analog I/O Device"),
            Map.entry(0x2B, "Generic Device (keyable)"),
            Map.entry(0x2C, "Managed Ethernet Switch"),
            Map.entry(0x2D, "CIP Motion Safety Drive Device"),
            Map.entry(0x2E, "Safety Drive Device"),
            Map.entry(0x2F, "CIP Motion Encoder"),
            Map.entry(0x30, "CIP Motion Converter"),
            Map.entry(0x31, "CIP Motion I/O"),
            Map.entry(0x32, "ControlNet Physical Layer Component"),
            Map.entry(0x96, "ControlNet Programmable Logic Controller"),
            Map.entry(0xC8, "Embedded Component"));

    private EthernetIPDeviceTypeMap() {
    }

    /**
     * The official name of a device type number, or null when the number is not a known type.
     */
    public static String getTypeName(int typeNumber) {
        return TYPE_NAMES.get(typeNumber);
    }
}
