/*
 * The EtherNet/IP adapter data blocks of a PLC for the project print.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

public final class EipAdapterTable {

    private EipAdapterTable() {
    }

    public static String[] getHeaders() {
        return EipAdapterReport.getColumnHeaders();
    }

    public static List<EipAdapterReport> getRows(AdcPlc plc) {
        return EipAdapterReport.forPlc(plc);
    }

    public static Integer[] getColumnWidths() {
        return EipAdapterReport.getColumnWidths();
    }

    public static String[][] getSummaryRows() {
        return new String[][] {{"Sizes are numbers of elements of the data tag arrays."}};
    }
}
