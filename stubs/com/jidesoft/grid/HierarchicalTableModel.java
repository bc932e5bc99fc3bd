/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.HierarchicalTableModel, written from
 * its callers in this project (not from JIDE's code). A model whose rows can open a child value,
 * which a HierarchicalTable hands to its component factory. Row indexes are the model's own.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface HierarchicalTableModel extends TableModel {
    /** True if the row has a child value. */
    boolean hasChild(int row);

    /** True if the row shows an expand control and may be expanded. */
    boolean isExpandable(int row);

    /** True if the row takes part in the hierarchy, so it gets the expand margin. */
    boolean isHierarchical(int row);

    /** The value given to the component factory when the row is expanded. */
    Object getChildValueAt(int row);
}
