/*
 * Opens the help topic for the instruction held in userObject. The topic name is derived from the
 * instruction's class name; for any other userObject the action does nothing.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.LegacyHmiApp;
import unnamed.ResourceLoader;

/**
 * Action displays instruction information.
 */

public class HelpInstructionAction extends StatefulAction {

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static HelpInstructionAction instance = null;

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static synchronized HelpInstructionAction getInstance() {
        if (instance == null) {
            instance = new HelpInstructionAction();
        }

        return instance;
    }

    protected HelpInstructionAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcActions", "HELP_INST_MI"));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // Objects that are not AdcInstruction instances, including null, are ignored.
        if (userObject instanceof AdcInstruction) {
            String spcName = userObject.getClass().getName();
            String unqualName = spcName.substring(spcName.lastIndexOf(".") + 1);
            // The topic is the part of the simple class name after the first underscore, so
            // AdcInst_NULL gives NULL. With no underscore, indexOf returns -1 and the whole simple
            // name is used.
            LegacyHmiApp.showHelpTopic(unqualName.substring(unqualName.indexOf("_") + 1));
        }
    }
}
