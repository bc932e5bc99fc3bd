/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.JideTable, written from its callers in
 * this project (not from JIDE's code). A JTable that
 * - applies the CellStyle of each cell (getCellStyleAt, by default from a StyleModel among the
 *   table's models) to its renderer, and to its editor through customizeEditorComponent;
 * - sorts on a header click when a SortableTableModel is among its models, keeping the selected
 *   rows selected, and shows the sort order in the header;
 * - shows a ToolTipSupport model's column tips in its header and a ColumnIdentifierTableModel's
 *   identifiers on its columns;
 * - chooses renderers and editors by the class of each cell's value while its cell renderer and
 *   editor managers are on;
 * - shows the cell spans of a DefaultSpanTableModel as single cells.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JideTable extends JTable {
    private boolean sortable = true;
    private boolean cellRendererManagerEnabled = true;
    private boolean cellEditorManagerEnabled = true;
    private TableCellRenderer defaultCellRenderer;
    /** Default renderers whose colours or alignment a cell style replaced, with their own values. */
    private Map<DefaultTableCellRenderer, Object[]> styledRenderers;
    private MouseAdapter headerSorter;
    private Boolean autoResort;
    private boolean showSortOrderNumber = true;
    private int clickCountToStart;
    private boolean alwaysRequestFocusForEditor;
    private boolean tablePrinting;
    private MouseAdapter rowResizer;

    public JideTable() {
        this(null);
    }

    public JideTable(TableModel model) {
        super(model);
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
            @Override
            public String getToolTipText(MouseEvent event) {
                int column = columnAtPoint(event.getPoint());
                ToolTipSupport tips = (ToolTipSupport) TableModelWrapperUtils.getActualTableModel(
                        JideTable.this.getModel(), ToolTipSupport.class);
                if (tips != null && column >= 0) {
                    String tip = tips.getToolTipText(convertColumnIndexToModel(column));
                    if (tip != null) {
                        return tip;
                    }
                }
                return super.getToolTipText(event);
            }
        };
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        JTableHeader old = getTableHeader();
        if (headerSorter == null) {
            headerSorter = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    sortOnHeaderClick(event);
                }
            };
        }
        if (old != null) {
            old.removeMouseListener(headerSorter);
        }
        super.setTableHeader(header);
        if (header != null) {
            header.addMouseListener(headerSorter);
            if (!(header.getDefaultRenderer() instanceof SortIconRenderer)) {
                header.setDefaultRenderer(new SortIconRenderer(header.getDefaultRenderer()));
            }
        }
    }

    /** Lets a header click sort the table when a SortableTableModel is among its models. */
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    /** Makes the SortableTableModel among the table's models move changed rows to their sorted place. */
    public void setAutoResort(boolean autoResort) {
        this.autoResort = autoResort;
        SortableTableModel model = getSortableModel();
        if (model != null) {
            model.setAutoResort(autoResort);
        }
    }

    /** Numbers the sorted columns' headers by their place in the sort order when several are sorted. */
    public void setShowSortOrderNumber(boolean show) {
        showSortOrderNumber = show;
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    @Override
    public void setModel(TableModel model) {
        super.setModel(model);
        if (autoResort != null) {
            setAutoResort(autoResort);
        }
    }

    private SortableTableModel getSortableModel() {
        return (SortableTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), SortableTableModel.class);
    }

    private void sortOnHeaderClick(MouseEvent event) {
        JTableHeader header = getTableHeader();
        SortableTableModel model = getSortableModel();
        if (!sortable || model == null || header == null || !SwingUtilities.isLeftMouseButton(event)
                || event.getClickCount() != 1 || header.getResizingColumn() != null) {
            return;
        }
        int column = header.columnAtPoint(event.getPoint());
        if (column < 0 || !model.isColumnSortable(convertColumnIndexToModel(column))) {
            return;
        }
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        int[] selected = TableModelWrapperUtils.getActualRowsAt(getModel(), getSelectedRows(), false);
        model.toggleSortOrder(convertColumnIndexToModel(column), event.isControlDown());
        for (int actualRow : selected) {
            int row = TableModelWrapperUtils.getRowAt(getModel(), actualRow);
            if (row >= 0) {
                addRowSelectionInterval(row, row);
            }
        }
        header.repaint();
    }

    /** Adds the ascending or descending arrow to the header of each sorted column. */
    private final class SortIconRenderer implements TableCellRenderer {
        private final TableCellRenderer renderer;

        SortIconRenderer(TableCellRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            SortableTableModel model = getSortableModel();
            if (component instanceof JLabel && model != null && column >= 0) {
                int modelColumn = convertColumnIndexToModel(column);
                Icon icon = !model.isColumnSorted(modelColumn) ? null
                        : UIManager.getIcon(model.isColumnAscending(modelColumn) ? "Table.ascendingSortIcon" : "Table.descendingSortIcon");
                ((JLabel) component).setIcon(icon);
                ((JLabel) component).setHorizontalTextPosition(JLabel.LEADING);
                java.util.List<SortableTableModel.SortItem> items = model.getSortItems();
                if (showSortOrderNumber && icon != null && items.size() > 1) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).column == modelColumn) {
                            ((JLabel) component).setText(((JLabel) component).getText() + " (" + (i + 1) + ")");
                        }
                    }
                }
            }
            return component;
        }
    }

    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        ColumnIdentifierTableModel identifiers = (ColumnIdentifierTableModel) TableModelWrapperUtils.getActualTableModel(
                getModel(), ColumnIdentifierTableModel.class);
        if (identifiers != null) {
            TableColumnModel columns = getColumnModel();
            for (int i = 0; i < columns.getColumnCount(); i++) {
                TableColumn column = columns.getColumn(i);
                column.setIdentifier(identifiers.getColumnIdentifier(column.getModelIndex()));
            }
        }
    }

    /** While on, a cell without a column renderer is rendered by the default renderer of its value's class. */
    public void setCellRendererManagerEnabled(boolean enabled) {
        cellRendererManagerEnabled = enabled;
    }

    /** While on, a cell without a column editor is edited by the default editor of its value's class. */
    public void setCellEditorManagerEnabled(boolean enabled) {
        cellEditorManagerEnabled = enabled;
    }

    /** The renderer for cells that have no column renderer and no renderer for their class. */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        defaultCellRenderer = renderer;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getColumnModel().getColumn(column).getCellRenderer() == null) {
            TableCellRenderer renderer = super.getCellRenderer(row, column);
            if (cellRendererManagerEnabled) {
                Object value = getValueAt(row, column);
                if (value != null) {
                    renderer = getDefaultRenderer(value.getClass());
                }
            }
            if (defaultCellRenderer != null && renderer == getDefaultRenderer(Object.class)) {
                renderer = defaultCellRenderer;
            }
            return renderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (cellEditorManagerEnabled && getColumnModel().getColumn(column).getCellEditor() == null) {
            Object value = getValueAt(row, column);
            if (value != null) {
                return getDefaultEditor(value.getClass());
            }
        }
        return super.getCellEditor(row, column);
    }

    /** True while cell styles are applied. */
    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * The style of a cell, in view coordinates. By default it comes from the StyleModel among the
     * table's models, asked with its own row and column.
     */
    public CellStyle getCellStyleAt(int row, int column) {
        TableModel model = getModel();
        StyleModel styles = (StyleModel) TableModelWrapperUtils.getActualTableModel(model, StyleModel.class);
        if (styles == null || !styles.isCellStyleOn()) {
            return null;
        }
        int styleRow = styles == model ? row : TableModelWrapperUtils.getActualRowAt(model, row);
        return styleRow < 0 ? null : styles.getCellStyleAt(styleRow, convertColumnIndexToModel(column));
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        CellSpan span = getCellSpanAt(row, column);
        if (span != null) {
            // Every cell of a span shows the span's first cell.
            row = Math.max(0, TableModelWrapperUtils.getRowAt(getModel(), span.getRow()));
            column = Math.max(0, convertColumnIndexToView(span.getColumn()));
        }
        TableCellRenderer actual = renderer instanceof MarginExpandablePanel.Renderer
                ? ((MarginExpandablePanel.Renderer) renderer).getActual() : renderer;
        if (styledRenderers != null && actual instanceof DefaultTableCellRenderer) {
            restoreRenderer((DefaultTableCellRenderer) actual);
        }
        Component component = super.prepareRenderer(renderer, row, column);
        CellStyle style = isCellStyleOn() ? getCellStyleAt(row, column) : null;
        if (style != null) {
            Component target = component instanceof MarginExpandablePanel
                    ? ((MarginExpandablePanel) component).getActualRenderer() : component;
            boolean selected = isCellSelected(row, column);
            if (target instanceof DefaultTableCellRenderer) {
                rememberRenderer((DefaultTableCellRenderer) target, actual, selected, row, column);
            }
            applyCellStyle(target, style, selected);
            if (target != component) {
                component.setBackground(target.getBackground());
            }
        }
        return component;
    }

    /** Keeps a default renderer's own unselected colours and alignment before a style changes them. */
    private void rememberRenderer(DefaultTableCellRenderer target, TableCellRenderer actual, boolean selected, int row, int column) {
        if (styledRenderers == null) {
            styledRenderers = new IdentityHashMap<>();
        }
        if (styledRenderers.containsKey(target)) {
            return;
        }
        if (selected) {
            actual.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
        }
        Color background = target.getBackground();
        Color foreground = target.getForeground();
        int alignment = target.getHorizontalAlignment();
        if (selected) {
            actual.getTableCellRendererComponent(this, getValueAt(row, column), true, false, row, column);
        }
        // Colours that came from the table or the look and feel are left to follow them.
        styledRenderers.put(target, new Object[] {
                background instanceof UIResource || background.equals(getBackground()) ? null : background,
                foreground instanceof UIResource || foreground.equals(getForeground()) ? null : foreground,
                alignment});
    }

    private void restoreRenderer(DefaultTableCellRenderer renderer) {
        Object[] own = styledRenderers.remove(renderer);
        if (own != null) {
            renderer.setBackground((Color) own[0]);
            renderer.setForeground((Color) own[1]);
            renderer.setHorizontalAlignment((Integer) own[2]);
        }
    }

    private static void applyCellStyle(Component component, CellStyle style, boolean selected) {
        Color background = selected ? style.getSelectionBackground() : style.getBackground();
        Color foreground = selected ? null : style.getForeground();
        if (background != null) {
            component.setBackground(background);
        }
        if (foreground != null) {
            component.setForeground(foreground);
        }
        if (style.getFont() != null) {
            component.setFont(style.getFont());
        }
        if (style.getBorder() != null && component instanceof JComponent) {
            ((JComponent) component).setBorder(style.getBorder());
        }
        if (style.getHorizontalAlignment() != -1 && component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(style.getHorizontalAlignment());
        }
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        return configureEditorComponent(row, column, super.prepareEditor(editor, row, column));
    }

    /** Prepares an editor component; by default it gets the cell's style through customizeEditorComponent. */
    public Component configureEditorComponent(int row, int column, Component component) {
        if (component != null && isCellStyleOn()) {
            customizeEditorComponent(row, column, component, getCellStyleAt(row, column));
        }
        return component;
    }

    /** Gives an editor component the colours, font and alignment of the cell's style. */
    protected void customizeEditorComponent(int row, int column, Component component, CellStyle style) {
        if (style == null) {
            return;
        }
        if (style.getBackground() != null) {
            component.setBackground(style.getBackground());
        }
        if (style.getForeground() != null) {
            component.setForeground(style.getForeground());
        }
        if (style.getFont() != null) {
            component.setFont(style.getFont());
        }
        if (style.getHorizontalAlignment() != -1 && component instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField) component).setHorizontalAlignment(style.getHorizontalAlignment());
        }
    }

    /** The span covering a cell in view coordinates, in the span model's coordinates, or null. */
    protected CellSpan getCellSpanAt(int row, int column) {
        TableModel model = getModel();
        DefaultSpanTableModel spans = (DefaultSpanTableModel) TableModelWrapperUtils.getActualTableModel(model, DefaultSpanTableModel.class);
        if (spans == null || !spans.isCellSpanOn() || row < 0 || column < 0 || column >= getColumnCount()) {
            return null;
        }
        int actualRow = TableModelWrapperUtils.getActualRowAt(model, row);
        return actualRow < 0 ? null : spans.getCellSpanAt(actualRow, convertColumnIndexToModel(column));
    }

    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = getCellSpanAt(row, column);
        if (span == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        int firstRow = TableModelWrapperUtils.getRowAt(getModel(), span.getRow());
        int firstColumn = convertColumnIndexToView(span.getColumn());
        Rectangle rect = super.getCellRect(firstRow, firstColumn, includeSpacing);
        return rect.union(super.getCellRect(firstRow + span.getRowSpan() - 1, firstColumn + span.getColumnSpan() - 1, includeSpacing));
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject event) {
        CellSpan span = getCellSpanAt(row, column);
        if (span != null) {
            row = TableModelWrapperUtils.getRowAt(getModel(), span.getRow());
            column = convertColumnIndexToView(span.getColumn());
        }
        if (clickCountToStart > 0 && event instanceof MouseEvent) {
            if (((MouseEvent) event).getClickCount() < clickCountToStart) {
                return false;
            }
            // The table's count overrides the editor's own.
            event = null;
        }
        boolean editing = super.editCellAt(row, column, event);
        if (editing && alwaysRequestFocusForEditor && getEditorComponent() != null) {
            getEditorComponent().requestFocusInWindow();
        }
        return editing;
    }

    public void scrollRowToVisible(int row) {
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true).union(getCellRect(row, getColumnCount() - 1, true)));
        }
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    /** Mouse clicks that start editing a cell, for every editor; 0 leaves it to each editor. */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    /** Lets typing in a cell start editing it. */
    public void setAutoStartCellEditing(boolean autoStart) {
        putClientProperty("JTable.autoStartsEdit", autoStart);
    }

    /** Gives the editor the keyboard focus whenever editing starts. */
    public void setAlwaysRequestFocusForEditor(boolean always) {
        alwaysRequestFocusForEditor = always;
    }

    /** Lets Ctrl+P print the table. */
    public void setTablePrinting(boolean printing) {
        tablePrinting = printing;
        // Without a display the toolkit knows no menu shortcut key; Ctrl is taken then.
        javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P,
                java.awt.GraphicsEnvironment.isHeadless() ? java.awt.event.InputEvent.CTRL_DOWN_MASK
                        : java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
        if (printing) {
            getInputMap().put(key, "printTable");
            getActionMap().put("printTable", new javax.swing.AbstractAction() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent event) {
                    try {
                        print();
                    } catch (java.awt.print.PrinterException e) {
                        javax.swing.JOptionPane.showMessageDialog(JideTable.this, e.getMessage(), "Print",
                                javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        } else {
            getInputMap().remove(key);
        }
    }

    /** Lets the user drag the bottom edge of a row to change its height. */
    public void setRowResizable(boolean resizable) {
        if (resizable == (rowResizer != null)) {
            return;
        }
        if (!resizable) {
            removeMouseListener(rowResizer);
            removeMouseMotionListener(rowResizer);
            rowResizer = null;
            return;
        }
        rowResizer = new MouseAdapter() {
            private int resizingRow = -1;
            private int startY;
            private int startHeight;

            private int rowEdgeAt(java.awt.Point point) {
                int row = rowAtPoint(point);
                if (row < 0) {
                    return -1;
                }
                Rectangle cell = JideTable.super.getCellRect(row, 0, true);
                if (point.y >= cell.y + cell.height - 3) {
                    return row;
                }
                return point.y <= cell.y + 2 ? row - 1 : -1;
            }

            @Override
            public void mouseMoved(MouseEvent event) {
                setCursor(rowEdgeAt(event.getPoint()) >= 0
                        ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.S_RESIZE_CURSOR) : null);
            }

            @Override
            public void mousePressed(MouseEvent event) {
                resizingRow = rowEdgeAt(event.getPoint());
                if (resizingRow >= 0) {
                    startY = event.getY();
                    startHeight = getRowHeight(resizingRow);
                    event.consume();
                }
            }

            @Override
            public void mouseDragged(MouseEvent event) {
                if (resizingRow >= 0) {
                    setRowHeight(resizingRow, Math.max(4, startHeight + event.getY() - startY));
                }
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                resizingRow = -1;
            }
        };
        addMouseListener(rowResizer);
        addMouseMotionListener(rowResizer);
    }
}
