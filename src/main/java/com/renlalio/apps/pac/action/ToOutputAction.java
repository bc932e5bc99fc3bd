/*
 * Singleton Ctrl+W menu action that hands each event unchanged to one ToOutputKeyAction created in
 * its constructor.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import com.renlalio.apps.pac.editor.ladder.keyactions.ToOutputKeyAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

/**
 * Defines a Tools menu action that passes the event to the to-output key action.
 */
public class ToOutputAction extends LadderClipboardAction
{
    
    private static ToOutputAction instance = null;

    /**
     * Returns the ToOutputAction singleton instance.
     */
    public static synchronized ToOutputAction getToOutputAction() {
        return instance == null ? (instance = new ToOutputAction()) : instance;
    }

    /**
     * Created once and reused for every event, so any state it holds carries over between uses.
     */
    private ToOutputKeyAction toOutputKeyAction;

    /**
     * The singleton constructor.
     */
    protected ToOutputAction()
    {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "TO_OUTPUT_MI"), 
                false);
        toOutputKeyAction = new ToOutputKeyAction();
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
        DeviceRegistry.addStateChangeListener(new StatefulAction.StateChangeListener());
    }

    /**
     * Performs the to output action.
     */
    @Override
    public void performAction(ActionEvent ae) {
        // Unlike InsertAction, this does not rewrite the event source before passing the event on.
        toOutputKeyAction.actionPerformed(ae);
    }
}
