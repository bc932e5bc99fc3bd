/*
 * Closes the open project after offering to save when the project or a data view has unsaved
 * changes and the user may modify projects. Version-controlled projects use a commit-pending
 * dialog whose result code chooses between staying open, saving then closing (optionally
 * committing), or closing at once. Other projects get a Yes/No/Cancel dialog. Projects with no
 * unsaved changes close directly, unless they are tracked in a repository, in which case
 * saveIfNeeded can stop the close. projectSaved carries whether a close happened out of the
 * lambdas and listeners to the return value.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ActionToggler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.ui.CommitPendingDialog;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.GitRepo;
import unnamed.RepoRegistry;
import unnamed.Resources;
import unnamed.VersionControlPrompts;
import unnamed.CommitAction;

public class CloseProjectAction extends StatefulAction {

	private static CloseProjectAction instance = null;
	/**
	 * Reset at the start of each closeProject call. It is a field because the lambdas and
	 * listeners cannot assign a local variable.
	 */
	private transient boolean projectSaved;

	public static synchronized CloseProjectAction getInstance() {
		if (instance == null) {
			instance = new CloseProjectAction();
		}

		return instance;
	}
	
	/**
	 * Only this constructor ties the enabled state to project open and close. The other
	 * constructors leave that to subclasses.
	 */
	protected CloseProjectAction() {
		super (Resources.getText("apps/uilabels/AdcActions", "CLOSE_PROJ_MI"));
		
		putValue(MNEMONIC_KEY, KeyEvent.VK_C);
		
		ActionToggler.install(ProjectState.OPENED, ProjectState.CLOSED, this);
		bindStateListener();
		
		setEnabled(false);
	}
	
	protected CloseProjectAction( String name, Icon icon ) {
		super(name, icon );		
		bindStateListener();
	}

	protected CloseProjectAction( String name ) {
		super(name);
		bindStateListener();
	}

	@Override
    public void performAction(ActionEvent evt) {
		closeProject(evt);
	}

	// Handles uncommitted version control changes before closing; returns true if the close should not go on
	private boolean saveIfNeeded(AdcProject project, boolean prompt) {
		// With the DO_NOTHING setting this returns false and the close goes on. When prompting
		// under PROMPT_TO_COMMIT, CANCEL returns true and NO returns false. Any other
		// result falls through to the commit.
		if (AppSettings.getVcUncommittedOnCloseCode() != VersionControlPrompts.CommitPromptAction.DO_NOTHING.getCode()) {
			if (prompt && AppSettings.getVcUncommittedOnCloseCode() == VersionControlPrompts.CommitPromptAction.PROMPT_TO_COMMIT.getCode()) {
				CommitPendingDialog dialog = new CommitPendingDialog(false);
				dialog.setVisible(true);
				switch (dialog.getResult()) {
					case CommitPendingDialog.CANCEL:
						return true;
					case CommitPendingDialog.NO:
						return false;
				}
			}
			
			// Runs the commit action with a null event and returns its isCommitted value.
			CommitAction ca = CommitAction.getInstance();
			ca.actionPerformed(null);
			return ca.isCommitted();
		}
		return false;
	}
	
	/**
	 * Closes the project; derived classes may override this.
	 * @param project
	 * @param event
	 */
	protected void doCloseProject(AdcProject project, ActionEvent event) {		
		ProjectContext.closeProject(project);
	}
	
	/**
	 * 	Closes the current project, asking first whether pending changes should be saved.
	 * 
	 * 	@return whether the project was closed by this call
	 */
    public boolean closeProject(ActionEvent evt) {

        projectSaved = false;
        AdcProject project = ProjectContext.getProject();

        boolean isDirty = ProjectContext.isDirty();
        boolean dataviewsDirty = ((DataViewPanel) DataViewPanel.getInstance()).hasDirtyTabs();

        /*
         * Prompt only when:
         *  - a project exists, and
         *  - it is either dirty or one of its dataviews are dirty, and
         *  - the user is allowed to perform project modifications
         */
        if(project != null && (isDirty || dataviewsDirty) && ProjectContext.allowsProjectChange()) {
			if (project.isVersionControlled()) {				
				CommitPendingDialog dialog = new CommitPendingDialog(true);
				dialog.setVisible(true);								
				int result = dialog.getResult();
				
				// CANCEL leaves the project open and returns false. SAVE and SAVE_AND_COMMIT save
				// silently and close only if the save succeeded, and SAVE_AND_COMMIT also runs
				// saveIfNeeded without prompting before closing. Any other code closes without saving.
				switch (result) {
					case CommitPendingDialog.CANCEL:
						// Do nothing
						break;
					case CommitPendingDialog.SAVE:
					case CommitPendingDialog.SAVE_AND_COMMIT:
						ProgressDialog.runWithProgress(null, "Saving project...", true, () -> {
							SaveAction saveAction = SaveAction.getSaveMenuInstance();
							// The save event copies the source and ID of the incoming event and
							// carries the SILENT_SAVE command.
							saveAction.compileProject(new ActionEvent(evt.getSource(), evt.getID(), "SILENT_SAVE"));

							if (saveAction.isSaved()) {
								if (result != CommitPendingDialog.SAVE_AND_COMMIT || !saveIfNeeded(project, false)) {
									doCloseProject(project, evt);
									projectSaved = true;
								}
							}
						});
						break;
					default:
						doCloseProject(project, evt);
						projectSaved = true;
						break;
				}				
			} else {
				final JButton yesBtn = new JButton("Yes");
				final JButton noBtn = new JButton("No");
				final JButton cancelBtn = new JButton("Cancel");

				JPanel btnContainer = new JPanel(new GridLayout(1, 0, 6, 6));
				btnContainer.add(yesBtn);
				btnContainer.add(noBtn);
				btnContainer.add(cancelBtn);

				// The project message is used when the project itself is dirty. Otherwise only
				// data views are dirty and their message is shown.
				String message = isDirty ?
						Resources.getText("apps/uilabels/AdcActions", "CONFIRM_PROJ_SAVE") :
						Resources.getText("apps/uilabels/AdcActions", "CONFIRM_DATAVIEW_SAVE");
				// The button panel is the pane's only option, so its three buttons replace the
				// standard ones and the listener decides what happens.
				JDialog dialog = new JOptionPane(message,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION,
					null, new JPanel[] { btnContainer }).createDialog(
					AdcSwingUtil.mainFrame(),
					Resources.getText("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"));
			
				// Closing the window is turned into a Cancel click, so every way out goes through
				// the same listener.
				dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				// The dialog is disposed first. Cancel leaves the project open. No closes without
				// saving. Yes closes only if the silent save reports success.
				ActionListener listener = buttons -> {
					dialog.dispose();
					if (buttons.getSource() == cancelBtn) {
						return;
					}
									  		    
					ProgressDialog.runWithProgress(null, "Saving project...", true, () -> {
						SaveAction saveAction = null;
						if (buttons.getSource() == yesBtn) {
							saveAction = SaveAction.getSaveMenuInstance();
							saveAction.compileProject(new ActionEvent(buttons.getSource(), buttons.getID(), "SILENT_SAVE"));
						}

						// For No, saveAction stays null, but the first condition is already true,
						// so isSaved is never called.
						if (buttons.getSource() != yesBtn || saveAction.isSaved()) {
							doCloseProject(project, buttons);
							projectSaved = true;
						}
					});
				};

				yesBtn.addActionListener(listener);
				noBtn.addActionListener(listener);
				cancelBtn.addActionListener(listener);

				dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing( WindowEvent e ) {
						cancelBtn.doClick();
					}
				});

				// createDialog returns a modal dialog, so this call blocks until a button listener
				// disposes it.
				dialog.setVisible(true);
			}
        }
		else {
			// No save prompt is needed here, but a project tracked in its repository can still be
			// kept open by saveIfNeeded.
			if (project != null && project.isVersionControlled()) {
				GitRepo repo = RepoRegistry.openRepository(project.getVersionControlPath());
				if (repo != null && repo.isFileTracked(project.getPathName())) {
					if (saveIfNeeded(project, true)) {
						return false;
					}
				}
			}
			// Also reached when there is no project, and the null project is passed on as it is.
			doCloseProject(project, evt);
			projectSaved = true;
		}

        return projectSaved;
    }
}
