/*
 * Opens the import/export dialog with mode 1 and false, for exporting instruction tags. The action
 * starts disabled and is bound to project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import unnamed.Resources;

/**
 * Action to open the tag exporter.
 * @see com.renlalio.apps.pac.tools.ImportExportDialog
 *
 */
public class ExportInstructionTagsAction extends StatefulAction {
    
    
    private static ExportInstructionTagsAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ExportInstructionTagsAction getInstance() {
        return instance == null
                ? (instance = new ExportInstructionTagsAction())
                : instance;
    }
    
    protected ExportInstructionTagsAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "EXPORT_INST_TAGS"));
        setEnabled(false);
        bindProjectPermission();
    }

    /**
     * The third argument is false here and true in ImportInstructionTagsAction; that flag is the
     * only difference between the two.
     */
    @Override
    public void performAction(ActionEvent evt) {
        // 1 selects instruction tags
        new ImportExportDialog(AdcSwingUtil.mainFrame(),
                                1, false).setVisible(true);
    }
}
