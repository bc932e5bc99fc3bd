/*
 * Singleton menu action that forces the selected instruction's boolean tag off. It is enabled
 * unless the tag is already forced with a false value, and the checks and the write come from
 * ForceMenuAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * Menu action that forces the tag of the selected instruction off.
 */
public class ForceOffAction extends ForceMenuAction
{
    /**
     * The single instance of ForceOffAction.
     */
    protected static ForceOffAction forceOffInstance = new ForceOffAction();


    /**
     * Returns the {@link ForceOffAction} singleton with the enabled/disabled state
     * updated relative to the current selected instruction and force status.
     */
    public static ForceOffAction getForceOffAction()
    {
        // Refreshing before returning means a caller that builds a menu item gets the state for
        // the current selection.
        forceOffInstance.refreshState();
        return forceOffInstance;
    }


    /**
     * Adds this menu action as a PopupMenuListener to the given menu's popup menu.
     * @param menu The menu.
     * @return The ForceOffAction instance, to facilitate further processing by caller.
     */
    public static ForceOffAction attachTo(JMenu menu)
    {
        // Each call adds another listener, so attaching twice to the same menu runs refreshState
        // twice every time it opens.
        menu.getPopupMenu().addPopupMenuListener(forceOffInstance);

        return forceOffInstance;
    }


    /**
     * Constructor.
     */
    private ForceOffAction()
    {
        super("Force Off");
    }

    @Override
    public String getErrorMessage(boolean isForced, boolean forceState)
    {
        // A tag forced with its value on still enables this action, so it can be switched straight
        // to forced off.
        return isForced && ! forceState ? "Already forced off" : null;
    }


    /**
     * Forces the current instruction tag off.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        applyForce(true, false);
    }
}
