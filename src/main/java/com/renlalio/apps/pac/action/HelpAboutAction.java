/*
 * Opens the About dialog. A single lazily created instance takes its label from the AdcActions
 * resource bundle and uses A as its mnemonic.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import com.renlalio.apps.pac.ui.HelpAboutDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import unnamed.ResourceLoader;

/**
 * Action showing the About dialog.
 */

public class HelpAboutAction extends StatefulAction {

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static HelpAboutAction instance = null;

    /**
     * Shared singleton instance accessor.
     * 
     * @return the shared instance of this action.
     */
    public static synchronized HelpAboutAction getInstance() {
        if (instance == null) {
            instance = new HelpAboutAction();
        }

        return instance;
    }

    protected HelpAboutAction() {
        // The menu label is looked up under the HELP_ABOUT_MI key.
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "HELP_ABOUT_MI"));
        putValue(Action.MNEMONIC_KEY, new Integer('A'));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // A new dialog owned by the main frame is built and shown on every invocation.
        new HelpAboutDialog(AdcSwingUtil.mainFrame()).setVisible(true);
    }
}
