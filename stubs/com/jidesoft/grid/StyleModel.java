/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.StyleModel, written from its callers
 * in this project (not from JIDE's code). A table model, or a JideTable, that gives each cell a
 * CellStyle; the table's renderers apply it while isCellStyleOn is true.
 */
package com.jidesoft.grid;

public interface StyleModel {
    CellStyle getCellStyleAt(int row, int column);

    boolean isCellStyleOn();
}
