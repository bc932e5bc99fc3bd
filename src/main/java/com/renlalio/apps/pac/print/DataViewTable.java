/*
 * A data view for the project print: one row per tag of the view, with its data type, its
 * current and edit values and its display format.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.TagTablePane;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;

import java.util.ArrayList;
import java.util.List;

public final class DataViewTable {

    public static class Row extends AnalogyReportBase {
        Row(Object... values) {
            super(values);
        }
    }

    private DataViewTable() {
    }

    public static String[] getHeaders() {
        return new String[] {"Tag Name", "Data Type", "Current Value", "Edit Value", "Format"};
    }

    public static Integer[] getColumnWidths() {
        return new Integer[] {25, 14, 16, 16, 10};
    }

    public static List<Row> getRows(TagTablePane pane) {
        List<Row> rows = new ArrayList<>();
        for (DataViewRow row : pane.getRows()) {
            rows.add(new Row(row.getTagName(), row.getDisplayDataType(), row.getCurnValue(), row.getEditValue(),
                    row.getCurnDisplayFormat()));
        }
        return rows;
    }
}
