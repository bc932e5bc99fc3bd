/*
 * Lists where a tag is used: one row for every match of the results given, with the place it was
 * found in and the tag it refers to. A panel built to let the user mark matches shows a check box
 * on each row; every change of the marks is announced as a "SearchResultMark" property change.
 * The panel also keeps the searches that produce its results. Results may be set from any thread.
 */
package com.renlalio.apps.search;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class SearchPanel extends JPanel {
    private final boolean markable;
    private final List<TagSearch> searches = new ArrayList<>();
    private final List<SearchResult<?>> results = new ArrayList<>();
    /**
     * One row per match, each paired with its result.
     */
    private final List<SearchMatch> rows = new ArrayList<>();
    private final List<SearchResult<?>> rowResults = new ArrayList<>();
    private final ResultModel model = new ResultModel();

    private class ResultModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return markable ? 3 : 2;
        }

        private int column(int col) {
            return markable ? col : col + 1;
        }

        @Override
        public String getColumnName(int col) {
            return new String[] { "Replace", "Location", "Tag" }[column(col)];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return column(col) == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return column(col) == 0;
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (column(col)) {
                case 0:
                    return rows.get(row).isSelected();
                case 1:
                    return rowResults.get(row).toString();
                default:
                    return rows.get(row).getTagName();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (column(col) == 0) {
                int before = getSelectedCount();
                rows.get(row).setSelected(Boolean.TRUE.equals(value));
                fireTableCellUpdated(row, col);
                firePropertyChange("SearchResultMark", before, getSelectedCount());
            }
        }
    }

    /**
     * @param markable true to let the user mark the matches to act on
     */
    public SearchPanel(boolean markable) {
        super(new BorderLayout());
        this.markable = markable;
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        if (markable) {
            table.getColumnModel().getColumn(0).setMaxWidth(60);
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setSearches(List<? extends TagSearch> searches) {
        this.searches.clear();
        this.searches.addAll(searches);
    }

    public List<TagSearch> getSearches() {
        return searches;
    }

    public List<SearchResult<?>> getResults() {
        return results;
    }

    /**
     * Shows the results, replacing those shown.
     */
    public void setResults(List<? extends SearchResult<?>> newResults) {
        List<SearchResult<?>> copy = new ArrayList<>(newResults);
        Runnable update = () -> {
            results.clear();
            results.addAll(copy);
            rows.clear();
            rowResults.clear();
            for (SearchResult<?> result : copy) {
                for (SearchMatch match : result.getMatches()) {
                    rows.add(match);
                    rowResults.add(result);
                }
            }
            model.fireTableDataChanged();
            firePropertyChange("SearchResultMark", -1, getSelectedCount());
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    public void clearResults() {
        setResults(new ArrayList<SearchResult<?>>());
    }

    /**
     * @return the number of matches marked
     */
    public int getSelectedCount() {
        return (int) rows.stream().filter(SearchMatch::isSelected).count();
    }

    /**
     * @return the results with at least one marked match
     */
    public List<SearchResult<?>> getSelectedResults() {
        List<SearchResult<?>> selected = new ArrayList<>();
        for (SearchResult<?> result : results) {
            if (result.hasSelectedMatches()) {
                selected.add(result);
            }
        }
        return selected;
    }
}
