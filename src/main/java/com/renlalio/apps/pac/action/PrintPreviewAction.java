/*
 * Opens the project print dialog, with the current task preselected, and shows the preview of the
 * chosen pages at once; closing the preview leaves the dialog open to change the choice.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.print.PrintTaskDialog;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class PrintPreviewAction extends StatefulAction {

    private static PrintPreviewAction instance = null;

    public static synchronized PrintPreviewAction getInstance() {
        if (instance == null) {
            instance = new PrintPreviewAction();
        }
        return instance;
    }

    protected PrintPreviewAction() {
        super("Print Preview...");
    }

    @Override
    public void performAction(ActionEvent e) {
        if (ProjectContext.getProject() == null)
            return;
        PrintTaskDialog dialog = new PrintTaskDialog(AdcSwingUtil.mainFrame(), ProjectContext.getTask());
        // Runs once the modal dialog is showing and has loaded its options.
        SwingUtilities.invokeLater(dialog::preview);
        dialog.setVisible(true);
    }
}
