/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.MarginExpandablePanel, written from its
 * callers in this project (not from JIDE's code). What a HierarchicalTable paints in its
 * hierarchical column: the cell's own renderer component with a left margin that holds the row's
 * expand or collapse icon.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MarginExpandablePanel extends JPanel {
    /** Width of the margin that holds the expand icon. */
    public static final int MARGIN_WIDTH = 16;

    private final JLabel margin = new JLabel();
    private Component actualRenderer;

    public MarginExpandablePanel() {
        super(new BorderLayout());
        margin.setPreferredSize(new Dimension(MARGIN_WIDTH, 0));
        margin.setHorizontalAlignment(JLabel.CENTER);
        add(margin, BorderLayout.WEST);
    }

    /** The cell renderer's own component shown beside the margin. */
    public Component getActualRenderer() {
        return actualRenderer;
    }

    void setup(Component renderer, Icon icon, boolean showMargin) {
        if (actualRenderer != renderer && actualRenderer != null && actualRenderer.getParent() == this) {
            remove(actualRenderer);
        }
        actualRenderer = renderer;
        if (renderer.getParent() != this) {
            // The renderer pane takes the component back whenever it paints it alone.
            add(renderer, BorderLayout.CENTER);
        }
        margin.setIcon(icon);
        margin.setVisible(showMargin);
        setBackground(renderer.getBackground());
    }

    /** Wraps a HierarchicalTable's cell renderer so its component shows in the panel. */
    static final class Renderer implements TableCellRenderer {
        private final HierarchicalTable table;
        private final MarginExpandablePanel panel = new MarginExpandablePanel();
        private TableCellRenderer actual;

        Renderer(HierarchicalTable table) {
            this.table = table;
        }

        TableCellRenderer getActual() {
            return actual;
        }

        Renderer with(TableCellRenderer renderer) {
            actual = renderer;
            return this;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component component = actual.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            panel.setup(component, this.table.getExpandIcon(row), this.table.isHierarchical(row));
            return panel;
        }
    }
}
