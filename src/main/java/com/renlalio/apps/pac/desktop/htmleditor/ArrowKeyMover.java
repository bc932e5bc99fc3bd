/*
 * Moves gadgets with the arrow keys. Each key press moves a gadget one step (the grid size when
 * snapping is on, else one pixel) at once; the moves are recorded when no key came for the given
 * delay, as one undo step that takes every moved gadget from where the first press found it to
 * where it ended. The optional callback runs after each such record.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Timer;

import unnamed.GadgetComponent;

public class ArrowKeyMover {

    private final Timer commitTimer;
    private final Runnable onCommit;
    /** The bounds each gadget had at the first press of the current run of moves. */
    private final Map<GadgetComponent, Rectangle> startBounds = new LinkedHashMap<>();

    public ArrowKeyMover(int commitDelay, Runnable onCommit) {
        this.onCommit = onCommit;
        commitTimer = new Timer(commitDelay, e -> commit());
        commitTimer.setRepeats(false);
    }

    /** Moves the gadget one step in the direction of the arrow key; other keys are ignored. */
    public void move(GadgetComponent gadget, int keyCode) {
        if (gadget.getGadgetData().isLocked() || gadget.getGadgetData().getLockMoveResize()) {
            return;
        }
        int step = AppSettings.isSnapToGrid() ? HTMLEditorContent.GRID_SIZE : 1;
        int dx = keyCode == KeyEvent.VK_LEFT ? -step : keyCode == KeyEvent.VK_RIGHT ? step : 0;
        int dy = keyCode == KeyEvent.VK_UP ? -step : keyCode == KeyEvent.VK_DOWN ? step : 0;
        if (dx == 0 && dy == 0) {
            return;
        }
        startBounds.putIfAbsent(gadget, gadget.getBounds());
        gadget.setLocation(gadget.getX() + dx, gadget.getY() + dy);
        gadget.repaint();
        commitTimer.restart();
    }

    /** Records the pending moves as one undo step. */
    public void commit() {
        commitTimer.stop();
        if (startBounds.isEmpty()) {
            return;
        }
        UndoManager.beginGroup();
        for (Map.Entry<GadgetComponent, Rectangle> entry : startBounds.entrySet()) {
            GadgetComponent gadget = entry.getKey();
            if (!entry.getValue().equals(gadget.getBounds())) {
                gadget.pushBoundsUndo(entry.getValue(), gadget.getBounds());
            }
        }
        UndoManager.endGroup();
        startBounds.clear();
        if (onCommit != null) {
            onCommit.run();
        }
    }
}
