/*
 * Opens a file transfer dialog for EDS library import through a shared import/export handler. A
 * single instance is created lazily, and the handler also supplies its icon.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.util.AdcSwingUtil;

import unnamed.ErrorLogger;
import unnamed.Resources;
import unnamed.ImportExportHandler;
import unnamed.FileTransferDialog;
import unnamed.ImportExportHandlers;

/**
 * Action enabling import of an EDS library.
 */
public class ImportEdsLibraryAction extends ProjectRequiredAction {
    private static ImportEdsLibraryAction instance = null;

    /**
     * Set during class initialisation, before getInstance can run the constructor that reads its
     * icon path.
     */
    private static ImportExportHandler edsLibrary = ImportExportHandlers.getDefault();

    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static synchronized ImportEdsLibraryAction getInstance() {
        if (instance == null) {
            instance = new ImportEdsLibraryAction();
        }

        return instance;
    }

    private ImportEdsLibraryAction() {
        // The label is a fixed string rather than a resource lookup.
        super("Import EDS Library...", new ImageIcon(Resources.loadImageResource(edsLibrary.getIconPath())));
    }

    @Override
    public void performAction(ActionEvent evt) {
        // Any exception raised while building the dialog is logged and not passed to the caller.
        try {
            new FileTransferDialog(AdcSwingUtil.activeWindow(), true, edsLibrary);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
