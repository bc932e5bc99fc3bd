/*
 * A Swing component that draws one program source as a ladder grid on top of GridComponent's cell
 * layout. It turns key, mouse and drag-and-drop input into edits through actions bound in its
 * input and action maps. A RungSelectionController kept per grid tracks the selection and supplies
 * the outline painted over the cells when the overlay is on. Size changes go through update(),
 * which posts a coalescing SizeEvent, so the layout refresh and the "size" notice run later on the
 * event thread, once per burst. Grids joined by linkWith share one set and are refreshed together.
 * Key releases are remapped to the modifiers held at press time so that release-bound shortcuts
 * still fire.
 */
package com.renlalio.apps.grid;

import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteDownAction;
import com.renlalio.apps.pac.action.DeleteLeftAction;
import com.renlalio.apps.pac.action.DeleteRightAction;
import com.renlalio.apps.pac.action.DeleteUpAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.action.LadderClipboardAction;
import com.renlalio.apps.pac.action.LeftAction;
import com.renlalio.apps.pac.action.MonitorInDataViewAction;
import com.renlalio.apps.pac.action.MoveRungDownAction;
import com.renlalio.apps.pac.action.MoveRungUpAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.action.RightAction;
import com.renlalio.apps.pac.action.ShowInTagCrossReferenceAction;
import com.renlalio.apps.pac.action.ShowInstructionPopupAction;
import com.renlalio.apps.pac.action.ToggleBooleanAction;
import com.renlalio.apps.pac.action.TransferProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.DeleteAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungAction;
import com.renlalio.apps.pac.editor.ladder.InsertRungsAction;
import com.renlalio.apps.pac.editor.ladder.InsertSubrungAction;
import com.renlalio.apps.pac.editor.ladder.LadderGridModel;
import com.renlalio.apps.pac.editor.ladder.ShortCutAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ActivateCellAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftEndAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CtrlShiftHomeAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.CursorMoveAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.SelectAllAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.SelectProgramAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftDownAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftEndAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftHomeAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftLeftAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftPageDownAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftPageUpAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftRightAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.ShiftUpAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.SlashAction;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_RST;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own GridProvider; listeners added through addChangeListener share the inherited
 * listenerList with the SizeEvent and fireDrawChanged notices.
 */
public class LadderGrid extends GridComponent implements GridProvider, GridTable, GridContainer {

    public static double defaultWidth = 300;
    /**
     * When true, paintComponent draws the selection outline over the cells; it is off by default
     * and only changed by setShowOverlay.
     */
    private boolean showOverlay;
    /**
     * Selection state for this grid, created in the constructor and read by paintComponent and
     * getCursorLocation.
     */
    private RungSelectionController cursor;
    /**
     * Set shared by reference among all linked grids, this one included; it stays null until
     * linkWith is called, and until then update() treats the grid as standalone.
     */
    private Set<LadderGrid> linkedGrids;
    /**
     * Key code and extended modifiers of the last non-modifier key press, used by
     * processKeyBinding to rebuild the matching release keystroke.
     */
    private int lastKeyCode;
    private int lastModifiers;
    /**
     * Static, so every grid paints the same disabled fill.
     */
    private static Color fillColor = Color.lightGray;

    protected class SizeEvent extends InvocationEvent {

        protected SizeEvent() {
            // The grid is the event source, so when a second SizeEvent is posted before the first
            // has run, the event queue asks this grid's coalesceEvents whether to merge them.
            super(LadderGrid.this, new Runnable() {
                public void run() {
                    // Calls GridComponent.update() directly; calling this class's update() would
                    // post another SizeEvent from inside the one being run and never settle.
                    LadderGrid.super.update();
                    // Listeners are told only after the layout refresh, with the string "size" as
                    // source so they can tell this apart from the "draw" notice.
                    ChangeEvent ce = new ChangeEvent("size");
                    for (ChangeListener changeListener : listenerList.getListeners(ChangeListener.class)) {
                        changeListener.stateChanged(ce);
                    }
                }
            });
        }

