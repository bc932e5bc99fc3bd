/*
 * Saves the open project in place, reusing SaveAsAction's steps for choosing a file, writing and
 * reporting. The inherited performAction runs on a new thread and calls compileProject, which
 * opens an undo edit and then calls this class's save. A project never saved before goes through
 * the full Save As flow. Otherwise the existing path is reused when it lies inside the project's
 * repository, and the user is prompted only when it does not.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.AppDesktop;
import com.renlalio.apps.pac.ui.AbstractSavable;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ActionToggler;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.ExportFormats;
import unnamed.Resources;

public class SaveAction extends SaveAsAction {

	/**
	 * Kept apart from SaveAsAction's instance, so the two menu entries are distinct objects.
	 */
	private static SaveAction instance = null;

	/**
	 * The singleton accessor for the SaveAction
	 * 
	 * @return the singleton instance.
	 */
	public static synchronized SaveAction getSaveMenuInstance() {
		return (instance == null ? instance = new SaveAction() : instance);
	}

	/**
	 * Uses the public parent constructor, which binds the state listener, then adds the Ctrl+S
	 * accelerator, mnemonic S and tooltip; the action stays disabled until a project-opened event.
	 */
	protected SaveAction() {
		super(Resources.getText("apps/uilabels/AdcActions", "SAVE_PROJ_MENU"),
				new ImageIcon(Resources
						.loadImageResource("apps/images/save.png")));
		putValue(MNEMONIC_KEY, KeyEvent.VK_S);
		putValue(ACCELERATOR_KEY, KeyStroke
				.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		setToolTip(Resources.getText("apps/uilabels/AdcActions", "SAVE_PROJ_DISK_TT"));
		// Disable this action until there is a project
		// to save.
		setEnabled(false);

		// Enable or disable "Save" action if the project was opened or closed.
		ActionToggler.install(ProjectStateEvent.ProjectState.OPENED, ProjectStateEvent.ProjectState.CLOSED, this);
	}

	@Override
	public void save(final ActionEvent event, boolean isInterrupting) {
		AdcProject project = ProjectContext.getProject();
		// A project that is not yet savable has no file of its own, so the parent's Save As flow
		// runs, including its repository prompts.
		if (project.isSavable() == false) {
			super.save(event, isInterrupting);
		} else {
			synchronized (project) {
				Component source = (Component) event.getSource();

				ProgressDialog progressDialog = null;

				if (isInterrupting) {
					// Show a progress dialog.
					progressDialog = ProgressDialog.showProgress(
							(Window) SwingUtilities.getRoot(source),
							"Saving project...", isInterrupting);
				}

				AppDesktop gui = AppDesktop.getInstance();


				AbstractSavable savable = gui.getSavable();
				if ( savable != null ) savable.saveState();

				JComponent comp = gui.getActiveComponent();
				if (comp != null) {
					// Commit pending changes in the source component by
					// sending a focus-lost event to the component.
					FocusListener[] listeners = comp
							.getListeners(FocusListener.class);
					FocusEvent focusLostEvent = new FocusEvent(comp,
							0);
					for (int i = 0; i < listeners.length; i++) {
						listeners[i].focusLost(focusLostEvent);
					}
				}
				String cmd = event.getActionCommand();
				// && binds tighter than ||, so the current file is reused when the project is in
				// its repository and has a path name; otherwise saveProject prompts with
				// isInterrupting false, which refuses a location outside the repository.
				if (isInRepository(project) && project.getPathName().length() > 0 || saveProject(project)) {
					// Writing goes ahead if the output file already exists or the project can be
					// opened; otherwise an error names the path and nothing is written.
					if (project.existsOutputFile() || project.open()) {
						
						// Back up the project first, if enabled.
						if (AppPreferences.isProjectBackupEnabled()) {
							// *** Skip the backup for the "NoBackup" command ***
							if (cmd == null || !cmd.equals("NoBackup")) {
								new ExportFormats().backupProject(project);
							}
						}
						// The progress dialog is closed before showSaveResult, as it is on every
						// branch below.
						boolean wasSaved = doSave(project);
						ProgressDialog.close(progressDialog);
						showSaveResult(comp, project, cmd, wasSaved);
					} else {
						ProgressDialog.close(progressDialog);
						JOptionPane.showMessageDialog(
								WindowUtils.getMainFrame(),
								Resources.getText("apps/uilabels/AdcActions",
										"CANNOT_SAVE", project.getPathName()),
								"Error", JOptionPane.ERROR_MESSAGE);
					}
				} else if (comp != null) {
					ProgressDialog.close(progressDialog);
					comp.requestFocus();
				} else {
					ProgressDialog.close(progressDialog);
				}
			}
		}
	}

	/**
	 * Returns false only for a version-controlled project that has a path and an existing output
	 * file and whose path does not start with the repository path, e.g. repository C:\repo and
	 * project C:\other\Plant.adpro; any other case counts as inside the repository.
	 */
	private boolean isInRepository(AdcProject project) {
		// *** If this project is version controlled then the version control path
		// *** should match the start of the project path, otherwise force a "Save As"
		if (project.isVersionControlled() && project.getPathName() != null && project.existsOutputFile()) {
			return project.getPathName().startsWith(project.getVersionControlPath());
		}
		return true;
	}
}
