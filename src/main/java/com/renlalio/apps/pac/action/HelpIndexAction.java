/*
 * Opens the help index from the menu or with F1. The single instance is created eagerly when the
 * class loads.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.LegacyHmiApp;
import unnamed.ResourceLoader;

/**
 * Action opening the help index.
 */

public class HelpIndexAction extends StatefulAction {

    /**
     * Eager initialisation means getInstance needs no synchronization.
     */
    private static final HelpIndexAction instance = new HelpIndexAction();

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static final HelpIndexAction getInstance() {
        return instance;
    }

    private HelpIndexAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "HELP_INDEX_MI"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
        putValue(Action.MNEMONIC_KEY, new Integer('H'));
        // F1 with no modifier keys triggers the action.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // All display work is handed to LegacyHmiApp.
        LegacyHmiApp.showHelpIndex();
    }
}
