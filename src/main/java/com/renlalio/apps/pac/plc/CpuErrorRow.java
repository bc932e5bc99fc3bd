/*
 * Holds one read-only table row of a CPU critical error with date, time and error text cells, and
 * builds rows from AdcCpuErrorData lists or as blank placeholders. Column indexes 0, 1 and 2 map
 * to date, time and text in both getValueAt and setValueAt.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.table.TableRow;
import com.renlalio.common.model.plc.AdcCpuErrorData;

import java.util.Vector;

import unnamed.ResourceLoader;

public class CpuErrorRow extends TableRow {
    /**
     * Header names shared by all rows; the static block fills them once from the AdcPlcTools label
     * resources.
     */
    static String[] COLUMN_NAMES = new String[3];
    String errorText = "";
    String date = "";
    String time = "";

    static {
        COLUMN_NAMES[0] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "DATE");
        COLUMN_NAMES[1] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "TIME");
        COLUMN_NAMES[2] = ResourceLoader.getText("apps/uilabels/AdcPlcTools", "CRIT_ERROR_COL");
    }

    @Override
    public Object getValueAt(int colIdx) {
        // An index outside 0 to 2 falls through the switch and returns null.
        String value = null;
        switch (colIdx) {
            case 0:
                value = date;
                break;
            case 1:
                value = time;
                break;
            case 2:
                value = errorText;
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int colIdx) {
        switch (colIdx) {
            case 0:
                // String.valueOf turns a null value into the text "null", not an empty cell.
                date = String.valueOf(aValue);
                break;
            case 1:
                time = String.valueOf(aValue);
                break;
            case 2:
                errorText = String.valueOf(aValue);
                break;
        }
    }

    @Override
    public boolean isCellEditable(int colIdx) { return false; }

    @Override
    public int getColumnCount() { return COLUMN_NAMES.length; }

    public static String[] getColumnNames() { return COLUMN_NAMES; }

    /**
     * Rows start with empty strings in every cell, so createEmptyRows(3) gives three blank rows;
     * zero or a negative count gives an empty vector.
     */
    public static Vector<CpuErrorRow> createEmptyRows(int rows) {
        Vector<CpuErrorRow> vec = new Vector();
        for (int i = 0; i < rows; i++)
            vec.add(new CpuErrorRow());
        return vec;
    }

    public static Vector<CpuErrorRow> fromCpuErrors(Vector<AdcCpuErrorData> errors) {
        Vector<CpuErrorRow> rows = new Vector();
        // A null error list yields an empty vector instead of failing.
        if (errors != null) {
            for (AdcCpuErrorData error : errors) {
                rows.add(fromCpuError(error));
            }
        }
        return rows;
    }

    public static CpuErrorRow fromCpuError(AdcCpuErrorData error) {
        CpuErrorRow row = new CpuErrorRow();
        row.errorText = error.getText();
        row.date = error.getDate();
        row.time = error.getTime();

        return row;
    }
}
