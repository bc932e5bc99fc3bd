/*
 * Opens the options dialog at an index chosen by whoever last fetched the shared action.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.ui.OptionsDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Action to open the application options dialog.
 * @see com.renlalio.apps.pac.ui.OptionsDialog
 *
 */
public class OptionsAction extends StatefulAction {
    
    private static OptionsAction instance = null;


    /**
     * Always resets the index to 0, so an earlier withIndex choice does not carry over.
     */
    public static synchronized OptionsAction getInstance() {
        return withIndex(0);
    }
    /**
     * Creates the instance if needed, then overwrites its index. The last call before
     * performAction decides which index the dialog gets; for example, withIndex(3) followed by
     * getInstance() leaves 0.
     */
    public static synchronized OptionsAction withIndex(int index) {
        if(instance == null) {
            instance = new OptionsAction();
        }
        instance.index = index;
        return instance;
    }

    /**
     * Passed to OptionsDialog when the action runs, and changed only by withIndex.
     */
    private int index;

    protected OptionsAction() {
        super("Options");
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
    }

    @Override
    public void performAction(ActionEvent evt) {
        new OptionsDialog(AdcSwingUtil.mainFrame(), index).setVisible(true);
    }
}
