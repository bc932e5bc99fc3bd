/*
 * Shows the help topic named LADDER. The same topic key supplies the tooltip description, and the
 * single instance is created eagerly when the class loads.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.LegacyHmiApp;
import unnamed.ResourceLoader;

/**
 * Action displays the ladder tutorial.
 */

public class HelpTutorialAction extends StatefulAction {

    private static final HelpTutorialAction instance = new HelpTutorialAction();

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static final HelpTutorialAction getInstance() {
        return instance;
    }

    private HelpTutorialAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "HELP_TUTORIAL_MI"));
        putValue(Action.MNEMONIC_KEY, new Integer('L')); // Ladder Tutorial
        // The tooltip is read from LegacyHmiApp once, when the instance is constructed.
        putValue(Action.SHORT_DESCRIPTION, LegacyHmiApp.getHelpTopicDescription("LADDER"));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // Uses the same topic key as the tooltip above.
        LegacyHmiApp.showHelpTopic("LADDER");
    }
}
