/*
 * Replaces Swing's TransferHandler flow for drag-and-drop and clipboard moves of program data,
 * wrapping every export and every import in an UndoManager edit that is committed when an action
 * happened and cancelled otherwise. Exports record a position through getDnDLocation, build data
 * through createExportTransferable and end in exportDone, which reports to notifyExportDone;
 * imports pass through canImport and importTransfer into the abstract importData. The
 * TransferAction and the export position are static and shared by all handlers, so a drop sees
 * what the drag side recorded. TransferHandlerWatcher keeps each handler's DropTargetHandler
 * attached to its component, which keeps importDragging current.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.apps.undo.UndoManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler meant for handling transferables of {@link AdcDataFlavor} data to and from components.
 * Extended for common instruction drag/drop methods.
 */
public abstract class InstructionTransferHandler extends TransferHandler {
    /**
     * Shared by every handler: set when an export starts, updated by dragOver and by drops, and
     * read by canImport and importData.
     */
    protected static TransferAction actionHolder = new TransferAction();
    /**
     * Position recorded when an export starts; importTransfer passes it to importData as the
     * export location, and exportDone clears it after notifying the subclass.
     */
    private static DropPosition dropLocation = null;

    private static TransferHandlerWatcher transferHandlerWatcher = new TransferHandlerWatcher();

    /**
     * One listener per handler instance; TransferHandlerWatcher adds it to or removes it from a
     * component's DropTarget.
     */
    private DropTargetHandler dropTargetHandler = new DropTargetHandler();

    private boolean exportDragging;
    private boolean importDragging;

    public InstructionTransferHandler() {
    }

    public InstructionTransferHandler(JComponent component) {
        addTransferHandlerListener(component);
    }

    public void addTransferHandlerListener(JComponent component) {
        // Removing before adding keeps the shared watcher registered once, even if this is called
        // again for the same component.
        String prop = "transferHandler";
        component.removePropertyChangeListener(prop, transferHandlerWatcher);
        component.addPropertyChangeListener(prop, transferHandlerWatcher);
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        int srcActions = getSourceActions(comp);

        // Actions other than COPY, MOVE or LINK, or actions the source does not allow, become
        // NONE. Example: source actions COPY (1) and requested MOVE (2) give 1 & 2 = 0, so NONE.
        if (!(e instanceof MouseEvent) ||
            (action != COPY && action != MOVE && action != LINK) ||
            (srcActions & action) == 0) {

            action = NONE;
        }
        MouseEvent me = e instanceof MouseEvent ? (MouseEvent) e : null;
        // The mouse point is resolved into the export position before any transferable is created,
        // so createExportTransferable receives it.
        dropLocation = getDnDLocation(comp, me != null ? new DropPosition(me.getPoint()) : null);

        actionHolder.setValue(action);

        // Opens the edit that exportDone commits or cancels; every path below reaches exportDone,
        // either at once or when the drag ends.
        UndoManager.beginGroup();

        // With NONE, or without a display, no drag starts and the export ends at once, which
        // cancels the edit.
        if (action != NONE && !GraphicsEnvironment.isHeadless()) {
            new DragRecognizer(new DragSourceHandler(), comp, srcActions)
                .startGesture(action, me);
        } else {
            exportDone(comp, null, NONE);
        }
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        // Clipboard exports have no mouse point, so the subclass resolves the position from a null
        // location.
        dropLocation = getDnDLocation(comp, null);
        actionHolder.setValue(action);

        UndoManager.beginGroup();

        // Only COPY and MOVE are exported to the clipboard; LINK, NONE or an action the source
        // does not allow ends the export with NONE.
        if ((action == COPY || action == MOVE) &&
            (getSourceActions(comp) & action) != 0) {

            Transferable t = createExportTransferable(comp, dropLocation);
            if (t != null) {
                try {
                    clip.setContents(t, null);
                    exportDone(comp, t, action);
                    return;
                } catch (IllegalStateException ise) {
                    // If the clipboard cannot be set, the edit is cancelled through exportDone
                    // before the exception is rethrown.
                    exportDone(comp, t, NONE);
                    throw ise;
                }
            }
        }

        exportDone(comp, null, NONE);
    }

    @Override
    protected final Transferable createTransferable(JComponent c) {
        // Transferables come only from createExportTransferable; this method is final so the Swing
        // path cannot be used instead.
        throw new UnsupportedOperationException("Not Supported");
    }

