/*
 * Menu action that closes the open project and then opens the pen drive transfer dialog, unless a
 * mode flag blocks it. The work runs on a new thread through a throwaway CloseProjectAction whose
 * close hook is extended to show the dialog.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.plc.PenDriveTransferDialog;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.Resources;

/**
 * Action for a file transfer with a pen drive.
 */

public class FileTransferUsbAction extends ModeGuardedAction {

	private static FileTransferUsbAction instance = null;

	/**
	 * The singleton accessor for pen drive transfers
	 *
	 * @return the singleton instance.
	 */
	public static synchronized FileTransferUsbAction getFileTransferUsbInstance() {
		return (instance == null ? instance = new FileTransferUsbAction() : instance);
	}

	protected FileTransferUsbAction() {

		super(Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_MI"),
				new ImageIcon(Resources.loadImageResource("apps/images/transfer_proj_to_plc_usb.png")));

		// SHORTNAME repeats the menu label, and the tooltip comes from its own resource key.
		putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_MI"));
		putValue(SHORT_DESCRIPTION, Resources.getText("apps/uilabels/AdcActions", "FILE_TRANSFER_FR_PEN_DRIVE_TIP"));
	}

	@Override
	public void performAction(ActionEvent e) {

   	// Do nothing if a mode flag blocks this action
    if (isBlocked()) {
       return;
    }

		// The dialog is opened only inside doCloseProject, after the default close work, so it
		// appears only when closeProject reaches that hook.
		new Thread() {
			@Override
			public void run() {
				new CloseProjectAction("", null) {

					@Override
					protected void doCloseProject(AdcProject projectToClose,
							ActionEvent e) {
										// Do the default processing.
										super.doCloseProject(projectToClose, e);
										// Start the dialog.
										new PenDriveTransferDialog().showDialog();

					}
				}.closeProject(e);
			}
		}.start();
		}
		}
