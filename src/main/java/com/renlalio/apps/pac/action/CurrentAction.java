/*
 * Variant of the up action that does nothing while the grid cursor is in row mode, and otherwise
 * dispatches exactly as UpAction does.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.RungSelectionController;

import java.awt.event.ActionEvent;

/**
 * Performs the up action unless the cursor is only focused on a row, in which case this action
 * does nothing.
 */
public class CurrentAction extends UpAction
{
    
    private static CurrentAction instance = null;

    /**
     * Returns the CurrentAction singleton instance.
     */
    public static synchronized CurrentAction getCurrentAction() {
        return instance == null ? (instance = new CurrentAction()) : instance;
    }

    /**
     * Constructs the action.
     */
    protected CurrentAction() {
        // UpAction's named constructor sets no accelerator and does not disable the action, so the
        // action disables itself here.
        super("Current");
        setEnabled(false);
    }

    /**
     * Performs the action.
     */
    @Override
    public void performAction(ActionEvent ae)
    {
        RungSelectionController cursor = getGrid().getCursor();
        // In row mode the event is dropped; otherwise UpAction dispatches it to MoveUpKeyAction.
        if (cursor.isRowMode()) return;
        super.performAction(ae);
    }
}
