/*
 * A scroll pane holding one DataViewTable whose model is an ArrayTagField; most methods pass straight
 * through to the table or its model. The pane keeps a dirty flag that addTags and insertTags set
 * and clearPendingChanges resets. hasPendingChanges combines that flag with the model's own change
 * state. Edits are sent on newly started threads: forced tags go to ForceTagUpdater and the
 * remaining tags go to SendEditsThread. Methods that change or search rows stop cell editing
 * first, so an edit in progress ends before the rows change.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.ArrayTagField;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewRow;
import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.TransferHandler;

import unnamed.AppStatus;
import unnamed.ChartManager;
import unnamed.ErrorLogger;
import unnamed.Resources;

/**
 * Scroll pane holding the tag table of a data view.
 */
@SuppressWarnings("serial")
public class TagTablePane extends JScrollPane implements ActionListener {

    /**
     * Created once with an ArrayTagField model. The casts of getTagModel() to ArrayTagField
     * throughout the class rely on that.
     */
    private DataViewTable table;
    /**
     * Receives editable tag selections; cleanUp sets it to null.
     */
    private ChartManager changeListener ;

    /**
     * Set whenever tags are added or inserted, and reset only by clearPendingChanges.
     */
    private boolean dirty;
    /**
     * Locking calls table.lock, but unlocking only clears this flag and calls nothing on the
     * table.
     */
    private boolean locked;
    private JLabel statusLabel = new JLabel();

    /**
     * Creates the pane.
     *
     * @param changeListener The listener that receives the selected editable tags.
     * @param cancelTimer The timer handed to the table.
     */
    public TagTablePane(ChartManager changeListener, Timer cancelTimer) {
        this.changeListener = changeListener;

        table =  new DataViewTable(new ArrayTagField());

        setViewportView(table);
        getViewport().setMinimumSize(new Dimension(10, 10));
        // The caller's timer is handed to the table.
        table.setCancelTimer(cancelTimer);
        locked = false;
    }

    protected DataViewTable getTagTable() {
        return table;
    }
    protected Vector<HashMap<AdcAbstractTag, Vector<Integer>>> searchForTag(String searchFlag, Integer searchType) {
        // Editing stops before the search so the active cell editor's value does not stay pending
        // while rows are matched.
        stopEditing();
        return table.searchForTag(searchFlag, searchType);
    }
    public void removeRowAt(Integer row) {
        // Editing stops first so no cell editor is left open on a row that is being removed.
        stopEditing();
        table.removeRowAt(row);
    }
    public void stopEditing() {
        table.stopEditing();
    }
    protected boolean editValue(int row, AdcAbstractTag tag, String valueStr) {
        return table.editValue(row, tag, valueStr);
    }

    /**
     * Returns the model's own row vector, whereas getRowsCopy asks the model for a copy.
     */
    public Vector<DataViewRow> getRows() {
        return table.getTagModel().getRows();
    }
    public AdcAbstractTag getTag(int r) {
        return table.getTagModel().getTagAt(r);
    }
    protected Vector<DataViewRow> getRowsCopy() {
        return table.getTagModel().getRowsCopy();
    }
    public void setLocked(boolean locked) {
        if(locked) {
            table.lock();
        }
        this.locked  = locked;
    }
    protected void setEditable(Boolean editing) {
        table.setEditable(editing);
    }
    protected void setTagBackground(Color bg) {
        table.setTagBackground(bg);
    }
    protected void setTagForeground(Color d) {
        table.setTagForeground(d);
    }
    protected void setPendingForeground(Color dp) {
        table.setPendingForeground(dp);
    }
    protected boolean isLocked() {
        return locked;
    }
    protected void setStatus(String text) {
        statusLabel.setText(text);
    }

    protected void addTags(Vector<AdcAbstractTag> tags) {
        table.addTags(tags);
        dirty = true;
    }

    protected void insertTags(Vector<AdcAbstractTag> tags) {
        table.insertTags(tags);
        dirty = true;
    }
    @Override
    public void requestFocus() {
        table.requestFocus();
    }

    protected boolean hasPendingChanges() {
        ArrayTagField stm = getTagTable().getTagModel();

        // Changes count as pending when tags were added or inserted here, or when the model
        // reports changes of its own.
        return dirty || stm.hasChanges();
    }

    @Override
    public TransferHandler getTransferHandler() {
        return table.getTransferHandler();
    }

    /////////////////////////////////////////////////////////////////////////////
    // ActionListener Implementation
    /////////////////////////////////////////////////////////////////////////////
    @Override
    public void actionPerformed(ActionEvent e) {
        if (table.isEditing()) {
            // Stops the active cell editor when this pane's action fires.
            table.getCellEditor().stopCellEditing();
        }
    }
    protected void deleteSelectedRows() {
        table.deleteSelectedRows();
    }
    protected void copySelectedRows() {
        table.copySelectedRows();
    }
    protected void selectAll() {
        table.selectAll();
    }

