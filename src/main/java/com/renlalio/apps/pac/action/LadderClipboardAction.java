/*
 * Defines cut, copy and paste actions that act on whichever ladder editor holds focus. A static
 * keyboard focus listener records the selected MdiFrame and refreshes every action's enabled
 * state. Each action passes a copy of the event, with the editor's LadderGrid as its source, to
 * the matching standard TransferHandler action. The grid's transfer handler then performs the
 * clipboard work.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Cut/copy/paste clipboard actions dynamically dispatched to relevant Ladder Logic editor instance actions.
 */
public abstract class LadderClipboardAction extends StatefulAction {
    /**
     * Action enabling rung cut to clipboard.
     */
    public static LadderClipboardAction getCutAction() {
        // Returns the shared instance built during class initialisation.
        return cutAction;
    }

    /**
     * Action enabling rung copy to clipboard.
     */
    public static LadderClipboardAction getCopyAction() {
        return copyAction;
    }

    /**
     * Action enabling rung paste from clipboard.
     */
    public static LadderClipboardAction getPasteAction() {
        return pasteAction;
    }

    /**
     * Rechecks enablement of every registered action after the focused editor changes.
     */
    public static void updateAllEnabled() {
        for (LadderClipboardAction action : allActions) {
            action.updateEnabled();
        }
    }

    /**
     * Set and cleared only by the focus listener. A null value disables every action here.
     */
    private static MdiFrame selectedEditor;

    /**
     * Declared before the three action fields, so it already exists when their constructors
     * register themselves during static initialisation.
     */
    private static Vector<LadderClipboardAction> allActions = new Vector<LadderClipboardAction>();

    /**
     * When true, the action stays enabled on an empty rung table; only paste sets it.
     */
    private boolean allowEmptySelection;

    private static LadderClipboardAction cutAction = new LadderClipboardAction("cut", false) {
        {
            // Cut and paste also listen for device state changes; copy does not.
            DeviceRegistry.addStateChangeListener(new StateChangeListener());
        }

        @Override
        public void performAction(ActionEvent evt) {
            // The standard cut action works on the event's source component, so the event is
            // rebuilt with the grid as its source.
            TransferHandler.getCutAction()
                    .actionPerformed(new ActionEvent(getGrid(), evt.getID(), evt.getActionCommand()));
        }
    };

    private static LadderClipboardAction copyAction = new LadderClipboardAction("copy", false) {
        @Override
        public void performAction(ActionEvent evt) {
            TransferHandler.getCopyAction()
                    .actionPerformed(new ActionEvent(getGrid(), evt.getID(), evt.getActionCommand()));
        }
    };

    private static LadderClipboardAction pasteAction = new LadderClipboardAction("paste", true) {
        {
            DeviceRegistry.addStateChangeListener(new StateChangeListener());
        }

        @Override
        public void performAction(ActionEvent evt) {
            TransferHandler.getPasteAction()
                    .actionPerformed(new ActionEvent(getGrid(), evt.getID(), evt.getActionCommand()));
        }
    };

    static {
        // permanentFocusOwner changes only for lasting focus moves, so temporary focus such as a
        // popup does not change the selected editor.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        Function<Object, MdiFrame> fExFinder = (o -> o instanceof LadderGrid
                                ? (MdiFrame) SwingUtilities.getAncestorOfClass(MdiFrame.class, (LadderGrid) o)
                                : null);
                        MdiFrame mf;
                        // Focus entering a grid inside a selected, non-iconified frame makes that
                        // frame current. Focus leaving a grid clears the selection only if its
                        // frame is the current one.
                        if ((mf = fExFinder.apply(evt.getNewValue())) != null && mf.isSelected() && !mf.isIcon()) {
                            LadderClipboardAction.selectedEditor = mf;
                            updateAllEnabled();
                        }
                        else if ((mf = fExFinder.apply(evt.getOldValue())) != null
                                && LadderClipboardAction.selectedEditor == mf) {
                            selectedEditor = null;
                            updateAllEnabled();
                        }
                    }
                });
    }

    protected LadderClipboardAction(String cmd) {
        super(cmd);
        // Every action registers itself here so updateAllEnabled can reach it.
        allActions.add(this);
    }

    protected LadderClipboardAction(String cmd, boolean allowEmpty) {
        this(cmd);
        allowEmptySelection = allowEmpty;
        // Only this constructor ties enablement to project permissions.
        bindProjectPermission();
    }

    @Override
    public boolean shouldBeEnabled() {
        LadderEditor ec = getEditor();
        // The checks short-circuit, so getEditor is dereferenced only when an editor is selected.
        return selectedEditor != null && (allowEmptySelection || ec.getTable().getRowCount() > 0)
                && super.shouldBeEnabled();
    }

    protected LadderEditor getEditor() {
        return selectedEditor != null ? selectedEditor.getEditorPane().getEditor() : null;
    }

    protected LadderGrid getGrid() {
        return selectedEditor != null ? selectedEditor.getEditorPane().getEditor().getGrid() : null;
    }

    protected void dispatchToActionMap(Object cmdKey, ActionEvent evt) {
        // Walks from the grid up through its JComponent ancestors and runs the first action found
        // under cmdKey. With no grid the loop does not run.
        for (Container c = getGrid(); c instanceof JComponent; c = c.getParent()) {
            Action a;
            if ((a = ((JComponent) c).getActionMap().get(cmdKey)) != null) {
                a.actionPerformed(evt);
                break;
            }
        }
    }

    protected EditorSelection getSelection() {
        LadderEditor ex;
        if ((ex = getEditor()) != null) {
            LadderGrid g = ex.getGrid();
            RungSelectionController rSel = g.getSelectionController();
            GuiRllProgram rllData = ex.getProgram();
            int firstRow;
            // Returns null when no editor is selected or no row is selected. The column index
            // passed on is one less than the selection controller's first column.
            return (firstRow = rSel.getFirstRow()) < 0 ? null
                    : new EditorSelection(rllData, g, firstRow, rSel.getFirstColumn() - 1);
        }
        return null;
    }

    protected class EditorSelection {
        public GuiRllProgram program;

        public LadderGrid grid;

        public int startRung;

        public int endRung;

        protected EditorSelection(GuiRllProgram prog, LadderGrid g, int rIndex, int cIndex) {
            program = prog;
            grid = g;
            startRung = rIndex;
            endRung = cIndex;
        }
    }
}