        /**
         * When a event on grid is posted, collapsed events that haven't been
         * dispatched yet.
         */
        public AWTEvent coalesceWith(AWTEvent existingEvent) {
            // Despite the parameter name, coalesceEvents passes the newly posted event here.
            // Returning this keeps the queued event and drops the new one, which would only repeat
            // the same work; null leaves both events queued.
            if (existingEvent instanceof SizeEvent) {
                return this;
            }
            return null;
        }
    }

    public LadderGrid(ProgramSource ps, GridRenderer renderer, InstructionTransferHandler transferHandler) {
        // Wraps the program source in a LadderGridModel; the transfer handler and mouse handler
        // are wired in further down only when that model is mutable.
        super(new LadderGridModel(ps), renderer);

        // Bindings go on the WHEN_FOCUSED map, so the focus settings below are what make them
        // reachable.
        installKeyBindings();
        setBackground(getOptions().getBackgroundColor());
        setDoubleBuffered(true);
        // The selection controller is created after the bindings; that order works because bound
        // actions only reach it when a key arrives.
        cursor = new RungSelectionController(this);
        showOverlay = false;

        setFocusable(true);
        setRequestFocusEnabled(true);

        // Read-only models get neither drag and drop nor the mouse handler, so only keys and
        // painting remain active for them.
        if (getModel().isMutable()) {
            // drag and drop
            transferHandler.addTransferHandlerListener(this);
            setTransferHandler(transferHandler);
            // One handler object serves both button and motion events.
            LadderMouseHandler mh = new LadderMouseHandler(this);
            addMouseListener(mh);
            addMouseMotionListener(mh);
        }
        // TAB is handled by the key bindings instead of focus traversal
        setFocusTraversalKeysEnabled(false);
    }

    /**
     * Satisfies GridProvider by returning the grid itself.
     */
    @Override
    public LadderGrid getGrid() {
        return this;
    }
    
    public void setShowOverlay(boolean showOverlay) {
        // Only stores the flag; nothing here repaints, so the outline appears or vanishes on the
        // next paint.
        this.showOverlay = showOverlay;
    }
    
    public boolean isShowOverlay() {
        return showOverlay;
    }

    public RungSelectionController getCursor() {
        return cursor;
    }

    /**
     * The grid's selection under the other names its callers use.
     */
    public RungSelectionController getRungCursor() {
        return cursor;
    }

    public RungSelectionController getSelectionController() {
        return cursor;
    }

    public RungSelectionController getSelectionModel() {
        return cursor;
    }

    public RungSelectionController getView() {
        return cursor;
    }

    /**
     * The grid's model under the other names its callers use; each reaches the program source.
     */
    public GridModel getGridModel() {
        return getModel();
    }

    public GridModel getProgramContext() {
        return getModel();
    }

    public GridModel getEditor() {
        return getModel();
    }

    public int rowAtY(int y) {
        return rowIndexAtY(y);
    }

    public int rowAt(int y) {
        return rowIndexAtY(y);
    }

    public int columnAtX(int x) {
        return columnIndexAt(x);
    }

    public int columnAt(int x) {
        return columnIndexAt(x);
    }

    /** Return first row in view port at scroll position, returns -1 if none. */
    public int getFirstVisibleRow() {
        // Walks rows from the top, summing height plus leading; the first row whose bottom edge
        // reaches the viewport's top y is the answer. With rows 20 tall and leading 5, bottoms
        // fall at 25, 50, 75, so a view starting at y 30 gives row 1.
        int startingY = getVisibleRect().y;
        int firstVisibleRow = -1;
        int rows = getNumRows();
        int startRow = 0;
        int scanY = 0;
        for (int r = startRow; r < rows; ++r) {
            scanY = scanY + getRowHeight(r) + getRowLeading(r);
            // Using <= means a row whose bottom edge sits exactly on the viewport top still counts
            // as visible.
            if (startingY <= scanY) {
                firstVisibleRow = r;
                break;
            }
        }
        return firstVisibleRow;
    }

