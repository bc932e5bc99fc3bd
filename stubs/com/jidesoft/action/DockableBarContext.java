/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.DockableBarContext, written from its
 * callers in this project (not from JIDE's code). Where a DockableBar starts on a reset (init
 * mode, side and row index) and where it is now.
 */
package com.jidesoft.action;

public class DockableBarContext {
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_FLOATING = 1;
    public static final int STATE_HORI_DOCKED = 2;

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    private int initMode = STATE_HORI_DOCKED;
    private int initSide = DOCK_SIDE_NORTH;
    private int initIndex;

    // Current state, kept by the DockableBarManager.
    int mode = STATE_HORI_DOCKED;
    int side = DOCK_SIDE_NORTH;
    /** The row the bar is docked in; rows show in ascending order. */
    int index;
    /** The bar's place in its row. */
    int order;

    public int getInitMode() {
        return initMode;
    }

    /** One of the STATE_ constants. */
    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    /** One of the DOCK_SIDE_ constants; this stand-in docks every bar in rows along the top. */
    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public int getInitIndex() {
        return initIndex;
    }

    /** The row the bar starts in; bars with the same index share a row. */
    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public boolean isHidden() {
        return mode == STATE_HIDDEN;
    }

    void applyInitState(int order) {
        mode = initMode;
        side = initSide;
        index = initIndex;
        this.order = order;
    }
}
