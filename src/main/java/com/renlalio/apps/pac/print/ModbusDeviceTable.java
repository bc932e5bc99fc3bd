/*
 * The Modbus client devices of a PLC for the project print.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

public final class ModbusDeviceTable {

    private ModbusDeviceTable() {
    }

    public static String[] getHeaders() {
        return MBusDeviceReport.getColumnHeaders();
    }

    public static List<MBusDeviceReport> getRows(AdcPlc plc) {
        return MBusDeviceReport.buildRows(plc);
    }

    public static Integer[] getColumnWidths() {
        return MBusDeviceReport.getColumnWidths();
    }
}
