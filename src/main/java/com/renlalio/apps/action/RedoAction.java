/*
 * The Edit > Redo command and toolbar button: applies again the last step taken back.
 * It is enabled while there is something to redo and the project may be changed, and its tool tip
 * names the step. Ctrl+Y.
 */
package com.renlalio.apps.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.Resources;

public class RedoAction extends StatefulAction {
    private static RedoAction instance;

    public static synchronized RedoAction getInstance() {
        if (instance == null) {
            instance = new RedoAction();
        }
        return instance;
    }

    public static RedoAction getAction() {
        return getInstance();
    }

    private RedoAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "REDO_MI"),
                new ImageIcon(Resources.loadImageResource("apps/images/redo.png")));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK));
        bindProjectPermission();
        UndoManager.addChangeListener(e -> updateEnabled());
        updateEnabled();
    }

    @Override
    public boolean shouldBeEnabled() {
        return super.shouldBeEnabled() && UndoManager.canRedo();
    }

    @Override
    public void updateEnabled() {
        super.updateEnabled();
        setToolTip(getValue(Action.NAME) + " " + UndoManager.getRedoPresentationName());
    }

    @Override
    public void performAction(ActionEvent e) {
        UndoManager.redo();
    }
}
