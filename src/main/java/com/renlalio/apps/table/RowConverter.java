/*
 * Turns table rows into the lists of cell texts the report tables are filled with: one list per
 * row, one text per column, with an empty text for a null cell.
 */
package com.renlalio.apps.table;

import java.util.ArrayList;
import java.util.List;

public class RowConverter {

    public static List<List<String>> toRows(List<? extends TableRow> rows) {
        List<List<String>> result = new ArrayList<>();
        for (TableRow row : rows) {
            List<String> cells = new ArrayList<>();
            for (int col = 0; col < row.getColumnCount(); ++col) {
                Object value = row.getValueAt(col);
                cells.add(value == null ? "" : value.toString());
            }
            result.add(cells);
        }
        return result;
    }
}