    protected void editableTagsSelected() {
        // Keeps only scalar tags: string, array and structure tags are filtered out.
        Vector<AdcAbstractTag> editableTags = table.getSelectedTags()
                .stream()
                .filter(tag -> !tag.isStringTag() && !tag.isArrayTag() && !tag.isStructure())
                .collect(Collectors.toCollection(Vector::new));

        // The listener is called only when at least one editable tag is selected.
        if (!editableTags.isEmpty()) {
            changeListener.editTags(editableTags);
        }
    }
    protected void forceSelectedTags() {
        // Forced tags go through ForceTagUpdater, the remaining edits through SendEditsThread.
        HashMap<AdcAbstractTag, AdcDataType> sendTags = new HashMap<AdcAbstractTag, AdcDataType>();
        HashMap<AdcAbstractTag, Boolean> forceTags = new HashMap<AdcAbstractTag, Boolean>();

        // The table fills both maps: data types for tags to send, and force values for tags to
        // force.
        table.collectSelectedEdits(sendTags, forceTags);

        if (forceTags.size() > 0) {
            // ForceTagUpdater's constructor runs here, on the calling thread, and reads sendTags
            // before the next line removes the forced tags, so forced tags still get their data
            // types.
            new Thread(new ForceTagUpdater(sendTags, forceTags)).start();
        }
        // Forced tags are removed so they are not also sent as plain edits. For example, if A is
        // forced and B is not, ForceTagUpdater handles A and SendEditsThread receives only B.
        forceTags.keySet().forEach(tag -> sendTags.remove(tag));
        if (sendTags.size() > 0) {
            new Thread(new SendEditsThread(sendTags)).start();
        }
    }

    protected void sendEdit(final AdcAbstractTag tag, final AdcDataType dataType, Boolean forceFlag, Boolean forceValue) {
        final HashMap<AdcAbstractTag, AdcDataType> sendEdits = new HashMap<AdcAbstractTag, AdcDataType>();

        sendEdits.put(tag, dataType);

        // A null forceFlag is treated as false, so the edit goes out as a plain send.
        if (forceFlag != null && forceFlag) {
            HashMap<AdcAbstractTag, Boolean> forceTags = new HashMap<AdcAbstractTag, Boolean>();
            forceTags.put(tag, forceValue);
            new Thread(new ForceTagUpdater(sendEdits, forceTags)).start();
        } else {
            // Send the edit on a new (off-EDT) thread.
            new Thread(new SendEditsThread(sendEdits)).start();
        }
    }

    /**
     * Clears the pending changes of the table model and of this pane.
     */
    protected void clearPendingChanges() {
        getTagTable().getTagModel().clearChanges();
        // Both the model's changes and the local dirty flag are cleared, so hasPendingChanges
        // returns false afterwards.
        dirty = false;
    }

    /**
     * Loads the given rows into the table.
     */
    protected void loadRows(Vector<DataViewRow> rows) {
        // Any exception from setRows is logged and reported to the user. The selection is cleared
        // only when loading succeeds.
        try {
            table.getTagModel().setRows(rows);
            table.clearSelection();
        }
        catch(Exception e) {
            showLoadError(e);
        }
    }

    private void showLoadError(Exception e) {
        ErrorLogger.log(e);
        Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcViewSpace", "LOAD_ERROR"), Resources.getText("apps/uilabels/AdcViewSpace", "ERROR"));
    }

    protected void refreshTable() {
        table.refreshTable();
    }

    protected void refreshTag(AdcAbstractTag tag) {
        table.refreshTag(tag);
    }

    /**
     * Cleans up this pane.
     */
    protected void cleanUp() {
        table.cleanUp();
        changeListener = null;
    }

    /**
     * Stops any active cell editing and repaints the pane when the application is offline.
     */
    private void updateEditing(boolean started) {
        // Stop any active editing of the cells.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        if (!AppStatus.isOnline()) {
            repaint();
        }
    }
    protected void start() {
        // Starting also moves focus to the table through the overridden requestFocus.
        updateEditing(true);
        requestFocus();
    }
    protected void stop() {
        updateEditing(false);
    }

    /*
     * The names the data view tabs use for the operations above.
     */
    protected void applyTagEdit(AdcAbstractTag tag, AdcDataType dataType, Boolean forceFlag, Boolean forceValue) {
        sendEdit(tag, dataType, forceFlag, forceValue);
    }

    protected boolean applyEdit(int row, AdcAbstractTag tag, String value) {
        return editValue(row, tag, value);
    }

    /** The locked forceable tags table drops a tag that is no longer forceable; others redraw it. */
    protected void forceTag(AdcAbstractTag tag) {
        ArrayTagField model = table.getTagModel();
        if (locked && !Boolean.TRUE.equals(tag.isForceable())) {
            for (int row = model.getRowCount() - 1; row >= 0; row--) {
                if (model.getTagAt(row) == tag) {
                    model.removeRow(row);
                }
            }
        }
        refreshTag(tag);
    }

    protected void setRows(Vector<DataViewRow> rows) {
        loadRows(rows);
    }

    /** Replaces the rows with one row per tag. */
    protected void setTags(Vector<AdcAbstractTag> tags) {
        loadRows(new Vector<DataViewRow>());
        addTags(tags);
    }

    protected void setTextColor(Color color) {
        setTagForeground(color);
    }

    protected void setBackgroundColor(Color color) {
        setTagBackground(color);
    }

    protected void setHighlightColor(Color color) {
        setPendingForeground(color);
    }
}
