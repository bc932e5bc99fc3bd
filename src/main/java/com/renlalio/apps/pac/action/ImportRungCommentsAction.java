/*
 * Opens the import/export dialog with mode 2 and true, for importing rung comments. It builds on
 * ProjectRequiredAction, starts disabled and binds to project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import unnamed.Resources;

/**
 * Action to open the rung comment importer.
 * @see com.renlalio.apps.pac.tools.ImportExportDialog
 *
 */
public class ImportRungCommentsAction extends ProjectRequiredAction {
    
    
    private static ImportRungCommentsAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ImportRungCommentsAction getInstance() {
        return instance == null
                ? (instance = new ImportRungCommentsAction())
                : instance;
    }
    
    protected ImportRungCommentsAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "IMPORT_RUNG_COMMENTS"));
        setEnabled(false);
        bindProjectPermission();
    }

    /**
     * Uses the same mode as ExportRungCommentsAction, with the third argument true instead of
     * false.
     */
    @Override
    public void performAction(ActionEvent evt) {
        // 2 selects rung comments
        new ImportExportDialog(AdcSwingUtil.mainFrame(), 
                                2, true).setVisible(true);
    }
}
