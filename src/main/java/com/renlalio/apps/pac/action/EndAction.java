/*
 * Singleton menu action, disabled when created, that passes its event through dispatchToActionMap
 * to the ladder key action registered under EndKeyAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.EndKeyAction;

import unnamed.Resources;

/**
 * Passes the given event to the active ladder grid.
 */
public class EndAction extends LadderClipboardAction
{
    
    private static EndAction instance = null;

    /**
     * Returns the EndAction singleton instance.
     */
    public static synchronized EndAction getEndAction() {
        // Built on the first call; the method is synchronized so concurrent first calls share one
        // instance.
        return instance == null ? (instance = new EndAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected EndAction()
    {
        super(Resources.getText("apps/uilabels/AdcActions", "END_MI"));
        // The accelerator needs both Ctrl and Shift with End, so plain End and Ctrl+End stay free.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END,
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        // Starts disabled, and this class itself never enables it.
        setEnabled(false);
    }

    /**
     * Handles an actionPerformed event from the menu.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        dispatchToActionMap(EndKeyAction.class, e);
    }
}
