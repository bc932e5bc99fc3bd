/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.SortListener, written from its
 * callers in this project (not from JIDE's code). Told before and after a SortableTableModel
 * changes its sort order.
 */
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {
    void sortChanging(SortEvent event);

    void sortChanged(SortEvent event);
}
