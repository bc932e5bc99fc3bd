/*
 * Starts the controller simulator through SimulatorLauncher and connects to it, like a connection
 * to a real CPU. The simulator's host comes from the SIMULATOR_HOST setting. The same license
 * check as for a real connection applies; the action is disabled while online.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.launcher.SimulatorLauncher;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.AdcVersions;
import unnamed.AppStatus;
import unnamed.LicenseValidator;
import unnamed.ResourceLoader;

public class ConnectSimulatorAction extends StatefulAction implements PropertyChangeListener {

    private static ConnectSimulatorAction instance = null;

    public static synchronized ConnectSimulatorAction getInstance() {
        if (instance == null) {
            instance = new ConnectSimulatorAction();
        }
        return instance;
    }

    protected ConnectSimulatorAction() {
        super("Connect Simulator", new ImageIcon(ResourceLoader.loadImageResource("apps/images/connect.png")));
        putValue("SHORTNAME", "Simulator");
        putValue(Action.SHORT_DESCRIPTION, "Start the CPU simulator and connect to it");
        setEnabled(!AppStatus.isOnline());
        AppStatus.AddPropertyChangeListener(this);
    }

    @Override
    public void performAction(ActionEvent e) {
        String projName = AdcVersions.getProjectCode();
        if (projName == null || !LicenseValidator.isValid(projName))
            return;
        int port;
        try {
            port = SimulatorLauncher.getInstance().launch(AdcSystem.Target.PROGRAM);
        } catch (IOException ex) {
            Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "The simulator could not be started: " + ex.getMessage(), "Error");
            return;
        }
        if (port == 0) {
            Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(), "No simulator command and port are set.", "Error");
            return;
        }
        AdcProjectLink link = new AdcProjectLink(AppSettings.getString("SIMULATOR_HOST", "localhost"));
        link.setSimulatorMode(true);
        link.setPortNumber(port);
        PlcConnectDialog.showConnectDialog(AdcSwingUtil.mainFrame(), link, (source, connected, reason) -> {
            if (reason == 0)
                DeviceRegistry.registerDevice(ProjectContext.getProject(), (AdcProjectLink) connected);
        });
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("Online".equals(evt.getPropertyName()))
            setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
    }
}
