/*
 * Wraps a single UdiTable and supplies the monitor manager with the tags of the rows that are
 * currently visible. Scrolling, showing and hiding restart a one-shot 500 ms timer, and when it
 * fires it asks MonitorManager to refresh monitor values. getMonitorMap and onValuesChanged are
 * the MonitorSource callbacks. Both walk the component tree with visitTableCells, which clips the
 * viewport extent down through nested tables to the first and last displayed row of each table.
 * The constructor makes four registrations (monitor source, sync events, and two property
 * listeners), and only destruct undoes them, so an owner must call it before discarding the pane.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.pac.desktop.dataview2panel.table.HierarchicalParamTableModel;
import com.renlalio.apps.pac.desktop.dataview2panel.table.UdiTable;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.monitor.MonitorDataAccess;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JViewport;
import javax.swing.Timer;

import unnamed.AppStatus;
import unnamed.DecodableDataType;
import unnamed.Destructible;
import unnamed.MonitorManager;

/**
 * {@code JScrollPane} containing a view table displaying a user-defined view (UDI). Manages
 * that user view's jump instructions.
 */
public class DataViewScrollPane extends JideScrollPane implements Destructible, MonitorManager.MonitorSource, ViewListener, ActionListener, AdjustmentListener, ComponentListener, PropertyChangeListener {

    /**
     * Non-repeating timer with this pane as its listener. Because scheduleRefresh calls restart, a
     * burst of scroll events collapses into a single refresh 500 ms after the last event.
     */
    private Timer refreshTimer;

    /**
     * Creates a {@code DataViewScrollPane} without jump instructions.
     */
    public DataViewScrollPane() {
        // Passing null leaves the table model's instructions as the model creates them.
        this(null);
    }

    /**
     * Creates a {@code DataViewScrollPane} for the UDI instructions provided.
     *
     * @param instructions The jump instructions to show, or {@code null} for none
     */
    public DataViewScrollPane(SortedMap<Integer, AdcJumpInstruction> instructions) {
        refreshTimer = new Timer(500, this);

        // The table becomes the viewport view. Every other method casts getViewport().getView()
        // back to UdiTable, so installing any other view makes those casts throw
        // ClassCastException.
        var scrollTable = new UdiTable(new ListSelectionModelGroup());

        setViewportView(scrollTable);

        addComponentListener(this);
        getVerticalScrollBar().addAdjustmentListener(this);
        ViewEventBus.register(ViewEvents.SyncEvent.class, this);
        AppStatus.AddPropertyChangeListener(this);
        AdcAllowedModes.AddPropertyChangeListener(this);

        refreshTimer.setRepeats(false);

        // The cast assumes that UdiTable.getDataModel() is an InstructionTableModel. The same
        // assumption appears in getJumpInstructions, propertyChange and refreshRowsFor.
        if (instructions != null) {
            ((HierarchicalParamTableModel.InstructionTableModel) scrollTable.getDataModel()).setInstructions(instructions);
        }

        // Registering as a source happens last, after the table, the listeners and the
        // instructions are in place; destruct removes it again.
        MonitorManager.getInstance().addSource(this);
    }

    /**
     * Retrieves the enabled jump instructions.
     *
     * @return The enabled jump instructions
     */
    public SortedMap<Integer, AdcJumpInstruction> getJumpInstructions() {
        // Only enabled instructions are returned, so the result can be smaller than the map given
        // to the constructor.
        return ((HierarchicalParamTableModel.InstructionTableModel) ((UdiTable) getViewport().getView()).getDataModel()).getEnabledInstructions();
    }

