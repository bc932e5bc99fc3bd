/*
 * Modal dialog that collects the options for a system debug report: whether to include the
 * project, whether to include system information, and the folder to save to. Pressing OK creates
 * the folder if needed, closes the dialog, and starts a DebugBundleTask under a progress dialog.
 * Pressing Cancel closes the dialog without doing anything. All of this happens from the
 * constructor, which shows the dialog and blocks until it closes.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * Creates a dialog which lets the user choose what to include in a system debug report and where to save it.
 */
public class SystemReportDialog extends BaseDialog {

    /**
     * Static, so every dialog opened later in the session starts with the last folder accepted by
     * OK; it starts as the file system view's home directory.
     */
    private static Path defaultSaveDir = FileSystemView.getFileSystemView().getHomeDirectory().toPath();
    private JTextField saveLocation;
    private JButton helpButton;
    private JButton okButton;

    /**
     * Creates a dialog to gather the information needed to create a debug report.
     *
     * @param frame the parent frame to be blocked by this dialog.
     */
    public SystemReportDialog(Window frame) {
        super(frame);

        initComponents();

        // Modality must be set before setVisible, so the constructor blocks there until the dialog
        // is disposed.
        setModal(true);
        setDefaultButton(okButton);

        setTitle(Resources.getText("apps/uilabels/AdcActions", "HELP_BUILD_DEBUG"));
        LegacyHmiApp.bindHelp(getRootPane(), helpButton, "SYSTEM_DEBUG_REPORT");

        saveLocation.setText(defaultSaveDir.toString());

        pack();
        setVisible(true);
    }

    private void chooseSaveLocation() {
        // The chooser opens at whatever path is typed in the field. Only directories can be
        // picked, and cancelling leaves the field unchanged.
        JFileChooser chooser = new JFileChooser(saveLocation.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(AdcSwingUtil.mainFrame()) == JFileChooser.APPROVE_OPTION) {
            File dir = chooser.getSelectedFile();
            if (dir != null) {
                saveLocation.setText(dir.getAbsolutePath());
            }
        }
    }

    private void initComponents() {
        JPanel fileOptionsPanel = new JPanel(new GridBagLayout());
        fileOptionsPanel.setBorder(new CompoundBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Debug File Options",
                TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(10, 10, 10, 10)));

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonsPanel.add(buttons);

        okButton = new JButton("OK");
        buttons.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(event -> dispose());
        buttons.add(cancelButton);

        helpButton = new JButton("Help");
        buttons.add(helpButton);

        // Both checkboxes start selected and are read only when OK is pressed.
        JCheckBox includeProject = new JCheckBox("Include Project with Debug Information");
        includeProject.setSelected(true);
        fileOptionsPanel.add(includeProject, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        JCheckBox includeSystemInfo = new JCheckBox("Include System Information");
        includeSystemInfo.setSelected(true);
        fileOptionsPanel.add(includeSystemInfo, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Files.createDirectories also creates missing parent folders and does not fail if the
        // folder already exists. If it fails, an error is shown and the dialog stays open so the
        // user can choose another folder.
        okButton.addActionListener(event -> {
            Path saveDir = Path.of(saveLocation.getText());
            try {
                Files.createDirectories(saveDir);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(SystemReportDialog.this, "Failed to create system report folder", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            dispose();
            // The folder is remembered only after it was created successfully.
            defaultSaveDir = saveDir;
            // The dialog is disposed before the task starts, so the modal dialog is no longer open
            // while the progress dialog runs. The task runs off the event thread, where it hears
            // the read of the CPU's project.
            ProgressDialog.runInBackground(null, "Creating System Report...", true,
                    new DebugBundleTask(includeProject.isSelected(), includeSystemInfo.isSelected(), saveDir)
            );
        });

        fileOptionsPanel.add(new JLabel("Save Location"), new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));

        saveLocation = new JTextField();
        saveLocation.setColumns(25);
        fileOptionsPanel.add(saveLocation, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));

        JButton browse = new JButton("Browse...");
        browse.addActionListener(event -> chooseSaveLocation());
        fileOptionsPanel.add(browse, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The options panel fills the centre and the right-aligned OK, Cancel and Help buttons sit
        // at the bottom, 10 pixels below it.
        getContentPane().setLayout(new BorderLayout(0, 10));
        getContentPane().add(fileOptionsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
    }
}
