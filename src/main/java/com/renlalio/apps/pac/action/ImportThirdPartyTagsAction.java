/*
 * Opens the third-party tag import dialog. The action builds on ProjectRequiredAction, starts
 * disabled and is bound to project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ThirdPartyTagsDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import unnamed.Resources;

public class ImportThirdPartyTagsAction extends ProjectRequiredAction {
       
    private static ImportThirdPartyTagsAction instance = null;
    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ImportThirdPartyTagsAction getInstance() {
        return instance == null
                ? (instance = new ImportThirdPartyTagsAction())
                : instance;
    }
    
    protected ImportThirdPartyTagsAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "IMPORT_THIRD_PARTY_TAGS"));
        setEnabled(false);
        bindProjectPermission();
    }

    @Override
    public void performAction(ActionEvent evt) {
        // A new dialog is created on every run.
        new ThirdPartyTagsDialog(AdcSwingUtil.mainFrame()).setVisible(true);
    }

}