    //********************** AdjustmentListener *********************************

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Values from an ongoing drag and scrolling while the pane is off screen are ignored. A
        // refresh is scheduled only once the scroll bar settles on a position that can be seen.
        if (!e.getValueIsAdjusting() && isShowing()) {
            scheduleRefresh();
        }
    }

    /**
     * Schedules a refresh
     */
    public void scheduleRefresh() {
        // Calling restart on a pending timer pushes its firing back by the full delay instead of
        // queuing a second firing.
        refreshTimer.restart();
    }

    //********************** ActionListener *********************************

    @Override
    public void actionPerformed(ActionEvent e) {
        // A Swing Timer fires on the event dispatch thread, so this refresh request always starts
        // there.
        MonitorManager.getInstance().refreshMonitorValues();
    }

    //*********************** ComponentListener *******************************

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Showing and hiding both schedule a refresh, because isActive follows isShowing and the
        // set of active sources changes either way.
        scheduleRefresh();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        scheduleRefresh();
    }

    //*********************** ViewListener *******************************

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        if (event instanceof ViewEvents.SyncEvent) {
            // The cast assumes the current value of a SyncEvent is a SyncState.
            var current = (ViewEvents.SyncEvent.SyncState) event.getCurrent();

            // This is a reference comparison: header colors are recomputed only when the state
            // object changes.
            if (current != event.getPrevious()) {
                ((UdiTable) getViewport().getView()).updateHeaderColors();
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String source = e.getPropertyName();

        // Only the "Online" and "Modified" property names are handled. Any other property reported
        // by AppStatus or AdcAllowedModes is ignored.
        if (source.equals("Online")) {
            // Check connection status

            ((UdiTable) getViewport().getView()).updateHeaderColors();
        } else if (source.equals("Modified")) {
            // Check project changed

            Object newValue;
            // This is a null-aware inequality between the new and old values. For example, old
            // false and new true triggers a refresh, null and null does not, and null to any
            // non-null value does.
            if ((newValue = e.getNewValue()) == null ? e.getOldValue() != null : !newValue.equals(e.getOldValue())) {
                ((HierarchicalParamTableModel.InstructionTableModel) ((UdiTable) getViewport().getView()).getDataModel()).refreshExcludedRows();
            }
        }
    }

    /**
     * Refreshes the rows belonging to the provided UDI definition.
     * @param udiTag The UDI definition whose rows are refreshed
     */
    public void refreshRowsFor(UDIDefinition udiTag) {
        // findRowsUnder yields data-model row indices. TableModelWrapperUtils.getRowAt maps each
        // index into the table's outer, possibly wrapped, model before refreshRow repaints it.
        UdiTable scrollTable = (UdiTable) getViewport().getView();
        ((HierarchicalParamTableModel.InstructionTableModel) scrollTable.getDataModel()).findRowsUnder(udiTag)
                .forEach(row -> scrollTable.refreshRow(TableModelWrapperUtils.getRowAt(scrollTable.getModel(), row)));
    }

    //*****************************************************************************
    //****************************** DESTRUCTIBLE    ******************************
    //*****************************************************************************

    @Override
    public void destruct() {
        // Reverses the four registrations made in the constructor, so the pane stops receiving
        // events and is no longer polled as a source.
        MonitorManager.getInstance().removeSource(this);
        ViewEventBus.unregisterFor(ViewEvents.SyncEvent.class, this);
        AppStatus.RemovePropertyChangeListener(this);
        AdcAllowedModes.RemovePropertyChangeListener(this);
    }

    /////////////////////////////////////////////////////////////////////////////
    // MonitorSource Implementation
    /////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isActive() {
        // The monitor manager treats this source as active only while the pane is on screen.
        return isShowing();
    }

    @Override
    public boolean usesStartAddress() {
        return false;
    }

    @Override
    public AssignmentScope getMemoryTarget() {
        return AdcSystem.getCurrent();
    }

    @Override
    public Map<MonitorDataAccess, Set<DecodableDataType>> getMonitorMap() {
        JViewport udiViewport = getViewport();

        // Maps each parameter frame to a HashSet of tags, so tables that share a frame merge their
        // tags and duplicates collapse.
        HashMap monitorTags = new HashMap<>();

        // Extract monitor tags for the visible rows of each table (including nested ones)
        visitTableCells(udiViewport.getView(), new Rectangle(new Point(), udiViewport.getExtentSize()), entry -> {
            // Group the visible rows' tags by their parameter frame.
            var jumpInstructionTableModel = entry.getKey().getDataModel();

            // Tables whose model has no parameter frame contribute nothing to the map.
            var paramFrame = jumpInstructionTableModel.getParamFrame();

            // Skip tables without a parameter frame.
            if (paramFrame != null) {
                Set existingTags = (Set) monitorTags.get(paramFrame);

                if (existingTags == null) {
                    monitorTags.put(paramFrame, existingTags = new HashSet<>());
                }

                var rowRange = entry.getValue();

                // The row range is inclusive at both ends. For example, rows 3 to 7 ask the model
                // for the tags of five rows.
                existingTags.addAll(jumpInstructionTableModel.getRandomAccessibleTags(rowRange.getKey(), rowRange.getValue()));
            }
        });

        // If no table has a displayed row, the returned map is empty.
        return monitorTags;
    }

    /**
     * Recursively finds the visible row range of every UdiTable under parent. viewRectLocal is in
     * the coordinates of parent's container. The method clips it to parent's bounds, then shifts
     * it into parent's own coordinates. For example, a table at (0,-200) of size 400x1000 in a
     * 400x300 viewport gives (0,0,400,300) after clipping and (0,200,400,300) after the shift.
     */
    private void visitTableCells(Component parent, Rectangle viewRectLocal, Consumer<Map.Entry<UdiTable, Map.Entry<Integer, Integer>>> visitor) {
        Rectangle actualRect = parent.getBounds().intersection(viewRectLocal);

        actualRect.translate(-parent.getX(), -parent.getY());

        if (parent instanceof UdiTable) {
            var innerTable = (UdiTable) parent;

            var innerPos = actualRect.getLocation();

            // getMaxY minus one is the last pixel row inside the rectangle. In the example above,
            // maxY is 500, so the bottom probe is at y=499.
            var innerBottomPos = new Point(innerPos.x, (int) actualRect.getMaxY() - 1);

            // JTable.rowAtPoint returns -1 for a point outside every row, such as blank space
            // below the last row. In that case this table and all its child components are
            // skipped.
            int firstDisplayedRow = innerTable.rowAtPoint(innerPos);
            int lastDisplayedRow = innerTable.rowAtPoint(innerBottomPos);

            if (firstDisplayedRow >= 0 && lastDisplayedRow >= 0) {
                visitor.accept(Map.entry(innerTable, Map.entry(firstDisplayedRow, lastDisplayedRow)));

                // Walks every row in order. It moves the rectangle up by each row's height, and
                // for rows that carry a child component it recurses into the child, then also
                // moves past the child's height.
                for (int row = 0, rowCount = innerTable.getRowCount(); row < rowCount; ++row) {
                    actualRect.translate(0, -innerTable.getActualRowHeight(row));
                    var childComp = innerTable.getChildComponentAt(row);

                    if (childComp != null) {
                        visitTableCells(childComp, actualRect, visitor);

                        actualRect.translate(0, -childComp.getSize().height);
                    }
                }
            }
        } else if (parent instanceof Container) {
            // A plain container passes the same clipped, shifted rectangle to each child. A
            // component that is not a container ends the recursion.
            Stream.of(((Container) parent).getComponents()).forEach(child -> visitTableCells(child, actualRect, visitor));
        }
    }

    @Override
    public void onValuesChanged() {
        JViewport udiViewport = getViewport();

        visitTableCells(udiViewport.getView(), new Rectangle(new Point(), udiViewport.getExtentSize()),
                rowDataEntry -> {
                    var dataModel = rowDataEntry.getKey().getDataModel();
                    // The child column count is used as the column index to repaint; a negative
                    // value means the table gets no repaint.
                    int childColumnCount = dataModel.getChildColumnCount();

                    // Repaint the visible cells of that column only.
                    if (childColumnCount >= 0) {
                        var dataTable = rowDataEntry.getKey();
                        var rowRange = rowDataEntry.getValue();

                        // Collects one cell rectangle per displayed row, unions them and issues a
                        // single repaint. For example, rows 3 to 7 become one rectangle covering
                        // five cells, and an empty range repaints nothing.
                        IntStream.rangeClosed(rowRange.getKey(), rowRange.getValue())
                                .mapToObj(row -> dataTable.getCellRect(row, childColumnCount, false))
                                .reduce(Rectangle::union)
                                .ifPresent(dataTable::repaint);
                    }
                });
    }
}
