/*
 * The tag cross reference for the project print: one row per place a tag is used, as the cross
 * reference window lists them, and a summary row with the number of references.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParamEntry;

public final class CrossRefTable {

    /**
     * The number of rows of the table built last, for its summary.
     */
    private static int lastRowCount;

    public static class Row extends AnalogyReportBase {
        Row(Object... values) {
            super(values);
        }
    }

    private CrossRefTable() {
    }

    public static String[] getHeaders() {
        return new String[] {"Tag Name", "Task", "Location", "Instruction"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {25, 20, 15, 25};
    }

    public static List<Row> getRows(AdcProject project, List<ParamEntry> entries) {
        List<Row> rows = new ArrayList<>();
        if (entries != null) {
            for (ParamEntry entry : entries) {
                rows.add(new Row(entry.getTagName(), entry.getTask(), entry.getLocation(), entry.getInstruction()));
            }
        }
        lastRowCount = rows.size();
        return rows;
    }

    /**
     * The summary of the table built last.
     */
    public static String[][] getSummaryRows() {
        return new String[][] {{"References: " + lastRowCount}};
    }
}