    public int getLastVisibleRow() {
        // Returns the last row whose top edge is not below the viewport's bottom, partly visible
        // rows included, or -1 when the grid has no rows.
        Rectangle r = getVisibleRect();
        int lastVisibleRow = -1;
        int numRows = getNumRows();
        if (numRows > 0) {
            int endingY = r.y + r.height;
            int offset = 0;
            int i;
            for (i = 0; i < numRows; ++i) {
                // offset is the top of row i before it is advanced. With rows 25 tall, leading
                // included, and a viewport from 0 to 60, tops run 0, 25, 50, 75; row 3's top
                // passes 60, so the result is row 2, which is cut off at the bottom.
                if (offset > endingY) {
                    lastVisibleRow = i - 1;
                    break;
                }
                offset = offset + getRowHeight(i) + getRowLeading(i);
            }
            // When no row starts past the bottom, the loop runs out with i equal to numRows,
            // giving the final row; after a break this yields the same i - 1.
            lastVisibleRow = i - 1;
        }
        return lastVisibleRow;
    }

    public int findLastVisibleRow(int startingRow) {
        // Finds the last row that would be on screen if startingRow were scrolled to the top,
        // using only the viewport height, not its scroll position. A start at or past the end
        // clamps to the final row, and no rows gives -1.
        int lastVisibleRow = -1;
        int numRows = getNumRows();

        if (numRows > 0) {
            if (startingRow >= numRows) {
                return numRows - 1;
            }
            int scanHeight;
            int i;
            Rectangle r = getVisibleRect();
            // Rows are added while the height gathered so far still fits. With a 60 pixel
            // viewport, rows 25 tall and startingRow 4, the sums before each row are 0, 25, 50,
            // 75, so the loop stops at i 7 and returns 6, the partly shown third row included.
            for (i = startingRow,
                    scanHeight = 0; i < numRows && scanHeight <= r.height; scanHeight += getRowHeight(i) + getRowLeading(i), ++i) {
            }
            lastVisibleRow = i - 1;
        }
        return lastVisibleRow;
    }

    public int findFirstVisibleRow(int startingRow) {
        // Mirror of findLastVisibleRow: the first row on screen if startingRow sat at the bottom
        // of a viewport of the current height. A start at or before row 0 gives 0, and no rows
        // gives -1.
        int firstVisibleRow = -1;
        if (getNumRows() > 0) {
            if (startingRow <= 0) {
                return 0;
            }
            int scanHeight;
            int i;
            Rectangle r = getVisibleRect();
            // Starts with the whole viewport height and subtracts each row going up until the room
            // goes negative. With height 60, rows 25 tall and startingRow 10, room is 60, 35, 10,
            // then -15 after row 8, so the loop ends at i 7 and returns 8.
            for (i = startingRow,
                    scanHeight = r.height; i >= 0 && scanHeight >= 0; scanHeight -= getRowHeight(i) + getRowLeading(i), --i) {
            }
            firstVisibleRow = i + 1;
        }
        return firstVisibleRow;
    }

    public Point getCursorLocation() {
        // Pixel location of the selection's first row and first column; the locals named x and y
        // carry the row and the column, in that order, into getCellLocation.
        int x = cursor.getFirstRow();
        int y = cursor.getFirstColumn();

        return getCellLocation(x, y);
    }

    /**
     * True makes the next paint lay the grid out again, as after monitored values changed width.
     */
    public void setDirty(boolean dirty) {
        if (dirty) {
            markColumnsDirty();
            markRowsDirty();
        }
    }

    /**
     * The pixel location of the cursor cell, which edits made at the cursor refer to.
     */
    public Point getAnchorPoint() {
        return getCursorLocation();
    }

    @Override
    protected AWTEvent coalesceEvents(AWTEvent existing, AWTEvent added) {
        // Merges only when the queued event is a SizeEvent; for anything else, null tells the
        // queue to keep both. The queue asks only about events with the same ID and this grid as
        // source.
        if (existing instanceof SizeEvent) {
            return ((SizeEvent) existing).coalesceWith(added);
        }

        return null;
    }

