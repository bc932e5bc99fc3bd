/*
 * Opens the pen drive transfer dialog for the current project. The enabled state and tooltip are
 * worked out afresh when a project opens or closes and when its security scope changes.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PenDriveExportDialog;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;

public class FileTransferToPenDriveAction extends ModeGuardedAction {
    private static FileTransferToPenDriveAction INSTANCE = null;

    public static synchronized FileTransferToPenDriveAction getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileTransferToPenDriveAction();
        }
        return INSTANCE;
    }

    private String tipText = Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_TIP");

    protected FileTransferToPenDriveAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_MI"), new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_from_plc_usb.png")));
        putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_TO_PEN_DRIVE_MI"));
        putValue(SHORT_DESCRIPTION, tipText);
        ViewEventBus.register(ProjectStateEvent.class, e -> updateEnabled());
        ViewEventBus.register(ProjectScopeEvent.class, e -> updateEnabled());
        updateEnabled();
    }

    /**
     * Does nothing while blocked.
     */
    public void performAction(final ActionEvent e) {
        if (isBlocked()) {
            return;
        }
        (new PenDriveExportDialog(com.renlalio.apps.pac.util.ProjectContext.getProject())).show();
    }

    @Override
    public boolean shouldBeEnabled() {
        AdcProject project = com.renlalio.apps.pac.util.ProjectContext.getProject();
        // Checks run in order: no project, a CPU without portable project support, then write
        // permission. When all of them pass, status is the tipText reference itself.
        String status = project == null ? "no project is opened" :
                !project.getPlcConfig().getCpuModule().supportsPortableProject() ? "CPU does not support portable project" :
                        !project.getUserAccountList().isGeneralWriteAllowed() ? "of security" :
                                tipText;
        // The == tests rely on status being the same reference as tipText when every check passes.
        // A failure gives a tip such as <html>tip<br>Disabled because of security, and the method
        // returns false.
        String newTip = status == tipText ? tipText : "<html>" + tipText + "<br>Disabled because " + status;
        updateToolTip(newTip);
        return super.shouldBeEnabled() && newTip == tipText;
    }
}
