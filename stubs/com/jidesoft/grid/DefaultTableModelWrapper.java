/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.DefaultTableModelWrapper, written from
 * its callers in this project (not from JIDE's code). Wraps a table model and shows its rows
 * through an index map: row i of the wrapper is row getActualRowAt(i) of the wrapped model.
 * Subclasses (sorting, filtering) rebuild the map in reindex. Updates of single rows are passed
 * on at their mapped rows; every other change rebuilds the map.
 */
package com.jidesoft.grid;

import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelListener, ColumnIdentifierTableModel {
    protected TableModel _model;
    /** Wrapped-model row shown at each row of this model; null while rows map one to one. */
    protected int[] _indexes;
    /** Lazily built inverse of _indexes. */
    private int[] rowsByActualRow;

    public DefaultTableModelWrapper(TableModel model) {
        _model = model;
        _model.addTableModelListener(this);
    }

    public TableModel getActualModel() {
        return _model;
    }

    /** The wrapped model's row shown at the given row, or -1 if there is none. */
    public int getActualRowAt(int row) {
        if (_indexes == null) {
            return row >= 0 && row < _model.getRowCount() ? row : -1;
        }
        return row >= 0 && row < _indexes.length ? _indexes[row] : -1;
    }

    /** The row showing the given row of the wrapped model, or -1 if it is hidden. */
    public int getRowAt(int actualRow) {
        if (_indexes == null) {
            return actualRow >= 0 && actualRow < _model.getRowCount() ? actualRow : -1;
        }
        if (rowsByActualRow == null) {
            int[] inverse = new int[_model.getRowCount()];
            Arrays.fill(inverse, -1);
            for (int i = 0; i < _indexes.length; i++) {
                if (_indexes[i] >= 0 && _indexes[i] < inverse.length) {
                    inverse[_indexes[i]] = i;
                }
            }
            rowsByActualRow = inverse;
        }
        return actualRow >= 0 && actualRow < rowsByActualRow.length ? rowsByActualRow[actualRow] : -1;
    }

    protected void setIndexes(int[] indexes) {
        _indexes = indexes;
        rowsByActualRow = null;
    }

    /** Rebuilds the row map from the wrapped model. The plain wrapper maps rows one to one. */
    protected void reindex() {
        setIndexes(null);
    }

    /** True when an update of the given rows can change the row map. */
    protected boolean isReindexNeeded(TableModelEvent event) {
        return false;
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        if (event.getFirstRow() == TableModelEvent.HEADER_ROW) {
            reindex();
            fireTableStructureChanged();
        } else if (event.getType() == TableModelEvent.UPDATE && event.getLastRow() != Integer.MAX_VALUE
                && !isReindexNeeded(event)) {
            if (_indexes == null) {
                fireTableChanged(new TableModelEvent(this, event.getFirstRow(), event.getLastRow(), event.getColumn()));
                return;
            }
            for (int actualRow = event.getFirstRow(); actualRow <= event.getLastRow(); actualRow++) {
                int row = getRowAt(actualRow);
                if (row >= 0) {
                    fireTableChanged(new TableModelEvent(this, row, row, event.getColumn()));
                }
            }
        } else {
            reindex();
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        return _indexes == null ? _model.getRowCount() : _indexes.length;
    }

    @Override
    public int getColumnCount() {
        return _model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    @Override
    public Object getColumnIdentifier(int column) {
        return _model instanceof ColumnIdentifierTableModel
                ? ((ColumnIdentifierTableModel) _model).getColumnIdentifier(column) : getColumnName(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        int actualRow = getActualRowAt(row);
        return actualRow >= 0 && _model.isCellEditable(actualRow, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        int actualRow = getActualRowAt(row);
        return actualRow < 0 ? null : _model.getValueAt(actualRow, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int actualRow = getActualRowAt(row);
        if (actualRow >= 0) {
            _model.setValueAt(value, actualRow, column);
        }
    }
}
