/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.HierarchicalTableComponentFactory,
 * written from its callers in this project (not from JIDE's code). Builds the component shown
 * under an expanded row and releases it when the row collapses.
 */
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {
    /**
     * @param table the table whose row expands
     * @param value the row's child value from HierarchicalTableModel.getChildValueAt
     * @param row the table row that expands
     */
    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
