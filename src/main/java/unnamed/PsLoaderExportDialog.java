/*
 * Dialog that collects a target .adprx path and an include-project choice, then builds a PSLoader
 * file. OK runs exportPsLoaderFile, which validates the path and asks before overwriting. Under a
 * progress dialog it has ProjectOpener fill a temporary folder, which is then zipped with the
 * PSLOADER signature. Browse picks the path and stores its folder in AppSettings, which also seeds
 * the field the next time. The project warning flag is static, so a "don't show again" choice
 * lasts for every dialog in the session.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DontShowAgainPanel;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PsLoaderExportDialog extends BaseDialog {

  /**
   * Shared by all instances; cleared once the user ticks "don't show again" in the warning.
   */
  private static boolean showProjectWarning = true;
  private JTextField pathField;
  private JCheckBox includeProjectBox;
  private JButton browseButton;
  private JButton okButton;

  public PsLoaderExportDialog(Window owner) {
    super(owner);
    initComponents();
    setTitle("PSLoader Export");
  }

  private void initComponents() {

    okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
    JButton helpButton = new JButton("Help");
    ActionRegistry.registerHelp(getRootPane(), helpButton, "PS_Loader_Utility");

    addButton(okButton);
    setDefaultButton(this.okButton);

    addButton(cancelButton);
    setCancelButton(cancelButton);

    addButton(helpButton);
    setResizable(false);
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    okButton.addActionListener(e -> exportPsLoaderFile(e));
    cancelButton.addActionListener(e -> dispose());

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    buttonPanel.setBorder(BorderFactory.createTitledBorder("Downloader Export Options"));
    getContentPane().add(buttonPanel, BorderLayout.CENTER);

    includeProjectBox = new JCheckBox("Include User Project");
    includeProjectBox.addActionListener(e ->
    {
      // Warns only when the box has just been unticked.
      if (showProjectWarning && !includeProjectBox.isSelected())
      {
        DontShowAgainPanel panel = new DontShowAgainPanel("Warning: Project upload and monitoring will be unavailable when not including the project.");
        JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), panel, "Warning", JOptionPane.WARNING_MESSAGE);
        showProjectWarning = !panel.isDontShowAgain();
      }
    });

    // setSelected fires no action event, so this default does not trigger the warning.
    includeProjectBox.setSelected(true);
    buttonPanel.add(includeProjectBox,
      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 10, 8, 5), 0, 0));

    // Add Directory Input Controls
    buttonPanel.add(new JLabel("Save Location"),
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 10, 5, 5), 0, 0));

    browseButton = new JButton("Browse");
    browseButton.addActionListener(e -> browseForFile(e));
    pathField = new JTextField();
    pathField.setColumns(40);
    // Read-only, so the path changes only through Browse.
    pathField.setEditable(false);
    // A trailing .adpro on the project file name is replaced with .adprx, or .adprx is appended
    // when absent: "Line1.adpro" and "Line1" both become "Line1.adprx".
    pathField.setText(Path.of(AppSettings.getPslExportPath(),
      AdcSystem.TV().getFileName().replaceFirst("(.adpro)?$", ".adprx")).toString());
    buttonPanel.add(pathField,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 20, 10, 5), 0, 0));
    buttonPanel.add(browseButton,
        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 5, 10, 10), 0, 0));
    pack();
  }

  /**
   * Prompts user to browse to a saved location.
   */
  private void browseForFile(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("Select Location");
    chooser.setApproveButtonText("Select");
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setSelectedFile(new File(pathField.getText()));

    // Create a file filter
    FileNameExtensionFilter filter = new FileNameExtensionFilter(
       "PSLoader File(s)", "adprx");
    chooser.setFileFilter(filter);

    // Show it.
    if (chooser.showOpenDialog(AdcSwingUtil.mainFrame()) == JFileChooser.APPROVE_OPTION) {
      File chosenFile = chooser.getSelectedFile();

      //Add extension if non-existing for warning dialog
      if (!chosenFile.isDirectory()) {
        String extension = ".adprx";
        String chosenFilePath = chosenFile.getAbsolutePath();
        // Adding the extension here means the overwrite check in exportPsLoaderFile tests the name
        // that is actually written.
        if (!chosenFilePath.endsWith(extension)) {
          chosenFile = new File(chosenFilePath + extension);
        }
        pathField.setText(chosenFile.getAbsolutePath());
        // Remembers the folder as the default path for the next dialog.
        AppSettings.setPslExport(chosenFile.getParent());
      }
    }
  }

  /**
   * Start CPU project upload and create the PSLoader zip file.
   * @param event Is used to retrieve the window by getting the source.
   */
  private void exportPsLoaderFile(final ActionEvent event) {
    String path = pathField.getText();
    if (path.isEmpty()) {
      Dialogs.showError("A valid file path is required.", "Error");
      return;
    }

    // Warn if file exists in path location.
    Path filePath = Path.of(path);
    // The zip cannot replace a directory at that path, so the export stops.
    if (Files.isDirectory(filePath)) {
      JOptionPane.showMessageDialog(AdcSwingUtil.mainFrame(), "The file name exists as a directory", "Error",
        JOptionPane.ERROR_MESSAGE);
      return; //Must give valid path
    }
    else if (Files.exists(filePath)) {
      int response = JOptionPane
        .showConfirmDialog(AdcSwingUtil.mainFrame(), "File already exists. Do you want to overwrite the file?",
            "Warning", JOptionPane.OK_CANCEL_OPTION);
      if (response != JOptionPane.OK_OPTION) {
        return;
      }
    }

    // Read on the event thread before the background task starts.
    boolean fullExport = includeProjectBox.isSelected();

    ProgressDialog.runWithProgress(this, "Exporting PSLoader Files...", true, () -> {
      File tempDir = null;
      // A separate copy, because the lambda reassigns it while path must stay effectively final.
      String pslPath = path;
      // The window holding the OK button, used as the parent for open and for the failure message.
      Component root = SwingUtilities.getRoot((Component)event.getSource());
      try {
        tempDir = Files.createTempDirectory("psl").toFile();
        // A false result falls through to the failure message.
        if (new ProjectOpener().open(root, tempDir, AdcSystem.TV(), fullExport, 2)) {
          // The extension is removed without regard to case and re-added in lower case:
          // "Plant.ADPRX" becomes "Plant.adprx", and "Plant" becomes "Plant.adprx".
          if (pslPath.toLowerCase().endsWith(".adprx")) {
            pslPath = pslPath.substring(0, pslPath.length() - ".adprx".length());
          }
          String exportPath = pslPath + ".adprx";
          // A zero result means success and skips the failure message; the finally below still
          // removes the temporary folder.
          if (ZipUtils.zipDirectoryToFile(tempDir.getPath(), exportPath, ZipUtils.FileSignature.PSLOADER) == 0) {
            return;
          }
        }
      }
      catch (Exception e1) {
        ErrorLogger.log(e1);
      }
      finally {
        FileUtils2.deleteRecursive(tempDir);
      }
      // Reached when open fails, zipping returns nonzero, or an exception was logged.
      JOptionPane.showMessageDialog(root, "Failed to create the file.", "Error", JOptionPane.ERROR_MESSAGE);
    });
    dispose();
  }
}
