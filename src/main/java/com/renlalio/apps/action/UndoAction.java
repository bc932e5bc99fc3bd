/*
 * The Edit > Undo command and toolbar button: takes back the last step of UndoManager's history.
 * It is enabled while there is something to undo and the project may be changed, and its tool tip
 * names the step. Ctrl+Z.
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

public class UndoAction extends StatefulAction {
    private static UndoAction instance;

    public static synchronized UndoAction getInstance() {
        if (instance == null) {
            instance = new UndoAction();
        }
        return instance;
    }

    public static UndoAction getAction() {
        return getInstance();
    }

    private UndoAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "UNDO_MI"),
                new ImageIcon(Resources.loadImageResource("apps/images/undo.png")));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_U);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK));
        bindProjectPermission();
        UndoManager.addChangeListener(e -> updateEnabled());
        updateEnabled();
    }

    @Override
    public boolean shouldBeEnabled() {
        return super.shouldBeEnabled() && UndoManager.canUndo();
    }

    @Override
    public void updateEnabled() {
        super.updateEnabled();
        setToolTip(getValue(Action.NAME) + " " + UndoManager.getUndoPresentationName());
    }

    @Override
    public void performAction(ActionEvent e) {
        UndoManager.undo();
    }
}
