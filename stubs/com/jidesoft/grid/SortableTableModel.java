/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.SortableTableModel, written from its
 * callers in this project (not from JIDE's code). Shows the wrapped model's rows sorted on one or
 * more columns, each ascending or descending; rows that compare equal keep their model order.
 * Values are compared through compare(row1, row2, column), which subclasses may replace, using
 * jide-oss's ObjectComparatorManager. Sort listeners hear before and after each change of order.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper {
    /** Chooses the comparator context of a column; a null context means the class's default comparator. */
    public interface ColumnComparatorContextProvider {
        ComparatorContext getColumnComparatorContext(TableModel model, int column);
    }

    /** One sort key: a model column and its direction. */
    static final class SortItem {
        final int column;
        final boolean ascending;

        SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }
    }

    private final List<SortItem> sortItems = new ArrayList<>();
    private final EventListenerList sortListeners = new EventListenerList();
    private boolean autoResort;
    private boolean alwaysUseComparators;
    private ColumnComparatorContextProvider contextProvider;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    /** The sort keys, first key first. */
    List<SortItem> getSortItems() {
        return new ArrayList<>(sortItems);
    }

    public boolean isColumnSortable(int column) {
        return true;
    }

    public boolean isColumnSorted(int column) {
        return findItem(column) != null;
    }

    /** True unless the column is sorted descending. */
    public boolean isColumnAscending(int column) {
        SortItem item = findItem(column);
        return item == null || item.ascending;
    }

    /** Sorts on the column alone, ascending. */
    public void sortColumn(int column) {
        sortColumn(column, true, true);
    }

    /**
     * Sorts on the column in the given direction. With reset the column becomes the only key,
     * otherwise it is added as the last key.
     */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (!isColumnSortable(column)) {
            return;
        }
        fireSortChanging();
        if (reset) {
            sortItems.clear();
        } else {
            sortItems.remove(findItem(column));
        }
        sortItems.add(new SortItem(column, ascending));
        resort();
        fireSortChanged();
    }

    public void unsortColumn(int column) {
        SortItem item = findItem(column);
        if (item != null) {
            fireSortChanging();
            sortItems.remove(item);
            resort();
            fireSortChanged();
        }
    }

    /** Removes every sort key, restoring the model order. */
    public void reset() {
        if (!sortItems.isEmpty()) {
            fireSortChanging();
            sortItems.clear();
            resort();
            fireSortChanged();
        }
    }

    /**
     * The step of a header click: with extend the column is added as another key or reversed;
     * otherwise it becomes the only key, going ascending, descending, then unsorted.
     */
    public void toggleSortOrder(int column, boolean extend) {
        SortItem item = findItem(column);
        if (extend) {
            sortColumn(column, false, item == null || !item.ascending);
        } else if (item == null || sortItems.size() > 1) {
            sortColumn(column, true, true);
        } else if (item.ascending) {
            sortColumn(column, true, false);
        } else {
            unsortColumn(column);
        }
    }

    /** Sorts the rows again with the current keys. */
    public void resort() {
        reindex();
        fireTableDataChanged();
    }

    /** When on, changed values in a sorted column move their rows to their sorted place. */
    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
    }

    /** When off, two values of the same Comparable class are compared with compareTo. */
    public void setAlwaysUseComparators(boolean alwaysUseComparators) {
        this.alwaysUseComparators = alwaysUseComparators;
    }

    public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
        this.contextProvider = provider;
    }

    /**
     * Compares two rows of the wrapped model on a column, ascending. Nulls come first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compare(int row1, int row2, int column) {
        Object o1 = _model.getValueAt(row1, column);
        Object o2 = _model.getValueAt(row2, column);
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : o1 == null ? -1 : 1;
        }
        try {
            if (!alwaysUseComparators && o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
                return ((Comparable) o1).compareTo(o2);
            }
            return ((Comparator) getComparator(column)).compare(o1, o2);
        } catch (ClassCastException e) {
            // Values of unlike types in one column are ordered by their text.
            return o1.toString().compareTo(o2.toString());
        }
    }

    protected Comparator<?> getComparator(int column) {
        Class<?> type = _model.getColumnClass(column);
        ComparatorContext context = contextProvider == null ? null : contextProvider.getColumnComparatorContext(_model, column);
        return context == null ? ObjectComparatorManager.getComparator(type) : ObjectComparatorManager.getComparator(type, context);
    }

    @Override
    protected void reindex() {
        if (sortItems.isEmpty()) {
            setIndexes(null);
            return;
        }
        Integer[] rows = new Integer[_model.getRowCount()];
        Arrays.setAll(rows, i -> i);
        Arrays.sort(rows, (a, b) -> {
            for (SortItem item : sortItems) {
                int result = compare(a, b, item.column);
                if (result != 0) {
                    return item.ascending ? result : -result;
                }
            }
            return a - b;
        });
        setIndexes(Arrays.stream(rows).mapToInt(Integer::intValue).toArray());
    }

    @Override
    protected boolean isReindexNeeded(TableModelEvent event) {
        return autoResort && !sortItems.isEmpty()
                && (event.getColumn() == TableModelEvent.ALL_COLUMNS || isColumnSorted(event.getColumn()));
    }

    /** Menu items that sort the column ascending, descending, or unsort it. */
    public JMenuItem[] getPopupMenuItems(int column) {
        if (!isColumnSortable(column)) {
            return new JMenuItem[0];
        }
        JMenuItem ascending = new JMenuItem("Sort Ascending");
        ascending.addActionListener(e -> sortColumn(column, false, true));
        JMenuItem descending = new JMenuItem("Sort Descending");
        descending.addActionListener(e -> sortColumn(column, false, false));
        JMenuItem unsort = new JMenuItem("Unsort");
        unsort.setEnabled(isColumnSorted(column));
        unsort.addActionListener(e -> unsortColumn(column));
        return new JMenuItem[] {ascending, descending, unsort};
    }

    public void addSortListener(SortListener listener) {
        sortListeners.add(SortListener.class, listener);
    }

    public void removeSortListener(SortListener listener) {
        sortListeners.remove(SortListener.class, listener);
    }

    protected void fireSortChanging() {
        SortEvent event = new SortEvent(this);
        for (SortListener listener : sortListeners.getListeners(SortListener.class)) {
            listener.sortChanging(event);
        }
    }

    protected void fireSortChanged() {
        SortEvent event = new SortEvent(this);
        for (SortListener listener : sortListeners.getListeners(SortListener.class)) {
            listener.sortChanged(event);
        }
    }

    private SortItem findItem(int column) {
        return sortItems.stream().filter(item -> item.column == column).findFirst().orElse(null);
    }
}
