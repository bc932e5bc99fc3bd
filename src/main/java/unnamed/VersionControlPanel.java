/*
 * Settings panel where the user turns version control for the current project on or off and picks
 * a repository directory. The checkbox and the browse button both lead to refreshState. It enables
 * the path controls, checks the path against the checklist and shows a warning when the project
 * file lies outside that path. The owner calls applyChanges to act on the edits: it confirms a
 * move, creates a repository when needed, asks before disabling one and marks the project dirty.
 * hasChanges, validateChecklist and the getters let the owner read the panel's state.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.IconFileChooser;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Settings page used to control the version control parameters for a project.
 */
public class VersionControlPanel extends JPanel
{
  /**
   * Shared zero insets for the controls that need no padding.
   */
  private final static Insets noInsets = new Insets(0, 0, 0, 0);

  private AdcProject         project;
  private JPanel             mainPanel;
  private RepositoryChecklistPanel checklist;
  private JCheckBox          versionControlCheck;
  private JTextField         pathField;
  private JButton            browseButton;
  /**
   * Loaded once per panel; refreshState shows it whenever the project file lies outside the chosen
   * path.
   */
  private String             moveMessage = Resources.getText("apps/uilabels/AdcVersionControl", "PROJ_MOVE_MSG");

  private JLabel  moveWarningLabel = new JLabel("");

  public VersionControlPanel()
    {
    super(new BorderLayout());

    setBorder(new EmptyBorder(10, 10, 10, 10));
    setPreferredSize(new Dimension(480, 310));
    project = ProjectContext.getProject();

    mainPanel = new JPanel(new GridBagLayout());
    add(mainPanel, BorderLayout.NORTH);

    // Set up a check box for enabling/disabling version control
    versionControlCheck = new JCheckBox("Enable project version control");
    // Starts from the project's stored setting, so an unchanged box means no change to that flag.
    versionControlCheck.setSelected(project.isVersionControlled());
    // Each toggle re-runs refreshState to update the enabled state, the checklist and the warning.
    versionControlCheck.addActionListener(e -> refreshState());
    mainPanel.add(versionControlCheck,
                  new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         noInsets, 0, 0));

