/*
 * Singleton menu action that forces the selected instruction's boolean tag on. It is disabled only
 * when the tag is already forced and currently true, and all other checks come from
 * ForceMenuAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 * Menu action that forces the tag of the selected instruction on.
 */
public class ForceOnAction extends ForceMenuAction
{
    /**
     * The single instance of ForceOnAction.
     */
    protected static ForceOnAction forceOnInstance = new ForceOnAction();


    /**
     * Returns the {@link ForceOnAction} singleton with the enabled/disabled state
     * updated relative to the current selected instruction and force status.
     */
    public static ForceOnAction getForceOnAction()
    {
        // The state is recomputed on every call, so a menu item built from the result matches the
        // present selection.
        forceOnInstance.refreshState();
        return forceOnInstance;
    }


    /**
     * Adds this menu action as a PopupMenuListener to the given menu's popup menu.
     * @param menu The menu.
     * @return The ForceOnAction instance, to facilitate further processing by caller.
     */
    public static ForceOnAction attachTo(JMenu menu)
    {
        // Registration is not checked for repeats; attaching twice makes each popup opening
        // refresh twice.
        menu.getPopupMenu().addPopupMenuListener(forceOnInstance);

        return forceOnInstance;
    }


    /**
     * Constructor.
     */
    private ForceOnAction()
    {
        super("Force On");
    }

    @Override
    public String getErrorMessage(boolean isForced, boolean forceState)
    {
        // A tag forced off still enables this action, so a forced value can be flipped from off to
        // on directly.
        return isForced && forceState ? "Already forced on" : null;
    }


    /**
     * Forces the current instruction tag on.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        applyForce(true, true);
    }
}
