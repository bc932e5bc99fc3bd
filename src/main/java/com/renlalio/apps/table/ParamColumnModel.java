/*
 * The column model of a ParamTable. setVisibleColumns shows only the model columns from first to
 * last; the others stay in the model's data but get no column on screen, also when the table
 * builds its columns again after a model change.
 */
package com.renlalio.apps.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ParamColumnModel extends DefaultTableColumnModel {
    private int firstVisible = 0;
    private int lastVisible = Integer.MAX_VALUE;
    /**
     * Every column given to addColumn, shown or not, in the order added. A hidden column is dropped
     * when a new column for the same model index is added.
     */
    private final List<TableColumn> allColumns = new ArrayList<>();

    public void setVisibleColumns(int first, int last) {
        firstVisible = first;
        lastVisible = last;
        List<TableColumn> columns = new ArrayList<>(allColumns);
        while (getColumnCount() > 0) {
            super.removeColumn(getColumn(0));
        }
        for (TableColumn column : columns) {
            if (isVisible(column)) {
                super.addColumn(column);
            }
        }
    }

    private boolean isVisible(TableColumn column) {
        return column.getModelIndex() >= firstVisible && column.getModelIndex() <= lastVisible;
    }

    @Override
    public void addColumn(TableColumn column) {
        allColumns.removeIf(c -> c.getModelIndex() == column.getModelIndex() && !isVisible(c));
        allColumns.add(column);
        if (isVisible(column)) {
            super.addColumn(column);
        }
    }

    @Override
    public void removeColumn(TableColumn column) {
        allColumns.remove(column);
        super.removeColumn(column);
    }
}