    @Override
    public void update() {
        // Posts rather than updating at once, so layout runs later on the event thread and
        // repeated calls before it runs collapse into one SizeEvent per grid. A set smaller than
        // two means no partner grid is linked.
        if (linkedGrids == null || linkedGrids.size() < 2) {
            // A grid that is not displayable gets no event queued.
            if (isDisplayable()) {
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new SizeEvent());
            }
        } else {
            EventQueue eq = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // The shared set holds this grid too, so it gets its own event in this loop. Each
            // event is built with lg.new, so its source is that grid and it coalesces only with
            // that grid's pending entry.
            for (LadderGrid lg : linkedGrids) {
                if (lg.isDisplayable()) {
                    eq.postEvent(lg.new SizeEvent());
                }
            }
        }
    }

    public void update(boolean relayout) {
        // Columns are flagged before the post, so the SizeEvent, whenever it runs, sees them
        // dirty.
        if (relayout) {
            markColumnsDirty();
        }

        update();
    }

    /**
     * Link this grid with another grid. If there exists a set of linked grids,
     * join that set with this one.
     */
    public void linkWith(LadderGrid other) {
        // Prefers this grid's set, then the other grid's, and makes a new one only when neither is
        // linked. So linking A to B and then C to B leaves A, B and C in one set, and both grids
        // end up holding the same set object that update() iterates.
        Set<LadderGrid> sharedSet = linkedGrids;

        if (sharedSet == null) {
            sharedSet = other.linkedGrids;
        }

        if (sharedSet == null) {
            sharedSet = new HashSet<LadderGrid>();
        }

        Set<LadderGrid> otherSet = other.linkedGrids;
        if (otherSet != null && otherSet != sharedSet) {
            for (LadderGrid lg : otherSet) {
                lg.linkedGrids = sharedSet;
                sharedSet.add(lg);
            }
        }

        linkedGrids = sharedSet;
        other.linkedGrids = sharedSet;
        // Set semantics make linking the same pair twice a no-op.
        sharedSet.add(this);
        sharedSet.add(other);
    }

    /** Unlink with all other grids. */
    public void unlink() {
        // Removes only this grid from the shared set, leaving the others linked to each other;
        // this grid drops its own reference to the set. A grid that was never linked is left as it
        // is.
        Set<LadderGrid> sharedSet = linkedGrids;

        if (sharedSet != null) {
            sharedSet.remove(this);
            linkedGrids = null;
        }
    }

    public void addChangeListener(ChangeListener l) {
        // Listeners hear two kinds of notice: "size" after each deferred layout refresh and "draw"
        // from fireDrawChanged, told apart by the event's source string.
        listenerList.add(ChangeListener.class, l);
    }

    /** Notify draw of grid has changed */
    public void fireDrawChanged() {
        // Unlike size notices, draw notices go out at once on the calling thread; the repaint
        // itself is only queued.
        repaint();
        ChangeEvent ce = new ChangeEvent("draw");
        for (ChangeListener changeListener : listenerList.getListeners(ChangeListener.class)) {
            changeListener.stateChanged(ce);
        }
    }

    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // A release whose modifiers changed since the press is mapped
        // to the modifiers that were held when the key was pressed.
        int key = e.getKeyCode();
        // Bare modifier keys are ignored, so pressing or releasing Shift alone does not overwrite
        // the remembered key.
        if( ( key!=KeyEvent.VK_UNDEFINED)&&
            ( key!=KeyEvent.VK_SHIFT)&&
            ( key!=KeyEvent.VK_CONTROL)&&
            ( key!=KeyEvent.VK_ALT)&&
            ( key!=KeyEvent.VK_ALT_GRAPH)&&
            ( key!=KeyEvent.VK_META)&&
            ( key!=KeyEvent.VK_WINDOWS) ) {
        if( e.getID()==KeyEvent.KEY_PRESSED) {
            lastKeyCode = key;
            lastModifiers = e.getModifiersEx() ;
        } else if( e.getID()==KeyEvent.KEY_RELEASED) {
            // Many bindings below fire on release. If Shift is let go before F2, the F2 release
            // arrives with no modifiers and would trigger the plain F2 binding; rebuilding the
            // stroke with the press-time modifiers reaches the Shift+F2 release binding instead.
            if( (key == lastKeyCode) && ( e.getModifiersEx()!=lastModifiers) ) {
                ks = KeyStroke.getKeyStroke(key,lastModifiers,true);
            }
        }
        }
                    
        
        // Only the keystroke is swapped; the event, the condition and the pressed flag reach
        // Swing's lookup unchanged.
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Cells are painted first, so the outline lands on top of them.
        super.paintComponent(g);
        if(isShowOverlay() && hasCells())
        {
            //paint the selection outline on the top
            g.setColor(cursor.getSelectionColor());

            // The outline offset is the cell unit truncated to whole pixels.
            int thickness = (int) getCellUnit();

            // Row mode outlines whole rows across the full grid width. Edges shared with another
            // selected row are skipped, so a run of selected rows shows as one box: a top line
            // only where the row above is unselected, a bottom line only where the row below is,
            // and the right edge always.
            if (cursor.isRowMode()) {
                for (int row : cursor.getSelectedRows()) {
                    // Despite its name, x is a vertical coordinate: the row's top plus the
                    // thickness.
                    int x = getRowStart(row) + thickness;
                    int roff = getTotalWidth() + thickness;
                    int rowHeight = getSpanHeight(row, row);
                    int h = rowHeight - thickness;

                    if (cursor.hasNoAbove(row)) {
                        g.drawLine(0, x, roff, x);
                    }
                    if (cursor.hasNoBelow(row)) {
                        g.drawLine(0, h + x, roff, h + x);
                    }
                    g.drawLine(roff, x, roff, x + h);
                }
            } else {
                // First pass finds, for each column, the widest getCellDisplay among its selected
                // cells, so that right edges in one column line up. Selected widths of 40 and 60
                // in column 2 put both right edges 60 pixels from the cell's left.
                HashMap<Integer, Integer> maxOffsets = new HashMap<Integer, Integer>();

                for (int[] selectedCell : cursor.getSelectedCells()) {
                    int row = selectedCell[0];
                    int col = selectedCell[1];
                    Integer maxOffset = maxOffsets.get(col);
                    int mo = maxOffset == null ? 0 : maxOffset;
                    maxOffsets.put(col, Math.max(mo, getCellDisplay(row, col)));
                }
                for (int[] point : cursor.getSelectedCells()) {
                    int row = point[0];
                    int col = point[1];

                    Point p = getCellLocation(row, col);

                    // Shifted one pixel right and down past the row leading, so the box sits on
                    // the row body rather than in the gap above it.
                    p.x++;
                    p.y += getRowLeading(row);

                    int h = getRowHeight(row);
                    if (cursor.hasNoLeft(row, col)) {
                        g.drawLine(p.x, p.y, p.x, p.y + h);
                    }
                    // The default width is the column's row offset; right-edge cells take the
                    // column maximum from the first pass when it is positive. The map always has
                    // an entry here because the first pass visited every selected cell. Top and
                    // bottom lines reuse this width.
                    int off = getRowOffset(col);
                    if (cursor.hasNoRight(row, col)) {
                        Integer o = maxOffsets.get(col);
                        if (o > 0) {
                            off = o;
                        }
                        g.drawLine(p.x + off, p.y, p.x + off, p.y + h);
                    }
                    // Horizontal edges come from the controller's rung boundary tests rather than
                    // from the neighbour tests used for the vertical edges.
                    if (cursor.isRungTopBoundary(row, col)) {
                        g.drawLine(p.x, p.y, p.x + off, p.y);
                    }
                    if (cursor.isRungBottomBoundary(row, col)) {
                        g.drawLine(p.x, p.y + h, p.x + off, p.y + h);
                    }
                }
            }
        }
    }

    @Override
    protected Color getDisabledColor() {
        // Returns the shared static fill color.
        return fillColor;
    }

    private void installKeyBindings() {
        // Every binding lives in the WHEN_FOCUSED map, so keys act only while this grid has focus.
        // Action map keys mix Integers, strings and classes; any object works as long as the input
        // map entry and the action map entry use equal keys.
        InputMap inputMap = this.getInputMap(JComponent.WHEN_FOCUSED);
        ActionMap actionMap = getActionMap();
        // Plain navigation keys share one action class, each instance built with the key code it
        // moves by.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), KeyEvent.VK_LEFT);
        actionMap.put(KeyEvent.VK_LEFT, new CursorMoveAction(KeyEvent.VK_LEFT));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), KeyEvent.VK_RIGHT);
        actionMap.put(KeyEvent.VK_RIGHT, new CursorMoveAction(KeyEvent.VK_RIGHT));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), KeyEvent.VK_UP);
        actionMap.put(KeyEvent.VK_UP, new CursorMoveAction(KeyEvent.VK_UP));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), KeyEvent.VK_DOWN);
        actionMap.put(KeyEvent.VK_DOWN, new CursorMoveAction(KeyEvent.VK_DOWN));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), KeyEvent.VK_HOME);
        actionMap.put(KeyEvent.VK_HOME, new CursorMoveAction(KeyEvent.VK_HOME));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), KeyEvent.VK_END);
        actionMap.put(KeyEvent.VK_END, new CursorMoveAction(KeyEvent.VK_END));

        // Ctrl+Home and Ctrl+End share SelectProgramAction and are told apart by the name given to
        // each instance.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_DOWN_MASK), "Select Program Begin");
        actionMap.put("Select Program Begin", new SelectProgramAction("Select Program Begin"));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK), "Select Program End");
        actionMap.put("Select Program End", new SelectProgramAction("Select Program End"));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), CtrlShiftHomeAction.class);
        actionMap.put(CtrlShiftHomeAction.class, new CtrlShiftHomeAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), CtrlShiftEndAction.class);
        actionMap.put(CtrlShiftEndAction.class, new CtrlShiftEndAction());

        // Shift with a navigation key has one action class per key.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK), ShiftUpAction.class);
        actionMap.put(ShiftUpAction.class, new ShiftUpAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK), ShiftDownAction.class);
        actionMap.put(ShiftDownAction.class, new ShiftDownAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK), ShiftLeftAction.class);
        actionMap.put(ShiftLeftAction.class, new ShiftLeftAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK), ShiftRightAction.class);
        actionMap.put(ShiftRightAction.class, new ShiftRightAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK), ShiftHomeAction.class);
        actionMap.put(ShiftHomeAction.class, new ShiftHomeAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK), ShiftEndAction.class);
        actionMap.put(ShiftEndAction.class, new ShiftEndAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK), ShiftPageUpAction.class);
        actionMap.put(ShiftPageUpAction.class, new ShiftPageUpAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_DOWN_MASK), ShiftPageDownAction.class);
        actionMap.put(ShiftPageDownAction.class, new ShiftPageDownAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "SelectAll");
        actionMap.put("SelectAll", new SelectAllAction());

        // Enter is bound on press, unlike the instruction keys further down, which bind on
        // release.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), InsertSubrungAction.class);
        actionMap.put(InsertSubrungAction.class, InsertSubrungAction.getInstance());

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), CutAction.class);
        // Clipboard keys are filed under the action classes but map to the instances returned by
        // LadderClipboardAction's factories.
        actionMap.put(CutAction.class, LadderClipboardAction.getCutAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), CopyAction.class);
        actionMap.put(CopyAction.class, LadderClipboardAction.getCopyAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), PasteAction2.class);
        actionMap.put(PasteAction2.class, LadderClipboardAction.getPasteAction());

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
        actionMap.put("Delete", DeleteAction.getInstance());

        // Ctrl+Shift with an arrow goes to the delete-direction actions. Shift alone goes to the
        // Shift actions above, and Ctrl alone goes to the Left, Right and rung move actions below.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteLeftAction.class);
        actionMap.put(DeleteLeftAction.class, DeleteLeftAction.getInstance());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteRightAction.class);
        actionMap.put(DeleteRightAction.class, DeleteRightAction.getInstance());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteUpAction.class);
        actionMap.put(DeleteUpAction.class, DeleteUpAction.getInstance());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), DeleteDownAction.class);
        actionMap.put(DeleteDownAction.class, DeleteDownAction.getInstance());


        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK), LeftAction.class);
        actionMap.put(LeftAction.class, LeftAction.getLeftAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK), RightAction.class);
        actionMap.put(RightAction.class, RightAction.getRightAction());
       
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), MoveRungUpAction.class);
        actionMap.put(MoveRungUpAction.class, MoveRungUpAction.getMoveRungUpAction());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), MoveRungDownAction.class);
        actionMap.put(MoveRungDownAction.class, MoveRungDownAction.getMoveRungDownAction());

        // These keystrokes are read from each action's own ACCELERATOR_KEY, so the key the action
        // advertises and the one bound here stay the same.
        Action insertRungBeforeAction = InsertRungsAction.forPosition(true);
        inputMap.put((KeyStroke) insertRungBeforeAction.getValue(Action.ACCELERATOR_KEY), "InsertRungBefore");
        actionMap.put("InsertRungBefore", insertRungBeforeAction);

        Action insertRungAfterAction = InsertRungsAction.forPosition(false);
        inputMap.put((KeyStroke) insertRungAfterAction.getValue(Action.ACCELERATOR_KEY), "InsertRungAfter");
        actionMap.put("InsertRungAfter", insertRungAfterAction);

        Action insertColumnBeforeAction = new InsertRungAction(true);
        inputMap.put((KeyStroke) insertColumnBeforeAction.getValue(Action.ACCELERATOR_KEY), "InsertColumnBefore");
        actionMap.put("InsertColumnBefore", insertColumnBeforeAction);

        // Instruction keys fire on release, which the trailing true selects. Shift and Ctrl
        // variants pick another instruction class or pass a setter name and value to
        // InsertInstructionAction.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true), AdcInst_NO.class);
        actionMap.put(AdcInst_NO.class, new InsertInstructionAction(AdcInst_NO.class));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_DOWN_MASK, true), "NOERising");
        actionMap.put("NOERising", new InsertInstructionAction(AdcInst_NOE.class));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_DOWN_MASK, true), "NOEFalling");
        actionMap.put("NOEFalling", new InsertInstructionAction(AdcInst_NOE.class, "setEdgeType", 1));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true), AdcInst_NC.class);
        actionMap.put(AdcInst_NC.class, new InsertInstructionAction(AdcInst_NC.class));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK, true), "NCERising");
        actionMap.put("NCERising", new InsertInstructionAction(AdcInst_NCE.class));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.CTRL_DOWN_MASK, true), "NCEFalling");
        actionMap.put("NCEFalling", new InsertInstructionAction(AdcInst_NCE.class, "setEdgeType", 1));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true), AdcInst_OUT.class);
        actionMap.put(AdcInst_OUT.class, new InsertInstructionAction(AdcInst_OUT.class));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), AdcInst_SET.class);
        actionMap.put(AdcInst_SET.class, new InsertInstructionAction(AdcInst_SET.class));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.SHIFT_DOWN_MASK, true), AdcInst_RST.class);
        actionMap.put(AdcInst_RST.class, new InsertInstructionAction(AdcInst_RST.class));

        // All six compare keys insert AdcInst_COMP; they differ only in the setCompareType value
        // handed to the action, and the unmodified equals key passes none.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, 0, true), "CompareEQ");
        actionMap.put("CompareEQ", new InsertInstructionAction(AdcInst_COMP.class));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.SHIFT_DOWN_MASK, true), "CompareNE");
        actionMap.put("CompareNE", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 1));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, KeyEvent.SHIFT_DOWN_MASK, true), "CompareLT");
        actionMap.put("CompareLT", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 4));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, KeyEvent.SHIFT_DOWN_MASK, true), "CompareGT");
        actionMap.put("CompareGT", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 2));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, true), "CompareLE");
        actionMap.put("CompareLE", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 5));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK, true), "CompareGE");
        actionMap.put("CompareGE", new InsertInstructionAction(AdcInst_COMP.class, "setCompareType", 3));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0, true), SlashAction.class);
        actionMap.put(SlashAction.class, new SlashAction());
        // Ctrl+Enter and Space releases share one action key, so both run the same
        // ActivateCellAction instance.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK, true), ActivateCellAction.class );
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true), ActivateCellAction.class );
        actionMap.put(ActivateCellAction.class, new ActivateCellAction());


        // Table for all command short-cut of all letters of alphabet.
        char[] letters = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        int key = -1;
        // Each lowercase letter is turned into its extended key code and bound on release, with
        // and without Shift, to one shared ShortCutAction. Ctrl letter bindings such as Ctrl+A and
        // Ctrl+C are press strokes with a different modifier, so they do not collide with these.
        for (int i = 0; i < letters.length; i++) {
            key = KeyEvent.getExtendedKeyCodeForChar(Character.valueOf(letters[i]));
            inputMap.put(KeyStroke.getKeyStroke(key, 0, true), ShortCutAction.class);
            inputMap.put(KeyStroke.getKeyStroke(key, KeyEvent.SHIFT_DOWN_MASK, true), ShortCutAction.class);
        }
        actionMap.put(ShortCutAction.class, new ShortCutAction());

        // Ctrl+Shift+F3 is a press binding to DataViewPanel's default menu action; the plain,
        // Shift and Ctrl F3 releases stay bound to the NC instructions.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK), DataViewPanel.class);
        actionMap.put(DataViewPanel.class, DataViewPanel.getDefaultMenu());

        // Shift+F9 and Ctrl+F9 go to the project transfer and file transfer singletons.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK), TransferProjectAction.class);
        actionMap.put(TransferProjectAction.class, TransferProjectAction.getInstance());
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.CTRL_DOWN_MASK), FileTransferFromPlcAction.class);
        actionMap.put(FileTransferFromPlcAction.class, FileTransferFromPlcAction.getInstance());

        // Tab strokes reach this map only because the constructor turns off focus traversal keys.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK), "selectPreviousFrame");
        final MonitorInDataViewAction monitorInDataViewAction = MonitorInDataViewAction.getInstance();
        // Like the rung inserts, these keys are read from each action's accelerator.
        inputMap.put((KeyStroke) monitorInDataViewAction.getValue(Action.ACCELERATOR_KEY), MonitorInDataViewAction.class);
        actionMap.put(MonitorInDataViewAction.class, monitorInDataViewAction);
        final ShowInTagCrossReferenceAction tagCrossReferenceAction = ShowInTagCrossReferenceAction.getInstance();
        inputMap.put((KeyStroke) tagCrossReferenceAction.getValue(Action.ACCELERATOR_KEY), ShowInTagCrossReferenceAction.class);
        actionMap.put(ShowInTagCrossReferenceAction.class, tagCrossReferenceAction);
        
        // Ctrl+T is a press binding, separate from the T release bound to ShortCutAction above.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK), ToggleBooleanAction.class);
        actionMap.put(ToggleBooleanAction.class, ToggleBooleanAction.getInstance());
        
        // Shift+F10 binds on press and the context menu key on release, both to the same popup
        // action.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK), ShowInstructionPopupAction.class);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0, true), ShowInstructionPopupAction.class);
        actionMap.put(ShowInstructionPopupAction.class, ShowInstructionPopupAction.getInstance());
        
    }
}
