/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.FilterableTableModel, written from its
 * callers in this project (not from JIDE's code). Hides the wrapped model's rows that its column
 * filters reject. Only enabled filters count. In AND mode a row is hidden when any filter
 * rejects its cell; in OR mode only when every filter does. Filtering runs while filters are
 * applied, on refresh and on every change of the wrapped model.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper {
    private final Map<Integer, List<Filter<?>>> filters = new LinkedHashMap<>();
    private boolean andMode = true;
    private boolean filtersApplied;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    public void addFilter(int column, Filter<?> filter) {
        filters.computeIfAbsent(column, c -> new ArrayList<>()).add(filter);
    }

    public void removeFilter(int column, Filter<?> filter) {
        List<Filter<?>> list = filters.get(column);
        if (list != null) {
            list.remove(filter);
        }
    }

    public Filter<?>[] getFilters(int column) {
        return filters.getOrDefault(column, List.of()).toArray(new Filter<?>[0]);
    }

    public void setAndMode(boolean andMode) {
        this.andMode = andMode;
    }

    /** Turns filtering on or off and filters the rows again. */
    public void setFiltersApplied(boolean applied) {
        filtersApplied = applied;
        refresh();
    }

    /** Filters the rows again with the current filters. */
    public void refresh() {
        reindex();
        fireTableDataChanged();
    }

    /** An update needs filtering again only when it shows or hides one of the updated rows. */
    @Override
    protected boolean isReindexNeeded(TableModelEvent event) {
        if (!filtersApplied || filters.isEmpty()) {
            return false;
        }
        int[] current = _indexes;
        boolean[] shown = new boolean[event.getLastRow() - event.getFirstRow() + 1];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = getRowAt(event.getFirstRow() + i) >= 0;
        }
        setIndexes(null);
        try {
            for (int i = 0; i < shown.length; i++) {
                if (shown[i] == shouldBeFiltered(event.getFirstRow() + i)) {
                    return true;
                }
            }
            return false;
        } finally {
            setIndexes(current);
        }
    }

    @Override
    protected void reindex() {
        // While the rows are judged the map is one to one, so a filter may map rows through it.
        setIndexes(null);
        if (!filtersApplied) {
            return;
        }
        int rowCount = _model.getRowCount();
        int[] shown = new int[rowCount];
        int count = 0;
        for (int row = 0; row < rowCount; row++) {
            if (!shouldBeFiltered(row)) {
                shown[count++] = row;
            }
        }
        int[] indexes = new int[count];
        System.arraycopy(shown, 0, indexes, 0, count);
        setIndexes(indexes);
    }

    /** True when the enabled filters hide the wrapped model's row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean shouldBeFiltered(int row) {
        boolean judged = false;
        for (Map.Entry<Integer, List<Filter<?>>> entry : filters.entrySet()) {
            int column = entry.getKey();
            for (Filter filter : new ArrayList<>(entry.getValue())) {
                if (!filter.isEnabled()) {
                    continue;
                }
                if (filter instanceof AbstractTableFilter) {
                    ((AbstractTableFilter<?>) filter).setRowIndex(row);
                }
                Object value = column >= 0 && column < _model.getColumnCount() ? _model.getValueAt(row, column) : null;
                boolean filtered = filter.isValueFiltered(value);
                if (andMode && filtered) {
                    return true;
                }
                if (!andMode && !filtered) {
                    return false;
                }
                judged = true;
            }
        }
        return !andMode && judged;
    }

    /** One check box item per filter of the column, turning the filter on or off. */
    public JMenuItem[] getPopupMenuItems(int column) {
        List<JMenuItem> items = new ArrayList<>();
        for (Filter<?> filter : getFilters(column)) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(filter.getName(), filter.isEnabled());
            item.addActionListener(e -> {
                filter.setEnabled(item.isSelected());
                refresh();
            });
            items.add(item);
        }
        return items.toArray(new JMenuItem[0]);
    }
}