    JLabel label = new JLabel("Repository Location");
    label.setFont(AdcSwingUtil.defaultFont().deriveFont(10f));
    mainPanel.add(label,
                  new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(5, 20, 0, 0), 0, 0));

    // The path field is not editable; a path is given to it through the browse button.
    pathField = new JTextField(20);
    String currentPath = project.getVersionControlPath();
    // A null stored path is shown as an empty field; applyChanges treats the two as equal.
    pathField.setText(currentPath != null ? currentPath : "");
    // The text can only come from the browse dialog, never from typing.
    pathField.setEditable(false);
    mainPanel.add(pathField,
                  new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(3, 20, 0, 5), 0, 0));

    // Keep the browse button at a fixed, compact size.
    browseButton = new JButton("Browse");
    browseButton.addActionListener(e -> browsePath());
    // Fixed preferred size; with NONE fill and zero weight the button does not grow with the
    // panel.
    browseButton.setPreferredSize(new Dimension(80, 25));
    mainPanel.add(browseButton,
                  new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                         noInsets, 0, 0));

    // Present the check list information panel that shows the conditions for a git repository and which ones are
    // met. Wrap it in a titled border so it's a bit more clear what we're doing with this.
    checklist = new RepositoryChecklistPanel();
    checklist.setBorder(BorderFactory.createTitledBorder("Repository Checklist"));
    mainPanel.add(checklist,
                  new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                         new Insets(15, 20, 0, 0), 0, 0));

    // The move warning label will sit right below the checklist and present a warning if the project file is not
    // located under the repository location.
    mainPanel.add(moveWarningLabel,
                  new GridBagConstraints(1, 5, 3, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                         new Insets(8, 22, 0, 0), 0, 0));

    // Run once here so the enabled state, checklist and warning match the loaded settings.
    refreshState();
    }

  /**
   * Performs an update on the UI so the path control fields and checklist are
   * both enabled/disabled and updated base on the way the value of the enable
   * version control field has been changed.
   */
  public void refreshState()
    {
    // Disabling only greys out the path controls; the path text itself is kept.
    boolean enabled = versionControlCheck.isSelected();
    pathField.setEnabled(enabled);
    browseButton.setEnabled(enabled);
    // The result is not used here; validateChecklist returns the result of this same call.
    checklist.validateLocation(pathField);
    String filePath = project.getPathName();
    // This is a plain string prefix test. A project at "/work/Plant.adpro" with the path
    // "/repos/main" shows the warning. An empty path field is a prefix of every path, so it never
    // shows one.
    if (filePath != null && project.isSavable() && !filePath.startsWith(pathField.getText()))
      moveWarningLabel.setText(moveMessage);
    else moveWarningLabel.setText("");
    }

  /**
   * Opens a directory chooser and, if a directory is selected, puts its path
   * into the path field and refreshes the state.
   */
  private void browsePath()
    {
    // A non-empty path is used as the chooser's starting location; an empty one passes null.
    String relPath = pathField.getText().trim();
    IconFileChooser chooser = new IconFileChooser(relPath.length() > 0 ? relPath : null, Resources.loadImageResource("apps/images/versioncontrol/git_logo.png"), true);
    chooser.setFileSelectionMode(IconFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Select new or existing repository location");
    if (chooser.showDialog(AdcSwingUtil.activeWindow(), "Select") == IconFileChooser.APPROVE_OPTION) {
      File selected = chooser.getSelectedFile();
      // Cancelling, or getting no file back, leaves the field and the state as they were.
      if (selected != null) {
        pathField.setText(selected.getPath());
        refreshState();
        }
      }
    }

  /**
   * Performs an actual state change in the underlying project data structure
   * based on any changes that were found to have occurred. This may result in
   * the creation of a new repository.
   * @return true if any changes were actually made, false if no changes were
   *         made
   */
  public boolean applyChanges()
    {
    // The stored project settings are compared with the panel's values to decide whether anything
    // needs doing.
    boolean controlledBefore = project.isVersionControlled();
    boolean controlledAfter = versionControlCheck.isSelected();
    String pathBefore = project.getVersionControlPath();
    // A null stored path counts as equal to an empty field, so an unconfigured project with the
    // box unchanged and an empty field reports no change and returns false.
    String pathAfter = pathField.getText();

    // return false now if no changes have been made.
    if (controlledBefore == controlledAfter &&
        (pathBefore == null && pathAfter.equals("") || (pathBefore != null && pathBefore.equals(pathAfter))))
      return false;

    // check to see if have a savable project with a file path outside the repository location
    String filePath = project.getPathName();
    // This is the same prefix test as refreshState, but applied only when enabling. Declining
    // returns false before any repository is created.
    if (controlledAfter && filePath != null && project.isSavable() && !filePath.startsWith(pathAfter)) {
      String message;
      message = "Upon next save, you will be prompted to save a copy of the project from its current location at\n" +
                "\n   " + filePath +
                "\n\ninto a path somewhere in the new repository location. Proceed?";
      int reply = JOptionPane.showConfirmDialog(this, message, "Repository Notice", JOptionPane.OK_CANCEL_OPTION);
      // For an OK/Cancel dialog, OK returns OK_OPTION, which has the same value as YES_OPTION, so
      // OK proceeds.
      if (reply != JOptionPane.YES_OPTION) return false;
      }

    // Create the repository if version control is enabled and none exists yet at the path; when disabling version
    // control on an existing repository, ask for confirmation first.
    boolean isRepo = RepoRegistry.isRepository(pathAfter);
    // Enabled with no repository at the path: the repository is created at once, before the
    // project is marked dirty.
    if (controlledAfter && !isRepo)                      // enable version control and new repo path setting
      RepoRegistry.createRepository(pathAfter);
    else if (!controlledAfter && isRepo) {
      String message = """
          Version control will be disabled for this project, but the repository and its history will still exist.
          Proceed?""";
      // Cancelling or closing this dialog returns false and leaves the project's dirty flag
      // untouched.
      if (JOptionPane.showConfirmDialog(this,  message, "Repository Notice", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
        return false;
      }

    // mark the project dirty so that the changes get saved
    ProjectContext.getProject().setDirty(true);

    // Reached only after every confirmation has passed and the project has been marked dirty.
    return true;
    }

  public boolean hasChanges()
    {
    // With no stored path, only the enable flag is compared. Otherwise the stored path must equal
    // the trimmed field text.
    return project.isVersionControlled() != isVersionControlEnabled() ||
           (project.getVersionControlPath() != null && !project.getVersionControlPath().equals(getRepositoryPath()));
    }

  public boolean isVersionControlEnabled()
    {
    return versionControlCheck.isSelected();
    }

  public String getRepositoryPath()
    {
    // Trimmed, so stray spaces around the text do not count as a different path.
    return pathField.getText().trim();
    }

  /**
   * When this is invoked, it will get the repository checklist panel to validate the path for whatever is stored
   * in the path text field. It returns true if the system is ready as configured and there are no complaints about
   * anything in the checklist.
   * @return true if the system is ready, false if it is not and the checklist has complaints about the path.
   */
  public boolean validateChecklist()
    {
    // Runs the same checklist validation as refreshState, but returns its answer to the caller.
    return checklist.validateLocation(pathField);
    }
  }
