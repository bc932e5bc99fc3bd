/*
 * Shows a modal property editor for a PeerSync object, titled with its type name, and delegates
 * the fields to a PeerSyncEditPanel. The constructor must run buildUi, then init, then refresh.
 * buildUi creates the buttons and option group, init applies permissions and binds option values,
 * and refresh loads the object's values into the panel and group. On OK a passing verify lets a
 * changed verification option be applied through UndoManager before the dialog is accepted and
 * disposed.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.PeerSync;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import unnamed.ActionRegistry;
import unnamed.ValueButtonGroup;

public class PeerSyncDialog extends BaseDialog {
    private PeerSyncEditPanel propertiesPanel;
    private PeerSync peerSync;
    private ValueButtonGroup verifyOption;
    private javax.swing.JRadioButton autoVerifyButton;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnHelp;
    private javax.swing.JRadioButton hotSwapButton;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton advice;
    private javax.swing.JPanel panel;

    public PeerSyncDialog(Window window, PeerSync ps) {
        super(window, ps.getTypeName() + " Properties", true, false);
        peerSync = ps;
        // Created before buildUi because the monitor button built there takes this panel.
        propertiesPanel = new PeerSyncEditPanel(peerSync);
        buildUi();
        init();
        refresh();
        ActionRegistry.registerHelp(getRootPane(), btnHelp, "PNET");
        // Hides the verification radios; their value is still loaded and saved on OK.
        panel.setVisible(false);
        pack();
    }

    private void init() {
        setDefaultButton(btnOk);
        // OK is disabled when the registry's access mode is 2 or project changes are not allowed;
        // the monitor button depends on data-view permission instead.
        btnOk.setEnabled(!(DeviceRegistry.getAccessMode() == 2) && ProjectContext.allowsProjectChange());
        advice.setEnabled(ProjectContext.allowsDataViewChange());
        setCancelButton(btnCancel);
        getContentPane().add(propertiesPanel, BorderLayout.CENTER);
        // Order matters here: automatic verification maps to 0 and hot swap to 1.
        verifyOption.setItems(Arrays.asList(autoVerifyButton, hotSwapButton), Arrays.asList(0, 1));
    }

    /**
     * Re-reads the object into the panel and selects the radio matching its stored option, so 1
     * selects hot swap; needs init to have bound the values first.
     */
    private void refresh() {
        propertiesPanel.setUpBindings();
        verifyOption.setNewValue(peerSync.getAutoVerifyOption());
    }

    private void buildUi() {
        verifyOption = new ValueButtonGroup();

        JPanel southPanel = new JPanel(new BorderLayout(0, 0));
        advice = new JButton(new MonitorAction(propertiesPanel));
        panel = new JPanel(new GridLayout(0, 1, 0, 5));
        autoVerifyButton = new JRadioButton("Automatic Module Verification");
        hotSwapButton = new JRadioButton("No Verification and Enable Hot Swap");

        JPanel pnlEast = new JPanel(new GridLayout(1, 0, 5, 0));
        btnOk = new JButton("OK");
        pnlEast.add(btnOk);
        btnOk.addActionListener((ActionEvent ev) -> {
            onOk();
        });
        btnCancel = new JButton("Cancel");
        pnlEast.add(btnCancel);
        btnHelp = new JButton("Help");
        pnlEast.add(btnHelp);
        btnCancel.addActionListener((ActionEvent e) -> {
            dispose();
        });

        southPanel.add(advice, BorderLayout.WEST);
        southPanel.add(pnlEast, BorderLayout.EAST);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        verifyOption.add(autoVerifyButton);
        autoVerifyButton.setBorder(null);
        autoVerifyButton.setMargin(new Insets(0, 0, 0, 0));
        verifyOption.add(hotSwapButton);
        hotSwapButton.setBorder(null);
        hotSwapButton.setMargin(new Insets(0, 0, 0, 0));
        panel.add(autoVerifyButton);
        panel.add(hotSwapButton);
        // Placed in NORTH so it sits above the properties panel that init puts in CENTER.
        getContentPane().add(panel, BorderLayout.NORTH);
    }

    private void onOk() {
        if (propertiesPanel.verify()) {
            // Example: an option loaded as 0 with the group now holding 1 gives new 1 and old 0,
            // so undo returns the object to 0. No undo step is recorded when the group reports no
            // change.
            if (verifyOption.isValueChanged()) {
                final int newVerifyOption = (Integer) verifyOption.getValue();
                final int oldVerifyOption = peerSync.getAutoVerifyOption();
                UndoManager.addStep(
                        () -> {
                            peerSync.setAutoVerifyOption(newVerifyOption);
                        },
                        () -> {
                            peerSync.setAutoVerifyOption(oldVerifyOption);
                        }
                );
            }
            // Reached only after verification passed; a failed verify keeps the dialog open and
            // unaccepted.
            propertiesPanel.isComplete();
            setAccepted(true);
            dispose();
        }
    }
}