    @Override
    protected final void exportDone(JComponent source, Transferable data, int action) {
        // The final action is stored before notifyExportDone reads it, and the position is cleared
        // only afterwards, so the subclass sees both the result and the start position.
        actionHolder.setAction(action);
        notifyExportDone(source, data, dropLocation, actionHolder);
        dropLocation = null;

        // Any performed action commits the export's edit; NONE, from a cancel or a failed drop,
        // rolls it back.
        if (action != NONE) {
            UndoManager.endGroup();
        } else {
            UndoManager.cancelGroup();
        }
    }

    @Override
    public final boolean canImport(TransferSupport support) {
        Component comp = support.getComponent();
        DropLocation dndLoc = support.isDrop() ? support.getDropLocation() : null;
        Transferable data = support.getTransferable();

        // Only data with the VERSION flavor is considered; the subclass decides using the resolved
        // position and the shared action.
        if (comp instanceof JComponent && AdcDataFlavor.FlavorType.VERSION.isSupported(data)) {
            JComponent c = (JComponent) comp;
            return canImport(c, data, getDnDLocation(c, dndLoc), actionHolder);
        }

        return false;
    }

    @Override
    public final boolean importData(TransferSupport support) {
        return importTransfer(support, actionHolder);
    }

    private boolean importTransfer(TransferSupport support, TransferAction actionHolder) {
        boolean imported = false;
        Component comp = support.getComponent();

        // Opens an edit of its own, committed only when the subclass reports a successful import.
        UndoManager.beginGroup();
        if (comp instanceof JComponent) {
            // During a drag or a drop the DnD system's action replaces the stored one; a plain
            // paste keeps the action recorded by the export.
            if (isImportDragging() || support.isDrop()) {
                actionHolder.setAction(support.getDropAction());
            }

            JComponent c = (JComponent) comp;
            Transferable tDropped = support.getTransferable();
            if (!AdcDataFlavor.FlavorType.PID.isSupported(tDropped)) {
                // Data without the PID flavor is always imported as a copy.
                actionHolder.setAction(COPY);
            }

            DropLocation dndLoc = support.isDrop() ? support.getDropLocation() : null;
            // The subclass receives both the position recorded when the export started and the
            // resolved target position.
            imported = importData(c, tDropped, dropLocation, getDnDLocation(c, dndLoc), actionHolder);
        }

        if (imported) {
            UndoManager.endGroup();
        } else {
            UndoManager.cancelGroup();
        }
        return imported;
    }

    @Override
    public final boolean canImport(JComponent c, DataFlavor[] flavors) {
        // The flavor-array overload is blocked; checks go through the TransferSupport version,
        // which needs the whole transferable.
        throw new UnsupportedOperationException("Not Supported");
    }

    public final boolean canImport(JComponent c, Transferable t) {
        // Wraps the arguments in a non-drop TransferSupport, so the drop location passed on is
        // resolved from null.
        return canImport(new TransferSupport(c, t));
    }

    @Override
    public final boolean importData(JComponent c, Transferable t) {
        return importData(new TransferSupport(c, t));
    }

    public final boolean importNewData(JComponent c, Transferable t) {
        // Uses its own COPY holder instead of the shared one, so the import runs as a copy and the
        // shared action is left untouched.
        return importTransfer(new TransferSupport(c, t), new TransferAction(COPY));
    }

    /**
     * Creates the data to be exported from the source component.
     *
     * @return The transferable to be exported, or null if there is nothing to export
     */
    protected abstract Transferable createExportTransferable(JComponent source, DropPosition dropLocation);

    /**
     * Called when the export of the given data has finished, either by a successful drop
     * or by being canceled.
     *
     * @param source       The component creating the data
     * @param data         The data transferred (if any)
     * @param dropLocation The location recorded when the export started
     * @param actionHolder The holder of the action performed
     */
    protected abstract void notifyExportDone(JComponent source, Transferable data, DropPosition dropLocation, TransferAction actionHolder);

    /**
     * Indicates whether this handler can import the specified data to the location
     *
     * @param c            The component for which the action should be performed
     * @param t            The transfer data
     * @param dropLocation The drop location
     * @return whether this handler can import the specified data to the location
     */
    public boolean canImport(JComponent c, Transferable t, DropPosition dropLocation) {
        // Default refuses every import; subclasses override this or the four-argument version.
        return false;
    }

