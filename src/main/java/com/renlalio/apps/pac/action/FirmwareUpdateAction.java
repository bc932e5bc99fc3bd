/*
 * Opens a CPU firmware upgrade panel over the main window. The panel receives suppliers for the
 * active device, its connection and the last used directory, plus a setter to store a new
 * directory. One shared action is created on demand.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.MainWindow;
import com.renlalio.apps.pac.plc.module.CpuFirmwareUpgradePanel;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.Resources;

public class FirmwareUpdateAction extends StatefulAction {

	// The singleton object
	private static FirmwareUpdateAction instance = null;
	

	public static synchronized FirmwareUpdateAction getInstance()
	{
		// Lazily creates the shared instance; synchronized so only one is built.
		return (instance == null) ? instance = new FirmwareUpdateAction() : instance;
	}
	
	protected FirmwareUpdateAction()
	{
		super(Resources.getText("apps/uilabels/AdcActions","UPDATE_FIRMWARE_MI"),
				new ImageIcon(Resources.loadImageResource("apps/images/flash.png")));
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_F));
		this.putValue("SHORTNAME", Resources.getText("apps/uilabels/AdcActions","UPDATE_FIRMWARE_BTN"));
		
	}

	@Override
	public void performAction(ActionEvent e) {
		
		// A new panel is built on every invocation. The lambdas run only when the panel calls
		// them, so they read the registry and settings at that moment rather than when the panel
		// is built.
		CpuFirmwareUpgradePanel fwu = new CpuFirmwareUpgradePanel(
			    MainWindow.getInstance(),
			    () -> com.renlalio.apps.pac.util.DeviceRegistry.getActiveDevice(),
			    () -> com.renlalio.apps.pac.util.DeviceRegistry.getDeviceConnection(),
			    () -> com.renlalio.apps.util.AppSettings.getLastDirectory(),
			    p -> com.renlalio.apps.util.AppSettings.setLastDirectory(p)
			);
	    fwu.setVisible(true);
		
	}
	
}
