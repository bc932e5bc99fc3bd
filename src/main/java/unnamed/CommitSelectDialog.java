/*
 * Shows a modal version history panel for a repository and records the commit the user picked. The
 * select button reads the panel's current selection. With no selection it shows an error and the
 * dialog stays open; otherwise it keeps the commit and disposes the dialog, after which the caller
 * reads getSelectedCommit.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Simple top-level dialog to select a single commit of a version controlled repository. The main panel is a
 * {@link VersionHistoryPanel} so that it is easy to navigate and identify any commit by comment.
 */
public class CommitSelectDialog extends BaseDialog
{
  private VersionHistoryPanel repositoryPanel;
  private JButton             selectButton;
  /**
   * Stays null unless confirmSelection found a selection, so closing the dialog any other way
   * leaves it null.
   */
  private CommitInfo          selectedCommit = null;  // will be filled in when the select button is pressed

  public CommitSelectDialog(String title, GitRepo repo)
    {
    // The dialog's own title is fixed here; the title argument goes only to the history panel
    // below.
    super(AdcSwingUtil.mainFrame(), "Select a Commit for Project Compare", true);
    setPreferredSize(new Dimension(600, 500));

    repositoryPanel = new VersionHistoryPanel(title, repo, true);

    selectButton = new JButton("Select Commit");
    selectButton.addActionListener(e -> confirmSelection());
    addButton(selectButton);
    setDefaultButton(selectButton);

    // add the history panel to the middle of the dialog
    getContentPane().add(repositoryPanel, BorderLayout.CENTER);
    pack();
    }

  /**
   * Ensures that there is a commit selection. If not, it pops up an error that says so. If there is a commit
   * selected when this is invoked, it will grab the selection and dispose of this dialog.
   */
  private void confirmSelection()
    {
    // Stored before the null check, so a press with no selection leaves the field null as well.
    selectedCommit = repositoryPanel.getSelectedCommit();
    if (selectedCommit == null) {
      JOptionPane.showMessageDialog(this, "Please select a commit", "No Commit Selected", JOptionPane.ERROR_MESSAGE);
      return;
      }

    dispose();
    }

  /**
   * Returns the result of the user's selection. If there is a commit here, it was okayed via the select button
   * with an affirmative selection existing at the time. If null, the user either cancelled the dialog, or clicked
   * the select commit button without a selection.
   * @return either the currently selected and okayed commit, or null if there is none.
   */
  public CommitInfo getSelectedCommit()
    {
    return selectedCommit;
    }
  }
