/*
 * Shows the UDS definitions from the UDSDefinitions singleton as a read-only table of name,
 * comment and instance count, and each row expands into a read-only subtable of that structure's
 * fields. Row data lives in two parallel lists that reloadDefinitions rebuilds whenever any table
 * event fires, so the view is refreshed by firing an event, not by editing the lists. Project
 * events from TagDatabase fire a data-changed event. The constructor registers that listener, and
 * destruct must be called to remove it.
 */
package unnamed;

import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class UDSTableModel extends DefaultTableModel implements Destructible, ProjectEventListener, HierarchicalTableModel, StyleModel {
    com.renlalio.common.model.structures.UDSDefinitions udsDefinitions;

    /**
     * Declaration order fixes the column index: 0 is UDSName, 1 is Comment and 2 is InstanceCount.
     * getValueAt switches on these literal numbers, so any reordering or new constant must be
     * matched there.
     */
    public enum Column {
        UDSName("Name", String.class),
        Comment("Comment", String.class),
        InstanceCount("Instance Count", Integer.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        Column(String heading, Class<?> columnClass) {
            this.ColumnHeading = heading;
            this.ColumnClass = columnClass;
        }

        private Class<?> getColumnType() {
            return this.ColumnClass;
        }

        private String getColumnHeading() {
            return this.ColumnHeading;
        }
    }

    /**
     * Parallel to instanceCounts: entry i of each list describes the same row, and
     * reloadDefinitions always fills both together in definition-list order.
     */
    private List<UDS> udsList = new ArrayList<>();
    private List<Integer> instanceCounts = new ArrayList<>();

    /**
     * Loads rows before any table can read them, then subscribes to TagDatabase until destruct is
     * called.
     */
    public UDSTableModel() {
        this.udsDefinitions = UDSDefinitions.getInstance();
        reloadDefinitions();
        TagDatabase.getInstance().addListener(this);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return Column.values()[col].getColumnType();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int col) {
        return Column.values()[col].getColumnHeading();
    }

    @Override
    public int getRowCount() {
        // Returns 0 while udsList is still unassigned during superclass construction.
        return (udsList != null) ? udsList.size() : 0;
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        // Every event, even a single-row update, triggers a full reload and tag recount before
        // listeners are told, so readers always see freshly built lists.
        reloadDefinitions();
        super.fireTableChanged(e);
    }

    // the lists are still null while the superclass constructor fires its first event
    private synchronized void reloadDefinitions() {
        // Both lists are cleared before refilling so their sizes stay equal. peek appends each UDS
        // and forEach then appends its count, so three definitions leave three entries in each
        // list in the same order.
        if (udsList != null) {
            udsList.clear();
            instanceCounts.clear();
            udsDefinitions.getDefinitionList().stream()
                    .peek(udsList::add)
                    .forEach(uds -> instanceCounts.add(TagUtil.countStructureTags(uds.getName(), true)));
        }
    }

    @Override
    public synchronized Object getValueAt(int row, int column) {
        // A row at or past the row count, or a column outside 0 to 2, yields null; a negative row
        // is not checked and throws from the list.
        if (row < this.getRowCount()) {
            switch (column) {
                case 0 /* UDSName */:
                    return this.udsList.get(row).getName();
                case 1 /* Comment */:
                    return this.udsList.get(row).getComment();
                case 2 /* InstanceCount */:
                    return this.instanceCounts.get(row);
            }
        }

        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * One instance serves every cell of every model, so changing it restyles all of them.
     */
    private static final CellStyle sharedCellStyle = new CellStyle();

    static {
        sharedCellStyle.setBackground(java.awt.Color.white);
    }

    public CellStyle getCellStyleAt(int row, int column) {
        return sharedCellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public boolean hasChild(int rowIndex) {
        // Every row reports a child, so a UDS with no fields still expands into an empty subtable.
        return true;
    }

    public boolean isExpandable(int rowIndex) {
        return hasChild(rowIndex);
    }

    public boolean isHierarchical(int rowIndex) {
        return true;
    }

    @Override
    public void destruct() {
        TagDatabase.getInstance().removeListener(this);
    }

    /**
     * Builds a new subtable on each call from the fields of the UDS at rowIndex at that moment;
     * later reloads of this model do not update it.
     */
    public Object getChildValueAt(final int rowIndex) {
        class UDSListingSubtableModel extends DefaultTableModel implements HierarchicalTableModel {
            UDSListingSubtableModel() {
                // Each child is cast to UDSField, so any other child type throws
                // ClassCastException. The row array must follow UdsDefinitionModel.Column order.
                // Elements shows only the first dimension, so dimensions [10, 4] show 10, and it
                // is null for non-arrays; StrLength is null for non-string fields.
                super(UDSTableModel.this.udsList.get(rowIndex).getChildren().stream()
                          .map(UDS.UDSField.class::cast)
                          .map((subTableField) -> new Object[] {
                              subTableField.getName(),
                              subTableField.getBasicDisplayTypeName(),
                              subTableField.isArrayType(),
                              subTableField.isArrayType() ? subTableField.getDimensions()[0] : null,
                              subTableField.isRetentive(),
                              subTableField.isStringType() ? subTableField.getStrLength() : null,
                              subTableField.getComment()
                          }).toArray(Object[][]::new),
                      Stream.of(UdsDefinitionModel.Column.values())
                          .map(UdsDefinitionModel.Column::getHeading)
                          .toArray(Object[]::new));
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Array and Retentive render as Boolean, Elements and StrLength as Integer, and
                // all other columns as Object.
                UdsDefinitionModel.Column col = UdsDefinitionModel.Column.values()[columnIndex];
                return col == UdsDefinitionModel.Column.Array || col == UdsDefinitionModel.Column.Retentive ? Boolean.class
                                                                         : col == UdsDefinitionModel.Column.Elements || col == UdsDefinitionModel.Column.StrLength ? Integer.class
                                                                                                                                             : Object.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            public Object getChildValueAt(int rowIndex) {
                return null;
            }

            @Override
            public boolean hasChild(int rowIndex) {
                return false;
            }

            public boolean isExpandable(int rowIndex) {
                return false;
            }

            public boolean isHierarchical(int rowIndex) {
                return true;
            }
        }

        return new UDSListingSubtableModel();
    }

    @Override
    public void onProjectLoaded(EditEvent editEvent) {
        // Events on a structure element are ignored; any other element triggers a full reload
        // through fireTableChanged.
        if (!editEvent.getElement().isStructureElement())
            fireTableDataChanged();
    }

    @Override
    public void onProjectClosed(EditEvent editEvent) {
        if (!editEvent.getElement().isStructureElement())
            fireTableDataChanged();
    }

    @Override
    public void onProjectChanged() {
        // Unfiltered: any project change rebuilds all rows and counts.
        this.fireTableDataChanged();
    }
}
