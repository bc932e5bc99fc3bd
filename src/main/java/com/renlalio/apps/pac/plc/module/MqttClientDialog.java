/*
 * Shows a modal property editor for an MQTT client. It uses the configuration panel when the VCI1
 * firmware feature is on and the plain device panel otherwise. setClient, called from the
 * constructor, picks the panel, builds the layout through buildUi, applies permissions and binds
 * the verification radios to option values. The constructor then loads the client's values,
 * registers help and hides the verification controls. On OK the panel's verify must pass before a
 * changed verification option is applied through UndoManager and the dialog is accepted and
 * disposed.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcMQTTClient;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ActionRegistry;
import unnamed.FirmwareFeatures;
import unnamed.ValueButtonGroup;

public class MqttClientDialog extends BaseDialog {
    /**
     * Declared as MqttDevicePanel but may hold an MqttConfigPanel, as chosen in setClient.
     */
    private MqttDevicePanel propertiesPanel;
    private AdcMQTTClient client;
    private ValueButtonGroup verifyOption;
    private javax.swing.JRadioButton autoVerifyButton;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnHelp;
    private javax.swing.JButton advice;
    private javax.swing.JRadioButton hotSwapButton;
    private javax.swing.JButton btnOk;
    private javax.swing.JPanel panel;

    public MqttClientDialog(Window window, AdcMQTTClient client) {
        // Only the owner window is passed up; title, modality and resizability are set in
        // setClient instead.
        super(window);
        setClient(client);
        // Must follow setClient, which creates both the panel and the option group.
        propertiesPanel.loadFromBean();
        verifyOption.setNewValue(this.client.getAutoVerifyOption());

        ActionRegistry.registerHelp(getRootPane(), btnHelp, "MQTT_Scanner_Config");
        // Both radios and their container are hidden, so the verification choice is loaded and
        // saved but never shown.
        autoVerifyButton.setVisible(false);
        hotSwapButton.setVisible(false);
        panel.setVisible(false);
        pack();
    }

    private void setClient(AdcMQTTClient client) {
        this.client = client;
        if (FirmwareFeatures.Feature.VCI1.isEnabled()) {
            // Either panel takes this dialog as its owner along with the client.
            propertiesPanel = new MqttConfigPanel(this, client);
        } else {
            propertiesPanel = new MqttDevicePanel(this, client);
        }
        buildUi();

        setTitle("MQTT Client Properties");
        setModal(true);
        setDefaultButton(btnOk);

        // OK is disabled when the registry's access mode is 2 or project changes are not allowed;
        // the monitor button depends only on data-view permission.
        btnOk.setEnabled(!(DeviceRegistry.getAccessMode() == 2) && ProjectContext.allowsProjectChange());
        advice.setEnabled(ProjectContext.allowsDataViewChange());
        setCancelButton(btnCancel);

        getContentPane().add(propertiesPanel, BorderLayout.CENTER);

        setResizable(false);
        // Maps buttons to values in order: automatic verification is 0 and hot swap is 1; the
        // buttons were already added to the group in buildUi.
        verifyOption.setItems(Arrays.asList(autoVerifyButton, hotSwapButton), Arrays.asList(0, 1));
        // Selects the button matching the client's stored option, so a value of 1 selects hot
        // swap.
        verifyOption.setNewValue(client.getAutoVerifyOption());
    }

    /**
     * Delegates to whichever panel setClient chose; onOk uses it as the gate before any write.
     */
    public boolean verify() {
        return propertiesPanel.verify();
    }

    private void buildUi() {
        verifyOption = new ValueButtonGroup();
        JPanel southPanel = new JPanel(new GridBagLayout());
        btnHelp = new JButton("Help");
        btnCancel = new JButton("Cancel");
        btnOk = new JButton("OK");
        // Reads propertiesPanel, so buildUi is only valid after setClient has assigned it.
        advice = new JButton(new MonitorAction(propertiesPanel));
        panel = new JPanel(new BorderLayout(0, 3));
        autoVerifyButton = new JRadioButton("Automatic Module Verification");
        hotSwapButton = new JRadioButton("No Verification and Enable Hot Swap");

        btnCancel.addActionListener((ActionEvent ae) -> {
            dispose();
        });

        btnOk.addActionListener((ActionEvent ae) -> {
            onOk();
        });

        southPanel.add(advice, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        JPanel pnlEast = new JPanel(new GridLayout(1, 0));
        // The east cell gets horizontal weight 1 and the monitor cell 0, so extra width goes east,
        // keeping the monitor button at the left and the OK/Cancel/Help row at the right.
        southPanel.add(pnlEast, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        pnlEast.add(btnOk);
        pnlEast.add(btnCancel);
        pnlEast.add(btnHelp);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        verifyOption.add(autoVerifyButton);
        autoVerifyButton.setBorder(null);
        autoVerifyButton.setMargin(new Insets(0, 0, 0, 0));
        verifyOption.add(hotSwapButton);
        hotSwapButton.setBorder(null);
        hotSwapButton.setMargin(new Insets(0, 0, 0, 0));

        panel.add(autoVerifyButton, BorderLayout.NORTH);
        panel.add(hotSwapButton, BorderLayout.SOUTH);
        getContentPane().add(panel, BorderLayout.NORTH);
    }

    private void onOk() {
        if (verify()) {
            // Example: loaded with 0 and the group now holding 1, the client is set to 1 with an
            // undo restoring 0. No undo step is recorded when the group reports no change.
            if (verifyOption.isValueChanged()) {
                final int newVerifyOption = (Integer) verifyOption.getValue();
                final int oldVerifyOption = client.getAutoVerifyOption();
                UndoManager.addStep(
                        () -> {
                            client.setAutoVerifyOption(newVerifyOption);
                        },
                        () -> {
                            client.setAutoVerifyOption(oldVerifyOption);
                        }
                );
            }
            // Reached only after verification succeeds; a failed verify leaves the dialog open and
            // unaccepted.
            propertiesPanel.isComplete();
            setAccepted(true);
            dispose();
        }
    }
}
