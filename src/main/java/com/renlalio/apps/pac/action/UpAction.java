/*
 * Menu action that forwards its event through dispatchToActionMap to the ladder key action
 * registered under MoveUpKeyAction. It also serves as a base for actions such as CurrentAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.MoveUpKeyAction;

import unnamed.Resources;

/**
 * Passes the given event to the active ladder grid.
 */
public class UpAction extends LadderClipboardAction
{

    /**
     * Filled only through getUpAction; subclasses keep their own singleton fields.
     */
    private static UpAction instance = null;

    /**
     * Returns the UpAction singleton instance.
     */
    public static synchronized UpAction getUpAction() {
        return instance == null ? (instance = new UpAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected UpAction()
    {
        super(Resources.getText("apps/uilabels/AdcActions", "UP_MI"));
        // Shift+Up, while MoveRungUpAction uses the same label resource with Ctrl+Up.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK));
        setEnabled(false);
    }
    
    /**
     * Constructs the action with the given name.
     */
    protected UpAction(String name)
    {
        // Sets only the name, with no accelerator and no initial disabling; subclasses such as
        // CurrentAction deal with both themselves.
        super(name);
    }

    /**
     * Handles an actionPerformed event from the menu.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        // Subclasses that call super.performAction reach this same dispatch.
        dispatchToActionMap(MoveUpKeyAction.class, e);
    }
}
