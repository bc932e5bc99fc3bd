/*
 * Singleton menu action, disabled when created, that forwards its event through
 * dispatchToActionMap to the ladder key action registered under MoveDownKeyAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.MoveDownKeyAction;

import unnamed.Resources;

/**
 * Passes the given event to the active ladder grid.
 */
public class DownAction extends LadderClipboardAction
{
    
    private static DownAction instance = null;

    /**
     * Returns the DownAction singleton instance.
     */
    public static synchronized DownAction getDownAction() {
        // Created on the first call, with the method synchronized so only one instance is ever
        // built.
        return instance == null ? (instance = new DownAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected DownAction()
    {
        super(Resources.getText("apps/uilabels/AdcActions", "DOWN_MI"));
        // Shift+Down keeps it apart from MoveRungDownAction, which uses the same label resource
        // but binds Ctrl+Down.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK));
        // Starts disabled; nothing in this class turns it on.
        setEnabled(false);
    }

    /**
     * Handles an actionPerformed event from the menu.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        dispatchToActionMap(MoveDownKeyAction.class, e);
    }
}