    public boolean canImport(JComponent c, Transferable t, DropPosition dropLocation, TransferAction actionHolder) {
        // Ignores the action by default; overriding this version lets a subclass take move or copy
        // into account.
        return canImport(c, t, dropLocation);
    }

    /**
     * Called to import the transferable into the component
     *
     * @param c              The component for which the action should be performed
     * @param t              The transfer data
     * @param exportLocation The location recorded when the export started
     * @param dropLocation   The drop location
     * @param actionHolder   The holder for the drop action, the implementation of the data import informs
     *                       this handler about the action that had been performed
     * @return whether the data was imported
     */
    public abstract boolean importData(JComponent c, Transferable t, DropPosition exportLocation, DropPosition dropLocation, TransferAction actionHolder);

    /**
     * Calculate drop position location from drop location
     *
     * @param c      The component for which the action should be performed
     * @param dndLoc The predefined location by the DnD layer
     * @return the drop position location
     */
    protected abstract DropPosition getDnDLocation(JComponent c, DropLocation dndLoc);

    /**
     * @return whether drag is in this component as drag source
     */
    public boolean isExportDragging() {
        return exportDragging;
    }

    /**
     * @return whether drag is in this component as drop target
     */
    public boolean isImportDragging() {
        return importDragging;
    }

    /**
     * Called when importing from drop target is canceled
     */
    protected void onImportDragExit() {
    }

    /**
     * @return drop target listener of this handler
     */
    private DropTargetHandler getDropTargetHandler() {
        return dropTargetHandler;
    }

    /**
     * Exists so that handlers and resolvers can create a DropLocation from a bare point, since
     * DropLocation's own constructor is protected.
     */
    public static class DropPosition extends DropLocation {
        public DropPosition(Point p) {
            super(p);
        }
    }

    /**
     * Setters are private, so only this handler changes the action and subclasses can only read
     * it; LINK and NONE make both isMove and isCopy false.
     */
    public static class TransferAction {
        private int action;

        private TransferAction() {
        }

        private TransferAction(int action) {
            setValue(action);
        }

        private void setValue(int action) {
            this.action = action;
        }

        private void setAction(int action) {
            this.action = action;
        }

        public boolean isMove() {
            return action == MOVE;
        }

        public boolean isCopy() {
            return action == COPY;
        }
    }

    /**
     * Saves the source component's autoscroll setting and cursor when a drag starts and restores
     * them when the drag ends.
     */
    private class DragSourceHandler implements DragGestureListener, DragSourceListener {
        private boolean autoscrollsSaved;
        private Cursor cursorSaved;

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            JComponent c = (JComponent) dge.getComponent();
            InstructionTransferHandler th = InstructionTransferHandler.this;
            // Uses the position that exportAsDrag recorded just before firing the gesture.
            Transferable transferable = th.createExportTransferable(c, dropLocation);

            if (transferable != null) {
                this.autoscrollsSaved = c.getAutoscrolls();
                // Autoscroll is switched off for the drag and restored in dragDropEnd, or at once
                // if starting the drag throws.
                c.setAutoscrolls(false);
                try {
                    this.cursorSaved = c.getCursor();
                    // Starts with the no-drop cursor; dragOver then copies whatever cursor the
                    // drag context chooses.
                    c.setCursor(DragSource.DefaultMoveNoDrop);
                    exportDragging = true;
                    dge.startDrag(null, th.getDragImage(), th.getDragImageOffset(), transferable, this);
                    return;
                } catch (RuntimeException re) {
                    c.setAutoscrolls(autoscrollsSaved);
                    c.setCursor(cursorSaved);
                    cursorSaved = null;
                    exportDragging = false;
                }
            }

            // Reached when there is nothing to export or startDrag threw; ends the export with
            // NONE, which cancels the edit.
            th.exportDone(c, transferable, NONE);
        }

        // --- DragSourceListener methods -----------------------------------
        /**
         * as the hotspot enters a platform dependent drop site
         */
        @Override
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        /**
         * as the hotspot moves over a platform dependent drop site
         */
        @Override
        public void dragOver(DragSourceDragEvent dsde) {
            DragSourceContext dsCtx = dsde.getDragSourceContext();
            Cursor nowCursor = dsCtx.getCursor();
            Component c = dsCtx.getComponent();
            // Cursors are compared by reference, so setCursor is called only when the context's
            // cursor object changes.
            if (c.getCursor() != nowCursor) {
                c.setCursor(nowCursor);
            }
        }

