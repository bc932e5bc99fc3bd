/*
 * A row sorter whose columns sort with the given comparators: one comparator serves every column,
 * several are taken column by column, and a null entry leaves that column's natural order. The
 * view starts sorted ascending by the first column.
 */
package com.renlalio.apps.table;

import java.util.Comparator;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SortedRowSorter<M extends TableModel> extends TableRowSorter<M> {

    @SafeVarargs
    public SortedRowSorter(M model, Comparator<?>... comparators) {
        super(model);
        for (int col = 0; col < model.getColumnCount(); ++col) {
            Comparator<?> c = comparators.length == 1 ? comparators[0] : col < comparators.length ? comparators[col] : null;
            if (c != null) {
                setComparator(col, c);
            }
        }
        if (model.getColumnCount() > 0) {
            setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
        }
    }
}
