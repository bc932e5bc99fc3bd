/*
 * Right-aligns numeric cells. Plain numbers and AdcDataType values show their text form; an
 * AdcDataType that holds no value yet shows an empty cell.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.common.model.tag.AdcDataType;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberCellRenderer extends DefaultTableCellRenderer {

    public NumberCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof AdcDataType && ((AdcDataType) value).isUninitialized()) {
            setText("");
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
