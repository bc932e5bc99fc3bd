/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.SortableTable, written from its callers
 * in this project (not from JIDE's code). A JideTable that always shows its model through a
 * SortableTableModel: a model without one among its wrappers is wrapped in a new one.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class SortableTable extends JideTable {
    public SortableTable() {
        this(null);
    }

    public SortableTable(TableModel model) {
        super(model);
    }

    @Override
    public void setModel(TableModel model) {
        if (model != null && TableModelWrapperUtils.getActualTableModel(model, SortableTableModel.class) == null) {
            model = new SortableTableModel(model);
        }
        super.setModel(model);
    }
}
