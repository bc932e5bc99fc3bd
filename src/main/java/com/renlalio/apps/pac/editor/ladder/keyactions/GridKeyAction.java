/*
 * Base of the ladder grid's key actions. The grid an action works on is found from the event
 * source: the grid itself, anything that provides one, a component inside a ladder editor, or,
 * for menu items and desktop panes, the active ladder panel. The grid last acted on stays
 * available through getGrid, so actions that hand this action on as an event source (such as
 * the instruction properties action) can reach it.
 */
package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public abstract class GridKeyAction extends StatefulAction {

    private LadderGrid grid;

    protected GridKeyAction() {
    }

    protected GridKeyAction(String name) {
        super(name);
    }

    public LadderGrid getGrid() {
        return grid;
    }

    @Override
    public void performAction(ActionEvent e) {
        LadderGrid target = findGrid(e == null ? null : e.getSource());
        if (target != null) {
            grid = target;
            actOn(target, e);
        }
    }

    /**
     * Does the key's work on the grid found for the event.
     */
    protected abstract void actOn(LadderGrid grid, ActionEvent e);

    /**
     * @return the grid meant by an event source, or null when there is none
     */
    public static LadderGrid findGrid(Object source) {
        if (source instanceof LadderGrid) {
            return (LadderGrid) source;
        }
        if (source instanceof GridProvider) {
            return ((GridProvider) source).getGrid();
        }
        if (source instanceof Component) {
            LadderEditor editor = (LadderEditor) SwingUtilities.getAncestorOfClass(LadderEditor.class, (Component) source);
            if (editor != null) {
                return editor.getGrid();
            }
        }
        LadderPanel panel = LadderPanel.getActiveInstance();
        return panel != null ? panel.getView().getGrid() : null;
    }

    /**
     * @return the ladder editor that shows the grid, or null
     */
    public static LadderEditor findEditor(LadderGrid grid) {
        return grid == null ? null : (LadderEditor) SwingUtilities.getAncestorOfClass(LadderEditor.class, grid);
    }
}
