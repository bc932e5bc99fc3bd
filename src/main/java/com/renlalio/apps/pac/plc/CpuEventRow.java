/*
 * Holds one read-only table row of a CPU event with date, time and event text cells, and builds
 * rows from AdcCpuEventData lists or as blank placeholders. Indexes 0, 1 and 2 map to date, time
 * and text in getValueAt and setValueAt.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcCpuEventData;

import java.util.Vector;

import unnamed.ResourceLoader;

public class CpuEventRow extends TableRow {
    static String[] COLUMN_NAMES;
    String eventText = "";
    String date = "";
    String time = "";

    static {
        // Header names for date, time and event text come from the AdcPlcTools label resources,
        // loaded once when the class initializes.
        COLUMN_NAMES = new String[3];
        COLUMN_NAMES[0] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "DATE");
        COLUMN_NAMES[1] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "TIME");
        COLUMN_NAMES[2] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "EVENT_COL");
    }

    @Override
    public Object getValueAt(int colIdx) {
        // Any index other than 0, 1 or 2 returns null.
        String value = null;
        switch (colIdx) {
            case 0:
                value = date;
                break;
            case 1:
                value = time;
                break;
            case 2:
                value = eventText;
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int colIdx) {
        switch (colIdx) {
            case 0:
                // A null value is stored as the text "null", because String.valueOf is used.
                date = String.valueOf(aValue);
                break;
            case 1:
                time = String.valueOf(aValue);
                break;
            case 2:
                eventText = String.valueOf(aValue);
                break;
        }
    }

    @Override
    public boolean isCellEditable(int colIdx) { return false; }

    @Override
    public int getColumnCount() { return COLUMN_NAMES.length; }

    public static String[] getColumnNames() { return COLUMN_NAMES; }

    /**
     * Each new row starts with empty strings, so createEmptyRows(2) gives two blank rows; a count
     * of zero or less gives an empty vector.
     */
    public static Vector<CpuEventRow> createEmptyRows(int rows) {
        Vector vec = new Vector();
        for (int i = 0; i < rows; i++)
            vec.add(new CpuEventRow());
        return vec;
    }

    public static Vector<CpuEventRow> fromCpuEvents(Vector<AdcCpuEventData> events) {
        Vector rows = new Vector();
        // A null event list gives an empty vector.
        if (events != null) {
            for (AdcCpuEventData event : events) {
                rows.add(fromCpuEvent(event));
            }
        }
        return rows;
    }

    public static CpuEventRow fromCpuEvent(AdcCpuEventData event) {
        CpuEventRow row = new CpuEventRow();
        row.date = event.getDate();
        row.time = event.getTime();
        row.eventText = event.getText();

        return row;
    }
}
