/*
 * The change of selection in a form line list: its source is the list, and the index is that of
 * the entry now selected, -1 for none.
 */
package com.renlalio.apps.formline;

import java.util.EventObject;

public class SelectionEvent extends EventObject {
    private final int index;

    public SelectionEvent(Object source, int index) {
        super(source);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
