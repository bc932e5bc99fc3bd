/*
 * Singleton menu action that clears the force on the selected instruction's tag. It is enabled
 * only when that tag is currently forced, and the other checks come from ForceMenuAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * Menu action that removes the force from the tag of the selected instruction.
 */
public class RemoveForceAction extends ForceMenuAction
{
    /**
     * The single instance of RemoveForceAction.
     */
    protected static RemoveForceAction removeForceInstance = new RemoveForceAction();


    /**
     * Returns the {@link RemoveForceAction} singleton with the enabled/disabled state
     * updated relative to the current selected instruction and force status.
     */
    public static RemoveForceAction getRemoveForceAction()
    {
        // The enabled flag and tooltip are brought up to date before the shared instance is handed
        // out.
        removeForceInstance.refreshState();
        return removeForceInstance;
    }


    /**
     * Adds this menu action as a PopupMenuListener to the given menu's popup menu.
     * @param menu The menu.
     * @return The RemoveForceAction instance, to facilitate further processing by caller.
     */
    public static RemoveForceAction attachTo(JMenu menu)
    {
        // Adding the same instance again registers a second listener, so the refresh runs once per
        // registration.
        menu.getPopupMenu().addPopupMenuListener(removeForceInstance);

        return removeForceInstance;
    }


    /**
     * Constructor.
     */
    private RemoveForceAction()
    {
        super("Remove Force");
    }

    @Override
    public String getErrorMessage(boolean isForced, boolean forceState)
    {
        // Only the force flag matters here; the tag's current value is ignored.
        return isForced ? null : "Not forced";
    }


    /**
     * Removes the force from the current instruction tag.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        // The force flag is cleared and false is sent as the value, which applyForce also writes
        // as the tag's edit value.
        applyForce(false, false);
    }
}
