/*
 * The data side of a grid: a program source seen as rows (rungs) and columns (element positions),
 * with the row flags the grid paints from. Subclasses adapt a ladder program or a comparison. A
 * change of the column count is announced to listeners as a "columns" property change whose new
 * value is the Integer count; it is sent on every updateColumnCount, changed or not.
 */
package com.renlalio.apps.grid;

import com.renlalio.common.model.project.ProgramSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class GridModel {
    protected ProgramSource programSource;
    private boolean monitorMode;
    private final PropertyChangeSupport columnListeners = new PropertyChangeSupport(this);

    public ProgramSource getProgramSource() {
        return programSource;
    }

    public void setProgramSource(ProgramSource programSource) {
        this.programSource = programSource;
    }

    /**
     * @return the program shown, or null when none is open
     */
    public abstract Object getProgram();

    public abstract int getRowCount();

    /**
     * Recomputes the column count from the program and calls fireColumnChange.
     */
    public abstract void updateColumnCount();

    public abstract int getColumnCount();

    /**
     * @return the rung of a row, or the header text for a negative row
     */
    public abstract Object getRowData(int row);

    public abstract boolean isRowEnabled(int row);

    public abstract boolean isMainRow(int row);

    public abstract boolean isTerminal(int row, int column);

    /**
     * @return the row an instruction spanning this row starts at
     */
    public abstract int getDrawingStartRow(int row);

    public abstract boolean canMonitor(int row);

    /**
     * @return true when the grid may be edited; read-only by default
     */
    public boolean isMutable() {
        return false;
    }

    public boolean isMonitorMode() {
        return monitorMode;
    }

    public void setMonitorMode(boolean monitorMode) {
        this.monitorMode = monitorMode;
    }

    public void addColumnChangeListener(PropertyChangeListener listener) {
        columnListeners.addPropertyChangeListener(listener);
    }

    protected void fireColumnChange() {
        // Built by hand so that an unchanged count is still delivered.
        PropertyChangeEvent evt = new PropertyChangeEvent(this, "columns", null, Integer.valueOf(getColumnCount()));
        for (PropertyChangeListener listener : columnListeners.getPropertyChangeListeners()) {
            listener.propertyChange(evt);
        }
    }
}
