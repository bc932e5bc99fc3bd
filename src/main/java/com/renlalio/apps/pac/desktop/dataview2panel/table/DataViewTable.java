/*
 * The table of one data view tab. Its rows are the watched tags of an ArrayTagField model; the
 * current values refresh while the tags on screen are monitored, and edit values are typed into
 * the last column and sent or forced from the tab. Rows can be dragged, pasted and dropped (from
 * instructions, rungs and other tables) through DataViewRowTransferHandler. A locked table (the
 * forceable tags tab) is read-only.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.desktop.dataview2panel.TagTablePane;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class DataViewTable extends JTable implements TagMonitor.TableMonitor, TagMonitor.TableTagSource {

    /** The display format of each row, for the value renderers. */
    public interface FormatModel {
        AdcDataType.DisplayFormat getDisplayFormat(int modelRow);
    }

    private static final int[] COLUMN_WIDTHS = { 200, 80, 120, 120 };

    private final ArrayTagField model;
    private Timer refreshTimer = new Timer(500, null);
    private boolean monitorDirty = true;
    private Color pendingForeground = Color.BLUE;
    private final List<DataViewRow> copied = new ArrayList<>();

    public DataViewTable(ArrayTagField model) {
        super(model);
        this.model = model;
        setFillsViewportHeight(true);
        setDragEnabled(true);
        setTransferHandler(new DataViewRowTransferHandler(this));
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                DataViewRow r = model.getRowAt(convertRowIndexToModel(row));
                if (!selected && column == ArrayTagField.EDIT_COLUMN && r != null && r.getEditValue() != null
                    && !r.getEditValue().equals(r.getCurnValue()))
                    c.setForeground(pendingForeground);
                else if (!selected && column == 2 && r != null && Boolean.TRUE.equals(r.getForceable()) && (r.getTag().isForced() || r.isForced()))
                    // The current value of a forced tag is red, as the ladder marks forced operands.
                    c.setForeground(Color.RED);
                else if (!selected)
                    c.setForeground(table.getForeground());
                return c;
            }
        });
        for (int i = 0; i < COLUMN_WIDTHS.length; i++)
            getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTHS[i]);
        // Rows added, removed or replaced change the tags that are read from the CPU.
        model.addTableModelListener(e -> {
            if (e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE)
                refresh();
        });
    }

    public ArrayTagField getTagModel() {
        return model;
    }

    public ArrayTagField getDataModel() {
        return model;
    }

    public FormatModel getFormatModel() {
        return modelRow -> {
            DataViewRow r = model.getRowAt(modelRow);
            return r == null ? null : r.getCurnDisplayFormat();
        };
    }

    public int getActualRowAt(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    //
    // Rows
    //
    public void addTags(List<? extends AdcAbstractTag> tags) {
        insertTags(tags, model.getRowCount());
    }

    /** Inserts the tags before the selected row, or at the end without a selection. */
    public void insertTags(List<? extends AdcAbstractTag> tags) {
        int row = getSelectedRow();
        insertTags(tags, row < 0 ? model.getRowCount() : getActualRowAt(row));
    }

    /** A locked table (the forceable tags tab) lists each tag once, however often it is added. */
    private void insertTags(List<? extends AdcAbstractTag> tags, int index) {
        for (AdcAbstractTag tag : tags) {
            if (model.isReadOnly() && getTags().contains(tag))
                continue;
            DataViewRow row = new DataViewRow();
            row.setProjTag(tag);
            model.insertRow(row, index++);
        }
    }

    public void insertRow(DataViewRow row, int index) {
        model.insertRow(row, index);
    }

    public void removeRow(int viewRow) {
        model.removeRow(getActualRowAt(viewRow));
    }

    public void removeRowAt(Integer viewRow) {
        if (viewRow != null)
            removeRow(viewRow);
    }

    /** Moves the rows to the target row, keeping their order. */
    public void moveRows(int target, int[] viewRows) {
        Vector<DataViewRow> rows = model.getRows();
        List<DataViewRow> moving = new ArrayList<>();
        int[] sorted = viewRows.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            int index = getActualRowAt(sorted[i]);
            moving.add(0, rows.remove(index));
            if (index < target)
                target--;
        }
        rows.addAll(Math.max(0, Math.min(target, rows.size())), moving);
        model.markChanged();
        model.fireTableDataChanged();
    }

    public void deleteSelectedRows() {
        if (model.isReadOnly())
            return;
        int[] selected = getSelectedRows();
        for (int i = selected.length - 1; i >= 0; i--)
            removeRow(selected[i]);
    }

    /** Duplicates the selected rows below the selection. */
    public void copySelectedRows() {
        copied.clear();
        for (int viewRow : getSelectedRows())
            copied.add(model.getRowAt(getActualRowAt(viewRow)));
        if (model.isReadOnly() || copied.isEmpty())
            return;
        int index = getActualRowAt(getSelectedRows()[getSelectedRows().length - 1]) + 1;
        for (DataViewRow r : copied) {
            DataViewRow copy = new DataViewRow();
            copy.setProjTag(r.getTag());
            model.insertRow(copy, index++);
        }
    }

    public List<AdcAbstractTag> getSelectedTags() {
        List<AdcAbstractTag> tags = new ArrayList<>();
        for (int viewRow : getSelectedRows()) {
            AdcAbstractTag tag = model.getTagAt(getActualRowAt(viewRow));
            if (tag != null)
                tags.add(tag);
        }
        return tags;
    }

    public List<AdcAbstractTag> getTags() {
        List<AdcAbstractTag> tags = new ArrayList<>();
        for (DataViewRow r : model.getRows())
            tags.add(r.getTag());
        return tags;
    }

    /**
     * Collects the edit values of the selected rows to send, and the forced state of the forced
     * ones.
     */
    public void collectSelectedEdits(HashMap<AdcAbstractTag, AdcDataType> sendTags, HashMap<AdcAbstractTag, Boolean> forceTags) {
        for (int viewRow : getSelectedRows()) {
            DataViewRow r = model.getRowAt(getActualRowAt(viewRow));
            if (r == null || r.getEditValue() == null)
                continue;
            sendTags.put(r.getTag(), r.getEditValue());
            if (r.isForced())
                forceTags.put(r.getTag(), Boolean.TRUE);
        }
    }

    /** Sets the edit value of the row from text; false when the row is not editable. */
    public boolean editValue(int row, AdcAbstractTag tag, String valueText) {
        DataViewRow r = model.getRowAt(row);
        if (r == null || r.getTag() != tag || !model.isCellEditable(row, ArrayTagField.EDIT_COLUMN))
            return false;
        model.setValueAt(valueText, row, ArrayTagField.EDIT_COLUMN);
        return true;
    }

    /**
     * For each tag whose name contains the text (type 1: equals it), the rows that show it.
     */
    public Vector<HashMap<AdcAbstractTag, Vector<Integer>>> searchForTag(String text, Integer type) {
        HashMap<AdcAbstractTag, Vector<Integer>> found = new HashMap<>();
        String search = text.toLowerCase();
        for (int i = 0; i < model.getRowCount(); i++) {
            AdcAbstractTag tag = model.getTagAt(i);
            String name = tag == null ? "" : tag.getTagName().toLowerCase();
            if (type != null && type == 1 ? name.equals(search) : name.contains(search))
                found.computeIfAbsent(tag, t -> new Vector<>()).add(i);
        }
        Vector<HashMap<AdcAbstractTag, Vector<Integer>>> result = new Vector<>();
        result.add(found);
        return result;
    }

    public void stopEditing() {
        if (isEditing())
            getCellEditor().stopCellEditing();
    }

    /** Makes the table read-only, as the forceable tags tab is. */
    public void lock() {
        model.setReadOnly(true);
    }

    public void setEditable(Boolean editable) {
        if (!Boolean.TRUE.equals(editable))
            stopEditing();
        model.setReadOnly(!Boolean.TRUE.equals(editable));
    }

    public void setTagBackground(Color color) {
        setBackground(color);
    }

    public void setTagForeground(Color color) {
        setForeground(color);
    }

    public void setPendingForeground(Color color) {
        pendingForeground = color;
        repaint();
    }

    public void refreshTable() {
        model.fireTableDataChanged();
    }

    public void refreshTag(AdcAbstractTag tag) {
        for (int i = 0; i < model.getRowCount(); i++)
            if (model.getTagAt(i) == tag)
                model.fireTableRowsUpdated(i, i);
    }

    public void setCancelTimer(Timer timer) {
        if (timer != null)
            setRefreshTimer(timer);
    }

    public void cleanUp() {
        stopEditing();
        for (DataViewRow r : model.getRows())
            r.destruct();
        model.setRows(new Vector<>());
    }

    //
    // Monitoring of the visible tags
    //
    @Override
    public void addNotify() {
        super.addNotify();
        if (getParent() instanceof JViewport)
            ((JViewport) getParent()).addChangeListener(this);
    }

    @Override
    public void removeNotify() {
        if (getParent() instanceof JViewport)
            ((JViewport) getParent()).removeChangeListener(this);
        super.removeNotify();
    }

    @Override public TagMonitor.TagSource getTagSource() { return this; }
    @Override public Timer getRefreshTimer() { return refreshTimer; }
    @Override public void setRefreshTimer(Timer timer) { refreshTimer = timer; }
    @Override public boolean isMonitorDirty() { return monitorDirty; }
    @Override public void setMonitorDirty(boolean dirty) { monitorDirty = dirty; }

    @Override
    public void refreshTags() {
        monitorDirty = false;
        if (model.getRowCount() > 0)
            model.fireTableRowsUpdated(0, model.getRowCount() - 1);
    }

    @Override public JTable getTable() { return this; }

    @Override
    public List<AdcAbstractTag> getTagsAtRow(int row) {
        AdcAbstractTag tag = model.getTagAt(row);
        return tag == null ? new ArrayList<>() : new ArrayList<>(List.of(tag));
    }

    //
    // Printing a tab
    //
    public static Vector<String> getHeaders() {
        return new Vector<>(Arrays.asList(ArrayTagField.COLUMNS));
    }

    public static int[] getColumnWidths() {
        return COLUMN_WIDTHS.clone();
    }

    /** The cells of the tab as text, one row per watched tag. */
    public static Vector<Vector<String>> getRows(TagTablePane tab) {
        ArrayTagField model = new ArrayTagField();
        model.setRows(tab.getRows());
        Vector<Vector<String>> rows = new Vector<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            Vector<String> cells = new Vector<>();
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object v = model.getValueAt(r, c);
                cells.add(v == null ? "" : v.toString());
            }
            rows.add(cells);
        }
        return rows;
    }
}
