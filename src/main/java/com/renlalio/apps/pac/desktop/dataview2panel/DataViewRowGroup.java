/*
 * Holds one group of data view rows: a tag, a label, an index and the row numbers in the group.
 * The setters are protected, so only code in this package or in subclasses fills it in.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Vector;

public class DataViewRowGroup {

    private Vector<Integer> rows = new Vector();
    private int index = 0;
    private String label = "";
    private AdcAbstractTag tag = null;

    protected DataViewRowGroup() {
    }

    public AdcAbstractTag getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns the live vector, so changes made by a caller alter the group itself.
     */
    public Vector<Integer> getRows() {
        return rows;
    }

    protected void setTag(AdcAbstractTag tag) {
        this.tag = tag;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    protected void setRows(Vector<Integer> rows) {
        this.rows = rows;
    }

}
