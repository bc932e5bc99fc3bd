/*
 * The row conversion of RowConverter under the name the module report uses.
 */
package com.renlalio.apps.table;

import java.util.List;

public class TableUtils extends RowConverter {

    public static List<List<String>> toTableData(List<? extends TableRow> rows) {
        return toRows(rows);
    }
}
