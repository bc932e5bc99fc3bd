/*
 * The table model of a data view tab: one DataViewRow per watched tag, with the columns tag name,
 * data type, current value and edit value. Typing in the edit value column sets the row's edit
 * value, which the user then sends to the CPU. Adding, removing, moving or editing rows counts as
 * a change until clearChanges.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ArrayTagField extends AbstractTableModel {

    public static final String[] COLUMNS = { "Tag Name", "Data Type", "Current Value", "Edit Value" };
    public static final int EDIT_COLUMN = 3;

    private Vector<DataViewRow> rows = new Vector<>();
    private boolean readOnly;
    private boolean changed;

    public Vector<DataViewRow> getRows() {
        return rows;
    }

    public Vector<DataViewRow> getRowsCopy() {
        return new Vector<>(rows);
    }

    public void setRows(Vector<DataViewRow> newRows) {
        rows = new Vector<>();
        for (DataViewRow r : newRows)
            if (r != null)
                rows.add(initEditValue(r));
        fireTableDataChanged();
    }

    /** A row whose tag has no edit value yet gets the reset one, so that it can be edited. */
    private static DataViewRow initEditValue(DataViewRow row) {
        AdcAbstractTag tag = row.getTag();
        if (tag instanceof AdcTag && !tag.isCompound() && tag.getEditValue() == null)
            row.resetEditValue();
        return row;
    }

    public DataViewRow getRowAt(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    public AdcAbstractTag getTagAt(int row) {
        DataViewRow r = getRowAt(row);
        return r == null ? null : r.getTag();
    }

    public void insertRow(DataViewRow row, int index) {
        rows.add(Math.max(0, Math.min(index, rows.size())), initEditValue(row));
        changed = true;
        fireTableDataChanged();
    }

    public void removeRow(int index) {
        if (index >= 0 && index < rows.size()) {
            rows.remove(index).destruct();
            changed = true;
            fireTableRowsDeleted(index, index);
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean hasChanges() {
        return changed;
    }

    public void clearChanges() {
        changed = false;
    }

    void markChanged() {
        changed = true;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        DataViewRow r = rows.get(row);
        switch (column) {
            case 0: return r.getTagName();
            case 1: return r.getDisplayDataType();
            case 2: return r.getCurnValue();
            default: return r.getEditValue();
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return !readOnly && column == EDIT_COLUMN && rows.get(row).getEditValue() != null;
    }

    /**
     * Parses the typed text into a value of the row's type; text that does not parse is ignored, and
     * a Boolean row takes only true/false, on/off, yes/no (any case) or a number.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (!isCellEditable(row, column) || value == null)
            return;
        DataViewRow r = rows.get(row);
        AdcDataType edit = (AdcDataType) r.getEditValue().clone();
        String text = value.toString().trim();
        try {
            if (edit instanceof AdcBoolean && !text.matches("(?i)true|false|on|off|yes|no"))
                Double.parseDouble(text);
            edit.setValue(text);
        } catch (RuntimeException e) {
            return;
        }
        if (r.setEditValue(edit))
            changed = true;
        fireTableRowsUpdated(row, row);
    }
}
