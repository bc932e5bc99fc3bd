/*
 * Opens the import/export dialog with mode 2 and false, for exporting rung comments. The action
 * starts disabled and is bound to project permissions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import unnamed.Resources;

/**
 * Action to open the rung comment exporter.
 * @see com.renlalio.apps.pac.tools.ImportExportDialog
 *
 */
public class ExportRungCommentsAction extends StatefulAction {
    
    
    private static ExportRungCommentsAction instance = null;

    /**
     * Synchronized lazy creation, so only one instance is ever built.
     */
    public static synchronized ExportRungCommentsAction getInstance() {
        return instance == null
                ? (instance = new ExportRungCommentsAction())
                : instance;
    }
    
    protected ExportRungCommentsAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "EXPORT_RUNG_COMMENTS"));
        setEnabled(false);
        bindProjectPermission();
    }

    /**
     * The third argument is false here and true in ImportRungCommentsAction; that flag is the only
     * difference between the two.
     */
    @Override
    public void performAction(ActionEvent evt) {
        // 2 selects rung comments
        new ImportExportDialog(AdcSwingUtil.mainFrame(),
                                2, false).setVisible(true);
    }
}
