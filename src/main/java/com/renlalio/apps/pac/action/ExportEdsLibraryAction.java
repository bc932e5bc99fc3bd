/*
 * Lazily created singleton menu action that opens a file transfer dialog over the active window.
 * It uses the default import/export handler, which also supplies the action's icon path. The
 * action starts disabled.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ErrorLogger;
import unnamed.Resources;
import unnamed.ImportExportHandler;
import unnamed.ImportExportHandlers;
import unnamed.FileTransferDialog;

public class ExportEdsLibraryAction extends StatefulAction {

	private static ExportEdsLibraryAction instance = null;
	/**
	 * A static field, so it is set when the class loads, before the private constructor reads its
	 * icon path.
	 */
	private static ImportExportHandler iconResources = ImportExportHandlers.getDefault();
	
	public static synchronized ExportEdsLibraryAction getInstance() {
		if (instance == null) {
			instance = new ExportEdsLibraryAction();
		}
		
		return instance;
	}

	private ExportEdsLibraryAction() {
		super(
				"Export EDS Library...",
				new ImageIcon(Resources.loadImageResource(iconResources.getIconPath())));
		setEnabled(false);
		bindProjectPermission();
	}

	
	@Override
	public void performAction(ActionEvent e) {		
		try {
			// Any exception from building the dialog is logged and not passed to the caller.
			new FileTransferDialog(AdcSwingUtil.activeWindow(), false, iconResources);			
		} catch (Exception ex) {
			ErrorLogger.log(ex);			
		}
	}
}
