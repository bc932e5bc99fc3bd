/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.HierarchicalTable, written from its
 * callers in this project (not from JIDE's code). A JideTable whose rows can expand: the
 * component factory builds a child component from the HierarchicalTableModel's child value, and
 * the table shows it under the row, across the table's width, by growing the row's height. The
 * hierarchical column shows an expand icon in a margin; a click on it, or a double click on the
 * row, expands or collapses the row. Children are kept by the row of the innermost model, so they
 * follow their rows through sorting, filtering, inserts and deletes. Row arguments are the
 * table's own rows.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class HierarchicalTable extends JideTable {
    private HierarchicalTableComponentFactory componentFactory;
    /** Child components by the innermost model's row. */
    private Map<Integer, Component> children;
    private int hierarchicalColumn;
    private boolean doubleClickEnabled = true;
    private Color marginBackground;
    private MarginExpandablePanel.Renderer marginRenderer;
    private TableModel actualModel;
    private TableModelListener actualModelListener;

    public HierarchicalTable() {
        this(null);
    }

    public HierarchicalTable(TableModel model) {
        super(model);
        children = new HashMap<>();
        marginRenderer = new MarginExpandablePanel.Renderer(this);
        actualModelListener = this::actualModelChanged;
        listenToActualModel();
        MouseAdapter toggler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                toggleOnMargin(event);
            }

            @Override
            public void mouseClicked(MouseEvent event) {
                int row = rowAtPoint(event.getPoint());
                if (doubleClickEnabled && event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)
                        && row >= 0 && !isEditing() && isExpandable(row)) {
                    toggleRow(row);
                }
            }
        };
        addMouseListener(toggler);
    }

    @Override
    public void setModel(TableModel model) {
        if (children != null) {
            collapseAllRows();
        }
        super.setModel(model);
        if (children != null) {
            listenToActualModel();
        }
    }

    private void listenToActualModel() {
        if (actualModel != null) {
            actualModel.removeTableModelListener(actualModelListener);
        }
        actualModel = TableModelWrapperUtils.getActualTableModel(getModel());
        // Added after the wrappers, so it hears each change before the table does.
        actualModel.addTableModelListener(actualModelListener);
    }

    /** Keeps the children on their rows when rows of the innermost model come and go. */
    private void actualModelChanged(TableModelEvent event) {
        if (children.isEmpty()) {
            return;
        }
        int first = event.getFirstRow();
        int last = event.getLastRow();
        Map<Integer, Component> moved = new TreeMap<>();
        for (Map.Entry<Integer, Component> entry : new ArrayList<>(children.entrySet())) {
            int row = entry.getKey();
            if (first == TableModelEvent.HEADER_ROW || last == Integer.MAX_VALUE) {
                if (row >= actualModel.getRowCount()) {
                    destroyChild(row, entry.getValue());
                    continue;
                }
            } else if (event.getType() == TableModelEvent.INSERT && row >= first) {
                row += last - first + 1;
            } else if (event.getType() == TableModelEvent.DELETE && row >= first) {
                if (row <= last) {
                    destroyChild(row, entry.getValue());
                    continue;
                }
                row -= last - first + 1;
            }
            moved.put(row, entry.getValue());
        }
        children.clear();
        children.putAll(moved);
    }

    private void destroyChild(int actualRow, Component child) {
        remove(child);
        if (componentFactory != null) {
            componentFactory.destroyChildComponent(this, child, getRowAt(actualRow));
        }
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        super.tableChanged(event);
        if (children != null && !children.isEmpty()) {
            updateRowHeights();
            revalidate();
        }
    }

    public HierarchicalTableComponentFactory getComponentFactory() {
        return componentFactory;
    }

    public void setComponentFactory(HierarchicalTableComponentFactory factory) {
        componentFactory = factory;
    }

    /** The view column that shows the expand margin; -1 shows none. */
    public void setHierarchicalColumn(int column) {
        hierarchicalColumn = column;
        repaint();
    }

    /** Lets a double click on a row expand or collapse it. */
    public void setDoubleClickEnabled(boolean enabled) {
        doubleClickEnabled = enabled;
    }

    public Color getMarginBackground() {
        return marginBackground;
    }

    /** The colour behind the child components. */
    public void setMarginBackground(Color color) {
        marginBackground = color;
        repaint();
    }

    /** The innermost model's row shown at the table row. */
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /** The table row showing the innermost model's row, or -1. */
    public int getRowAt(int actualRow) {
        return TableModelWrapperUtils.getRowAt(getModel(), actualRow);
    }

    private HierarchicalTableModel getHierarchicalModel() {
        TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
        return model instanceof HierarchicalTableModel ? (HierarchicalTableModel) model : null;
    }

    boolean isHierarchical(int row) {
        HierarchicalTableModel model = getHierarchicalModel();
        int actualRow = getActualRowAt(row);
        return model != null && actualRow >= 0 && model.isHierarchical(actualRow);
    }

    public boolean isExpandable(int row) {
        HierarchicalTableModel model = getHierarchicalModel();
        int actualRow = getActualRowAt(row);
        return model != null && actualRow >= 0 && model.isExpandable(actualRow);
    }

    public boolean isExpanded(int row) {
        return getChildComponentAt(row) != null;
    }

    /** The child component under the row, or null while the row is collapsed. */
    public Component getChildComponentAt(int row) {
        return children == null ? null : children.get(getActualRowAt(row));
    }

    /** The height of the row's cells, without the child component under it. */
    public int getActualRowHeight(int row) {
        return isExpanded(row) ? getRowHeight() : getRowHeight(row);
    }

    Icon getExpandIcon(int row) {
        return !isExpandable(row) ? null : UIManager.getIcon(isExpanded(row) ? "Tree.expandedIcon" : "Tree.collapsedIcon");
    }

    public void expandRow(int row) {
        HierarchicalTableModel model = getHierarchicalModel();
        int actualRow = getActualRowAt(row);
        if (model == null || componentFactory == null || actualRow < 0 || children.containsKey(actualRow)
                || !model.isExpandable(actualRow)) {
            return;
        }
        Component child = componentFactory.createChildComponent(this, model.getChildValueAt(actualRow), row);
        if (child != null) {
            children.put(actualRow, child);
            add(child);
            updateRowHeights();
            revalidate();
            repaint();
        }
    }

    public void collapseRow(int row) {
        int actualRow = getActualRowAt(row);
        Component child = children.remove(actualRow);
        if (child != null) {
            destroyChild(actualRow, child);
            setRowHeight(row, getRowHeight());
            revalidate();
            repaint();
        }
    }

    public void toggleRow(int row) {
        if (isExpanded(row)) {
            collapseRow(row);
        } else {
            expandRow(row);
        }
    }

    public void expandAllRows() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    public void collapseAllRows() {
        for (Map.Entry<Integer, Component> entry : new ArrayList<>(children.entrySet())) {
            int row = getRowAt(entry.getKey());
            children.remove(entry.getKey());
            destroyChild(entry.getKey(), entry.getValue());
            if (row >= 0) {
                setRowHeight(row, getRowHeight());
            }
        }
        revalidate();
        repaint();
    }

    /** Builds the child of an expanded row again from its current child value. */
    public void refreshRow(int row) {
        if (isExpanded(row)) {
            collapseRow(row);
            expandRow(row);
        } else if (row >= 0 && row < getRowCount()) {
            repaint(getCellRect(row, 0, true).union(getCellRect(row, getColumnCount() - 1, true)));
        }
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (children != null && !children.isEmpty()) {
            updateRowHeights();
        }
    }

    /** Makes each expanded row tall enough for its cells and its child; true if a height changed. */
    private boolean updateRowHeights() {
        boolean changed = false;
        for (Map.Entry<Integer, Component> entry : children.entrySet()) {
            int row = getRowAt(entry.getKey());
            int height = getRowHeight() + entry.getValue().getPreferredSize().height;
            if (row >= 0 && row < getRowCount() && getRowHeight(row) != height) {
                setRowHeight(row, height);
                changed = true;
            }
        }
        return changed;
    }

    /** Places each child under its row and sizes the row to hold it. */
    @Override
    public void doLayout() {
        super.doLayout();
        if (children == null) {
            return;
        }
        if (updateRowHeights()) {
            // A child changed its height: the enclosing view must take the table's new size.
            SwingUtilities.invokeLater(this::revalidate);
        }
        int baseHeight = getRowHeight();
        for (Map.Entry<Integer, Component> entry : children.entrySet()) {
            Component child = entry.getValue();
            int row = getRowAt(entry.getKey());
            if (row < 0 || row >= getRowCount()) {
                child.setVisible(false);
                continue;
            }
            Rectangle rowRect = super.getCellRect(row, 0, true);
            child.setBounds(0, rowRect.y + baseHeight, getWidth(), getRowHeight(row) - baseHeight);
            child.setVisible(true);
        }
    }

    /** Cells keep their own height; the rest of an expanded row belongs to the child. */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle rect = super.getCellRect(row, column, includeSpacing);
        if (children != null && !children.isEmpty() && row >= 0 && row < getRowCount() && isExpanded(row)) {
            rect.height = Math.max(0, rect.height - (getRowHeight(row) - getRowHeight()));
        }
        return rect;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        return column == hierarchicalColumn && marginRenderer != null && getHierarchicalModel() != null
                ? marginRenderer.with(renderer) : renderer;
    }

    private void toggleOnMargin(MouseEvent event) {
        Point point = event.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row < 0 || column != hierarchicalColumn || !SwingUtilities.isLeftMouseButton(event) || !isExpandable(row)) {
            return;
        }
        Rectangle cell = getCellRect(row, column, false);
        if (point.x - cell.x < MarginExpandablePanel.MARGIN_WIDTH && point.y < cell.y + cell.height) {
            toggleRow(row);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (marginBackground != null && children != null) {
            // Covers the grid lines behind the children.
            g.setColor(marginBackground);
            for (Component child : children.values()) {
                if (child.isVisible()) {
                    g.fillRect(child.getX(), child.getY(), child.getWidth(), child.getHeight());
                }
            }
        }
    }
}
