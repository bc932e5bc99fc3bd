/*
 * Modal dialog that asks for a base folder and exports the project to it, inside a sub-folder
 * named after the effective part number of admin module (0, 1, 0). show builds the dialog and
 * blocks while it is open. actionPerformed routes the close, browse and transfer buttons. Transfer
 * first checks or creates the target folder through prepareTargetDirectory. It then runs the
 * export on a new thread, which disposes the dialog on success and restores the cursor on failure.
 * The checkbox decides whether the user project is included.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.formline.FormLine;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import unnamed.LegacyHmiApp;
import unnamed.ProjectOpener;
import unnamed.Resources;

/**
 * Dialog displayed to transfer the project to a USB drive, into a
 * sub-folder named after the module's part number.
 *
 */
public class PenDriveExportDialog implements ActionListener {

    /**
     * Created in show; actionPerformed matches event sources against these by identity, so show
     * must run before any event arrives.
     */
    private BaseDialog dialog;
    private JButton closeButton,
            helpButton,
            transferButton,
            browseButton;
    private FormLine fileNameField;
    private JCheckBox includeUserProjectCheckBox;

    private final AdcProject project;
    /**
     * Set by prepareTargetDirectory just before the export thread starts, and read by that thread.
     */
    private File targetDirectory;

    public PenDriveExportDialog(AdcProject project) {
        this.project = project;
    }

    /**
     * The dialog is modal, so setVisible at the end blocks until close or a successful export
     * disposes it.
     */
    public void show() {
        dialog = new BaseDialog(AdcSwingUtil.mainFrame());
        dialog.setTitle(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_TO_TITLE"));
        dialog.setModal(true);
        dialog.setResizable(false);

        helpButton = new JButton(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "HELP"));
        // The help button gets no listener of this class; attachHelp at the end wires it to its
        // topic.
        dialog.addButton(helpButton);

        closeButton = new JButton(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "CLOSE"));
        closeButton.addActionListener(this);
        dialog.addButton(closeButton);
        dialog.setCancelButton(closeButton);

        transferButton = new JButton(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "TRANSFER"));
        transferButton.addActionListener(this);
        dialog.addButton(transferButton);
        dialog.setDefaultButton(transferButton);

        JPanel mainPanel = new JPanel(new GridBagLayout());

        JPanel toPanel = new JPanel(new GridBagLayout());

        fileNameField = new FormLine(16);
        fileNameField.setLabel(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_TO_FILE_NAME"));

        toPanel.add(fileNameField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
        toPanel.add(fileNameField.getInputComponent(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        browseButton = new JButton(Resources.getText("apps/uilabels/AdcPenDriveTransfer", "BROWSE"));
        browseButton.addActionListener(this);
        toPanel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
        includeUserProjectCheckBox = new JCheckBox("Include User Project");
        // Selected by default, so the user project is included unless it is cleared.
        includeUserProjectCheckBox.setSelected(true);
        toPanel.add(includeUserProjectCheckBox, new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

        mainPanel.add(toPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));

        dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

        LegacyHmiApp.attachHelp(dialog.getRootPane(), helpButton, "XFER_TO_USB_DRIVE");

        dialog.pack();
        dialog.setVisible(true);
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        if (evt.getSource() == closeButton) {
            dialog.dispose();
        } else if (evt.getSource() == transferButton) {
            // An invalid or uncreatable folder leaves the dialog open with its error shown and
            // starts nothing.
            if (!prepareTargetDirectory()) {
                return;
            }
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The export runs off the event thread and the wait cursor stays until it returns; on
            // failure the dialog stays open so the user can retry.
            Thread thread = new Thread(() -> {
                if (new ProjectOpener().exportToDrive(dialog, targetDirectory, project, includeUserProjectCheckBox.isSelected(), 1)) {
                        dialog.dispose();
                    } else {
                        dialog.setCursor(Cursor.getDefaultCursor());
                    }
            });
            thread.start();
        } else if (evt.getSource() == browseButton) {
            // invoke the common directory chooser
            File selectedDir = SwitchInputField.chooseDirectory(AdcSwingUtil.mainFrame());
            // Cancelling the chooser gives null and leaves the typed folder as it is.
            if (selectedDir != null) {
                fileNameField.setValue(selectedDir.getPath());
            }
        }
    }

    /**
     * Resolves and prepares the export folder. For example, base E:\ with part number P gives
     * E:\P, which is reused if it already exists or else created with its parents. An empty field
     * reports NO_FOLDER, and a failed validateDirectory returns false with no message added here.
     */
    private boolean prepareTargetDirectory() {
        String title = Resources.getText("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_TO_TITLE");
        Object folder = fileNameField.getValue();
        if (folder == null || String.valueOf(folder).isEmpty()) {
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), Resources.getText("apps/uilabels/AdcPenDriveTransfer", "NO_FOLDER"), title);
            return false;
        }
        File baseDirectory = new File(String.valueOf(folder));
        if (!SwitchInputField.validateDirectory(baseDirectory, AdcSwingUtil.mainFrame())) {
            return false;
        }
        final String partNumber = project.getPlcConfig().getAdminModule(0, 1, 0).getEffectivePartNumber();
        this.targetDirectory = new File(baseDirectory , partNumber);
        if (targetDirectory.isDirectory() || targetDirectory.mkdirs()) {
            return true;
        }
        // mkdirs failed, so the part number is shown in CREATE_FAILED.
        Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                Resources.getText("apps/uilabels/AdcPenDriveTransfer", "CREATE_FAILED", partNumber),
                title);

        return false;
    }

}
