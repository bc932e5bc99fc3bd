/*
 * Opens the import/export dialog with mode 1 and true, for importing instruction tags. It builds
 * on ProjectRequiredAction, starts disabled and binds to project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import unnamed.Resources;

/**
 * Action to open the tag importer.
 * @see com.renlalio.apps.pac.tools.ImportExportDialog
 *
 */
public class ImportInstructionTagsAction extends ProjectRequiredAction {
    
    
    private static ImportInstructionTagsAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ImportInstructionTagsAction getInstance() {
        return instance == null
                ? (instance = new ImportInstructionTagsAction())
                : instance;
    }
    
    protected ImportInstructionTagsAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "IMPORT_INST_TAGS"));
        setEnabled(false);
        bindProjectPermission();
    }

    /**
     * Uses the same mode as ExportInstructionTagsAction, with the third argument true instead of
     * false.
     */
    @Override
    public void performAction(ActionEvent evt) {
        // 1 selects instruction tags
        new ImportExportDialog(AdcSwingUtil.mainFrame(), 
                                1, true).setVisible(true);
    }
}
