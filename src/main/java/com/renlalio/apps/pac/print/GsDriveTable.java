/*
 * The GS drives of a PLC for the project print: one row per drive with its node, name, model and
 * rating.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.ArrayList;
import java.util.List;

public final class GsDriveTable {

    public static class Row extends AnalogyReportBase {
        Row(Object... values) {
            super(values);
        }
    }

    private GsDriveTable() {
    }

    public static String[] getHeaders() {
        return new String[] {"Node", "Name", "Part Number", "HP", "Voltage", "Route"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {6, 24, 16, 8, 8, 12};
    }

    public static List<Row> getRows(AdcPlc plc) {
        List<Row> rows = new ArrayList<>();
        for (AdcGsDriveModule drive : plc.getEdrives()) {
            rows.add(new Row(drive.getNodeNumber(), drive.getName(), drive.getPartNumber(), drive.getHpRating(),
                    drive.getNameplateVoltage(), drive.getRoute()));
        }
        return rows;
    }
}
