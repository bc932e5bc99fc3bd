/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.SortEvent, written from its callers in
 * this project (not from JIDE's code). Fired by a SortableTableModel around a change of its sort
 * order; the source is the model.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {
    public SortEvent(SortableTableModel source) {
        super(source);
    }
}
