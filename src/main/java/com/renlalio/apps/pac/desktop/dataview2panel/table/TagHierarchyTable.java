/*
 * A hierarchical table of tags whose expanded rows show a child table, built by the table's
 * ChildComponentFactory from the row's child value. The factory keeps the open child tables by
 * model row and is the table's tag source, so the tag monitor finds the tags of the rows and of
 * the open child tables that are on screen.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TagHierarchyTable extends HierarchicalTable {

    /**
     * The model of a level of the table: rows that may expand, and the tags each row shows.
     */
    public abstract static class HierarchicalTagModel extends AbstractTableModel implements HierarchicalTableModel {

        /** The tags shown by the row, for monitoring. */
        public abstract List<AdcAbstractTag> getTagsAt(int row);

        /** The rows whose text matches the regular expression. */
        public abstract List<Integer> findRows(String regex);

        /** Whether the rows are drawn with cell styles. */
        public boolean isCellStyleOn() {
            return false;
        }

        /** Releases what the model holds when the table goes away. */
        public void destruct() {
            fireTableDataChanged();
        }
    }

    /**
     * Builds the child table of an expanded row and keeps it until the row collapses.
     */
    public abstract class ChildComponentFactory implements HierarchicalTableComponentFactory, TagMonitor.TableTagSource {

        private final Map<Integer, JTable> childTables = new TreeMap<>();

        protected ChildComponentFactory() {
        }

        /** The table that shows the child value of a row. */
        protected abstract JTable createChildTable(Object value);

        @Override
        public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            JTable child = createChildTable(value);
            childTables.put(table.getActualRowAt(row), child);
            return new HierarchicalPanel(child, BorderFactory.createEmptyBorder(1, 14, 1, 1));
        }

        @Override
        public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            childTables.remove(table.getActualRowAt(row));
        }

        /** The open child table of the model row, or null. */
        public JTable getChildTable(int row) {
            return childTables.get(row);
        }

        public Iterator<JTable> childTableIterator() {
            return childTables.values().iterator();
        }

        @Override
        public JTable getTable() {
            return TagHierarchyTable.this;
        }

        @Override
        public List<AdcAbstractTag> getTagsAtRow(int row) {
            TableModel model = getBaseModel();
            return model instanceof HierarchicalTagModel ? ((HierarchicalTagModel) model).getTagsAt(row) : List.of();
        }
    }

    public TagHierarchyTable(TableModel model) {
        super(model);
    }

    /** The table's own model, under any sorting or filtering wrapper. */
    public TableModel getBaseModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }

    public ChildComponentFactory getChildFactory() {
        return (ChildComponentFactory) getComponentFactory();
    }

    /** Redraws the rows and the open child tables. */
    public void refresh() {
        revalidate();
        repaint();
    }
}
