/*
 * Base class for each overview tab: a scroll pane around a table (a DataTarget) that a
 * subclass-supplied loader fills. The constructor asks the subclass for the loader and the table.
 * refresh queues the loader on the event thread, and the loader builds string rows and passes them
 * through setData to the table. There are two table kinds. StyledTable is flat, grey-celled and
 * backed by a DefaultTableModel. HierarchicalTable2 shows rows that expand into nested tables
 * built from the child OverviewTableModels its model returns. Both are PersistentTables that share
 * one desktop id and differ by name.
 */
package unnamed;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public abstract class OverviewTablePanel extends JScrollPane {

    /**
     * Passed to every table's PersistentTable constructor together with that table's own name.
     */
    private static String desktopId = "com.renlalio.apps.pac.desktop.iooverviewpanel";

    private final DataTarget dataTarget;
    private Runnable loader;
    private String title;

    /**
     * createLoader, createDataTarget and getColumnNames are overridable and run here, before any
     * subclass constructor body, so overrides must not rely on subclass instance fields.
     */
    public OverviewTablePanel(String name, String title) {
        super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.title = title;
        this.loader = createLoader();
        this.dataTarget = createDataTarget(name);
        // The cast requires every DataTarget to also be a Swing Component; both built-in kinds are
        // tables.
        this.setViewportView((Component) this.dataTarget);
    }

    public String getTitle() {
        return title;
    }

    protected DataTarget createDataTarget(String name) {
        return new StyledTable(name, getColumnNames());
    }

    abstract List<String> getColumnNames();

    abstract Runnable createLoader();

    void setData(List<? extends List<String>> data) {
        dataTarget.setData(data);
    }

    /**
     * invokeLater always defers, even on the event thread, so each refresh call runs the loader
     * once, in call order.
     */
    protected void refresh() {
        SwingUtilities.invokeLater(loader);
    }

    interface DataTarget {
        void setData(List<? extends List<String>> data);
    }

    /**
     * Keeps its own row Vector as the model's data vector, so setData can rewrite rows in place
     * and then signal the change.
     */
    protected static class StyledTable extends PersistentTable implements StyleModel, DataTarget {

        private final CellStyle backgroundStyle;
        private Vector<Vector<String>> data;

        public StyledTable(String name, List<String> columns) {
            super(null, desktopId, name);
            this.backgroundStyle = new CellStyle();
            // One light-grey style object is shared by every cell through getCellStyleAt.
            this.backgroundStyle.setBackground(new Color(240, 240, 240));
            this.data = new Vector<>();

            this.setShowHorizontalLines(false);
            this.setShowVerticalLines(true);
            this.setGridColor(new Color(200, 200, 200));
            this.setMarginBackground(Color.white);
            this.setBackground(Color.white);

            // DefaultTableModel stores the given vector as its row storage, so later changes to
            // data show up in the model; getDataModel assumes the unwrapped model is a
            // DefaultTableModel.
            getDataModel().setDataVector(data, new Vector<>(columns));
            refreshPersistence();
        }

        @Override
        public boolean isCellStyleOn() {
            return true;
        }

        @Override
        public CellStyle getCellStyleAt(int row, int col) {
            return backgroundStyle;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setData(List<? extends List<String>> data) {
            // Each row is copied into a new Vector, so the caller's lists are not kept; an empty
            // list clears the table.
            this.data.clear();
            for (List<String> row : data) {
                this.data.add(new Vector<>(row));
            }
            getDataModel().fireTableDataChanged();
        }

        public DefaultTableModel getDataModel() {
            // Unwraps any wrapping models (for example sorting or filtering) around the base model
            // to reach the model that holds the data.
            return (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(this.getModel());
        }
    }

    /**
     * Holds rows of strings by reference; subclasses decide through hasChild and getChildValueAt
     * which rows expand and what nested model each one shows.
     */
    protected abstract static class OverviewTableModel extends AbstractTableModel implements HierarchicalTableModel {

        private String name;
        private List<? extends List<String>> data;
        private List<String> columns;

        protected OverviewTableModel(String name, List<String> columns) {
            this.name = name;
            this.columns = columns;
        }

        private String getName() {
            return name;
        }

        /**
         * Stores the caller's list itself, not a copy, so setValueAt later writes into the
         * caller's row lists.
         */
        protected void setRows(List<? extends List<String>> rows) {
            this.data = rows;
            fireTableDataChanged();
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns.get(columnIndex);
        }

        @Override
        public int getRowCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Relies on the table asking only for indices below getRowCount; with no rows set,
            // every cell reads as null.
            return data == null ? null : data.get(rowIndex).get(columnIndex);
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // An out-of-range row is ignored; null is stored as null and anything else as its
            // String.valueOf text, for example 5 becomes "5".
            if (data != null && data.size() > rowIndex) {
                data.get(rowIndex).set(columnIndex, value == null ? null : String.valueOf(value));
            }
        }

        @Override
        public boolean isExpandable(int row) {
            // Every row counts as hierarchical, but only rows whose hasChild is true get an expand
            // control.
            return hasChild(row);
        }

        @Override
        public boolean isHierarchical(int row) {
            return true;
        }
    }

    /**
     * Expanding a row builds a new HierarchicalTable2 for the child model, so nesting can go as
     * deep as the models return children.
     */
    protected static class HierarchicalTable2 extends PersistentTable implements DataTarget {

        protected HierarchicalTable2(final OverviewTableModel model) {
            super(model, desktopId, model.getName());
            this.setComponentFactory(new HierarchicalTableComponentFactory() {
                @Override
                public Component createChildComponent(HierarchicalTable table, Object value, int row) {
                    // value is whatever getChildValueAt returned for the row and must be an
                    // OverviewTableModel, or this cast fails.
                    final HierarchicalTable2 ETable = new HierarchicalTable2((OverviewTableModel) value);
                    ETable.addComponentListener(new ComponentAdapter() {
                        @Override
                        public void componentResized(ComponentEvent e) {
                            ETable.getParent().setPreferredSize(ETable.getPreferredSize());
                            HierarchicalTable2.this.revalidate();
                        }
                    });
                    final JScrollPane pane = new JScrollPane(ETable);
                    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    // Swing sends wheel events to the nearest ancestor with a wheel listener, so
                    // removing the nested pane's listeners lets the outer view scroll.
                    Arrays.stream(pane.getMouseWheelListeners()).forEach(s -> pane.removeMouseWheelListener(s));
                    TreeLikeHierarchicalPanel treePanel = new TreeLikeHierarchicalPanel(pane);
                    treePanel.setBackground(ETable.getMarginBackground());
                    treePanel.setOpaque(true);
                    return treePanel;
                }

                @Override
                public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
                    // NOOP
                }
            });
            this.setShowHorizontalLines(false);
            this.setShowVerticalLines(true);
            this.setGridColor(new Color(200, 200, 200));
            this.setMarginBackground(Color.white);

            DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
            cellRenderer.setBackground(UIManager.getColor("Label.background"));
            this.setDefaultCellRenderer(cellRenderer);

            refreshPersistence();
        }

        @Override
        public void setData(List<? extends List<String>> data) {
            // Unwraps to the OverviewTableModel passed to the constructor, which keeps the given
            // rows.
            OverviewTableModel model = (OverviewTableModel) TableModelWrapperUtils.getActualTableModel(this.getModel());
            model.setRows(data);
            model.fireTableDataChanged();
        }
    }
}
