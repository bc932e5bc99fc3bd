/*
 * Table model of chassis rows with a single base-name column, used as the parent level of a
 * hierarchical tag table. Every row reports itself hierarchical and as having a child. The child
 * value is a new ChassisTableModel for that row's chassis, built on each request. Rows are never
 * editable, and tag lookup and search return empty lists, so this level contributes no tags of its
 * own.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.TagHierarchyTable;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class TagListTableModel extends TagHierarchyTable.HierarchicalTagModel {

    private Vector<ChassisRow> rows = new Vector<>();
    private boolean expandable = true;

    /**
     * The vector is kept as given, not copied, so later changes the caller makes to it show
     * through. A table data changed event follows.
     */
    public void setRows(Vector<ChassisRow> rows) {
        this.rows = rows;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return getRows().size();
    }

    private Vector<ChassisRow> getRows() {
        return rows;
    }

    @Override
    public Class<?> getColumnClass(int aColumn) {
        return Column.values()[aColumn].getColumnClass();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int aColumn) {
        return Column.values()[aColumn].getColumnHeading();
    }

    protected void cleanUp() {
        // Assigning a fresh empty vector leaves the vector the caller passed to setRows as it was.
        rows = null;
        rows = new Vector<>();
        fireTableDataChanged();
    }

    @Override
    public List<AdcAbstractTag> getTagsAt(int row) {
        return Collections.emptyList();
    }

    @Override
    public List<Integer> findRows(String regex) {
        return Collections.emptyList();
    }

    public static enum Column {
        BaseName(ResourceLoader.getText("apps/uilabels/AdcViewSpace", "BASENAME"),
                String.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        Column(String columnHeading, Class<?> columnClass) {
            this.ColumnHeading = columnHeading;
            this.ColumnClass = columnClass;
        }

        private Class<?> getColumnClass() {
            return ColumnClass;
        }

        private String getColumnHeading() {
            return ColumnHeading;
        }
    }

    @Override
    public Object getValueAt(int aRowIndex, int aColumn) {
        Object retVal = null;
        ChassisRow cr = getRows().get(aRowIndex);
        switch (Column.values()[aColumn]) {
            case BaseName:
                // For example, base 1, part P and label L show as "1 - P   (L)".
                retVal = cr.getBaseNumber() + " - " + cr.getPartNumber() + "   (" + cr.getLabelText() + ")";
                break;
        }
        return retVal;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    public boolean isExpandable(int i) {
        return expandable;
    }

    public boolean isHierarchical(int i) {
        return true;
    }

    @Override
    public boolean hasChild(int i) {
        return true;
    }

    @Override
    public Object getChildValueAt(int row) {
        ChassisTableModel data = null;
        // A row at or past the end yields null instead of an exception.
        if (getRows().size() > row)
            data = new ChassisTableModel(getRows().get(row).getChassis());
        return data;
    }

    @Override
    public void destruct() {
    }

}
