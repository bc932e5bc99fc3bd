/*
 * Singleton menu action, disabled when created, that passes its event through dispatchToActionMap
 * to the ladder key action registered under HomeKeyAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.HomeKeyAction;

import unnamed.Resources;

/**
 * Passes the given event to the active ladder grid.
 */
public class HomeAction extends LadderClipboardAction
{
    
    private static HomeAction instance = null;

    /**
     * Returns the HomeAction singleton instance.
     */
    public static synchronized HomeAction getHomeAction() {
        // Built on the first call; the method is synchronized so concurrent first calls share one
        // instance.
        return instance == null ? (instance = new HomeAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected HomeAction()
    {
        super(Resources.getText("apps/uilabels/AdcActions", "HOME_MI"));
        // The accelerator needs both Ctrl and Shift with Home, so plain Home and Ctrl+Home stay
        // free.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME,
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
        dispatchToActionMap(HomeKeyAction.class, e);
    }
}
