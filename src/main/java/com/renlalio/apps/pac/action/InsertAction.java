/*
 * Menu-level Insert that finds the component holding permanent keyboard focus and passes the event
 * to a new RungOperationAction, with that component set as the source. When focus is in a ladder
 * grid, the desktop pane that encloses it is used instead.
 */
package com.renlalio.apps.pac.action;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.keyactions.RungOperationAction;
import com.renlalio.apps.ui.StatefulAction;

import unnamed.LegacyHandler;
import unnamed.ResourceLoader;

/**
 * Defines an insert action that passes the event on to the focused component.
 */
public class InsertAction extends StatefulAction
{
    
    private static InsertAction instance = null;

    /**
     * The singleton access method.
     */
    public static synchronized InsertAction getInstance() {
        // The instance is created on the first call; synchronizing the method stops two threads
        // from both creating one.
        return instance == null ? (instance = new InsertAction()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected InsertAction()
    {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "INSERT_MI"));
    }

    /**
     * Performs the actual Insert action.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        try
        {
            // The permanent focus owner ignores temporary focus transfers, so a brief focus change
            // does not redirect the insert.
            Component focusOwner = KeyboardFocusManager 
                .getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            if (focusOwner instanceof LadderGrid) {
                // Use the desktop pane containing the ladder grid as the event source
                focusOwner = SwingUtilities.getAncestorOfClass(JDesktopPane.class, focusOwner);
            }

            // If the grid has no desktop pane ancestor, getAncestorOfClass gives null and nothing
            // is done.
            if(focusOwner instanceof JComponent)
            {
                final Action action = new RungOperationAction();

                if(action != null)
                {
                    // The incoming event is changed in place, so the rung action sees the focused
                    // component as its source.
                    e.setSource(focusOwner);
                    action.actionPerformed(e);
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception goes to LegacyHandler instead of reaching the menu that fired the
            // action.
            LegacyHandler.handleException(ex);
        }
    }
}
