/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.ColumnIdentifierTableModel, written
 * from its callers in this project (not from JIDE's code). A JideTable uses these identifiers for
 * the table columns it creates from the model.
 */
package com.jidesoft.grid;

public interface ColumnIdentifierTableModel {
    Object getColumnIdentifier(int column);
}