        /**
         * as the Drop Action changes between the DnD system and platform dependent drop site
         */
        @Override
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        /**
         * as the hotspot exits a platform dependent drop site
         */
        @Override
        public void dragExit(DragSourceEvent dse) {
            // Leaving a drop site puts the no-drop cursor back.
            dse.getDragSourceContext().getComponent().setCursor(DragSource.DefaultMoveNoDrop);
        }

        /**
         * as the operation completes
         */
        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
            DragSourceContext dsc = dsde.getDragSourceContext();
            JComponent c = (JComponent) dsc.getComponent();
            // A failed drop is reported as NONE, so the export's edit is cancelled.
            InstructionTransferHandler.this.exportDone(c, dsc.getTransferable(),
                dsde.getDropSuccess() ? dsde.getDropAction() : NONE);
            c.setAutoscrolls(autoscrollsSaved);
            c.setCursor(cursorSaved);
            cursorSaved = null;

            exportDragging = false;
        }
    }

    /**
     * Registers no input listeners of its own; exportAsDrag fires it by hand with the mouse event
     * that started the export.
     */
    private static class DragRecognizer extends DragGestureRecognizer {
        DragRecognizer(DragGestureListener dgl, JComponent c, int actions) {
            super(DragSource.getDefaultDragSource(), c, actions, dgl);
        }

        protected void startGesture(int action, MouseEvent trigger) {
            // The trigger is appended so the DragGestureEvent carries the original mouse event.
            appendEvent(trigger);
            super.fireDragGestureRecognized(action, trigger.getPoint());
        }

        @Override
        protected void registerListeners() {
        }

        @Override
        protected void unregisterListeners() {
        }
    }

    private static class TransferHandlerWatcher implements PropertyChangeListener {
        /**
         * This method gets called when a bound property is changed.
         *
         * @param evt A PropertyChangeEvent object describing the event source
         *            and the property that has changed.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            JComponent c = (JComponent) evt.getSource();
            DropTarget dropTarget = c.getDropTarget();

            // Without a DropTarget on the component there is nothing to attach to, and the change
            // is ignored.
            if (dropTarget != null) {
                Object oldHandler = evt.getOldValue();
                // Removing the old handler's listener and adding the new one keeps only the
                // current handler's DropTargetHandler attached; if adding fails, that handler's
                // importDragging is not tracked.
                if (oldHandler instanceof InstructionTransferHandler) {
                    dropTarget.removeDropTargetListener(((InstructionTransferHandler) oldHandler).getDropTargetHandler());
                }
                Object newHandler = evt.getNewValue();
                if (newHandler instanceof InstructionTransferHandler) {
                    try {
                        dropTarget.addDropTargetListener(((InstructionTransferHandler) newHandler).getDropTargetHandler());
                    } catch (TooManyListenersException ignore) {
                    }
                }
            }
        }
    }

    private class DropTargetHandler implements DropTargetListener {

        /**
         * Called by the DragSource as the drag operation enters
         * the DropSite. Marks this handler as import dragging.
         *
         * @param dtde
         */
        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            // Lets importTransfer take the drop action from the DnD system while a drag is over
            // this component.
            importDragging = true;
        }

        /**
         * Called by the DragSource as the drag operation moves
         * within the hotspot of the DropSite. Records the current drop action.
         *
         * @param dtde the <code>DropTargetDragEvent</code>
         */
        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            // Stored on every move, so canImport and importData see the action currently chosen,
            // for example after a modifier key changes it.
            actionHolder.setAction(dtde.getDropAction());
        }

        /**
         * Called by the DragSource as the drag operation
         * changes the DnDAction.  Empty implementation.
         *
         * @param dtde the <code>DropTargetDragEvent</code>
         */
        @Override
        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * Called by the DragSource as the drag operation
         * exits the DropTarget hotspot.
         *
         * @param dte the <code>DropTargetEvent</code>
         */
        @Override
        public void dragExit(DropTargetEvent dte) {
            // Clears the flag before the hook, so onImportDragExit sees the drag as ended.
            importDragging = false;
            onImportDragExit();
        }

        /**
         * Called by the DragSource as the drop operation occurs.
         *
         * @param dtde the <code>DropTargetDropEvent</code>
         */
        @Override
        public void drop(DropTargetDropEvent dtde) {
            importDragging = false;
        }
    }

}
