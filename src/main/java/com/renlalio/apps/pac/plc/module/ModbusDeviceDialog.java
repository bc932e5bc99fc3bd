/*
 * Shows a modal property editor for a Modbus device and hands the field editing to a
 * ModbusDevicePanel. The dialog picks generic or P-Series labelling from the device's runtime
 * type. The constructor builds the panel and lays out the button bar and a hidden pair of
 * verification radio buttons, then loads the device's values into both and packs. The dialog stays
 * registered with AppStatus while open and unregisters once closed. On OK the panel must verify
 * first; only then is a changed verification option written through UndoManager, and the dialog
 * marks itself accepted and disposes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModbusPSeriesDevice;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ActionRegistry;
import unnamed.AppStatus;
import unnamed.ValueButtonGroup;

public class ModbusDeviceDialog extends BaseDialog implements PropertyChangeListener {
    private AdcModbusDevice device;
    private ModbusDevicePanel propertiesPanel;
    private ValueButtonGroup verifyOption;
    private boolean pSeries;

    public ModbusDeviceDialog(Window window, AdcModbusDevice device) {
        super(window, "Modbus Protocol Generic Device Properties", true, false);
        this.device = device;
        // Decided once from the runtime type; it selects both the title and the panel's P-Series
        // mode.
        pSeries = device instanceof AdcModbusPSeriesDevice;
        if (pSeries) {
            setTitle("Modbus Protocol P-Series Device Properties");
        }
        // The panel must exist before buildUi, because the monitor button built there is given
        // this panel.
        propertiesPanel = new ModbusDevicePanel(this.device, pSeries);

        buildUi();

        getContentPane().add(propertiesPanel, BorderLayout.CENTER);

        // Balanced by the windowClosed handler below; since both OK and Cancel end in dispose,
        // either path unregisters the listener.
        AppStatus.AddPropertyChangeListener(this);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent ev) {
                AppStatus.RemovePropertyChangeListener(ModbusDeviceDialog.this);
            }
        });
        // Loading comes after buildUi, since verifyOption is only created there.
        propertiesPanel.loadFromBean();
        verifyOption.setNewValue(device.getAutoVerifyOption());
        pack();
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
    }

    private void buildUi() {
        verifyOption = new ValueButtonGroup();

        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        JButton advice = new JButton(new MonitorAction(propertiesPanel));
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 5));

        JRadioButton autoVerifyButton = new JRadioButton("Automatic Module Verification");
        JRadioButton hotSwapButton = new JRadioButton("No Verification and Enable Hot Swap");
        // Pairs buttons with stored values in order: automatic verification stands for 0 and hot
        // swap for 1, so a device option of 1 selects hot swap.
        verifyOption.setItems(Arrays.asList(autoVerifyButton, hotSwapButton), Arrays.asList(0, 1));

        JPanel pnlEast = new JPanel(new GridLayout(1, 0, 5, 0));
        JButton btnOk = new JButton("OK");
        pnlEast.add(btnOk);
        btnOk.addActionListener((ActionEvent ae) -> {
            onOk();
        });
        setDefaultButton(btnOk);
        // OK stays disabled when the registry's access mode is 2 or the project refuses changes;
        // the monitor button is gated separately by data-view permission.
        btnOk.setEnabled(!(DeviceRegistry.getAccessMode() == 2) && ProjectContext.allowsProjectChange());
        advice.setEnabled(ProjectContext.allowsDataViewChange());

        JButton btnCancel = new JButton("Cancel");
        pnlEast.add(btnCancel);
        btnCancel.addActionListener((ActionEvent ae) -> {
            dispose();
        });
        setCancelButton(btnCancel);
        JButton btnHelp = new JButton("Help");
        pnlEast.add(btnHelp);

        ActionRegistry.registerHelp(getRootPane(), btnHelp, "MBUS_Device");

        southPanel.add(advice, BorderLayout.WEST);
        southPanel.add(pnlEast, BorderLayout.EAST);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        autoVerifyButton.setBorder(null);
        autoVerifyButton.setMargin(new Insets(0, 0, 0, 0));
        hotSwapButton.setBorder(null);
        hotSwapButton.setMargin(new Insets(0, 0, 0, 0));
        panel.add(autoVerifyButton);
        panel.add(hotSwapButton);
        // The verification radios are laid out but hidden, so the user never sees them; the option
        // is still loaded and, if the group reports a change, saved on OK.
        panel.setVisible(false);
        getContentPane().add(panel, BorderLayout.NORTH);
    }

    private void onOk() {
        // If verification fails, nothing is written and the dialog stays open and unaccepted.
        if (propertiesPanel.verify()) {
            // Example: a device loaded with option 0 whose group now holds 1 gives new 1 and old
            // 0, and the undo action restores 0. No undo step is recorded when the group reports
            // no change.
            if (verifyOption.isValueChanged()) {
                final int newVerifyOption = (Integer) verifyOption.getValue();
                final int oldVerifyOption = device.getAutoVerifyOption();
                UndoManager.addStep(
                        () -> {
                            device.setAutoVerifyOption(newVerifyOption);
                        },
                        () -> {
                            device.setAutoVerifyOption(oldVerifyOption);
                        }
                );
            }
            // Reached only after verification passed; its result is not used here.
            propertiesPanel.isComplete();

            setAccepted(true);
            dispose();
        }
    }
}
