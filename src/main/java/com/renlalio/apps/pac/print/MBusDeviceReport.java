/*
 * The Modbus client devices of a PLC, one row per device: its id, name, type, the port it is
 * reached through and its address there.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.List;

public class MBusDeviceReport extends AnalogyReportBase {

    MBusDeviceReport(Object... values) {
        super(values);
    }

    public static String[] getColumnHeaders() {
        return new String[] {"ID", "Device Name", "Type", "Port", "Address"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 24, 14, 16, 16};
    }

    public static List<MBusDeviceReport> buildRows(AdcPlc plc) {
        List<MBusDeviceReport> rows = new ArrayList<>();
        for (AdcModbusDevice device : plc.getMBusDevices()) {
            String address = device.getDisplaySlaveIpAddress();
            if ((address == null || address.isEmpty()) && device.getSlaveSerialNodeTag() != null) {
                address = device.getSlaveSerialNodeTag().toString();
            }
            rows.add(new MBusDeviceReport(device.getIdNumber(), device.getDeviceName(), device.getTypeName(),
                    device.getPortName(), address));
        }
        return rows;
    }
}
