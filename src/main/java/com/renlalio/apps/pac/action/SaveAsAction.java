/*
 * Runs the Save As flow for the open project: choose a target file, decide how it relates to the
 * version-control repository, reopen the project at the new path, then compile it, write it and
 * export tag CSV files if the preference is on. performAction starts a background thread that
 * opens an undo edit and calls save. save calls saveProject, which is chooseSaveFile plus applying
 * the repository choice, then doSave, and finally showSaveResult. The protected fields carry state
 * between these steps: chooseSaveFile sets the repository choices that saveProject applies, and
 * doSave sets saved and errorDetail, which showSaveResult reports. saveToPath writes a copy to
 * another path and restores the project afterwards.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.desktop.AppDesktop;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.ui.AbstractSavable;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ActionToggler;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.UpdateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.ProjectFileChooser;
import com.renlalio.apps.ui.VersionControlSaveDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.WindowUtils;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.CompilationResult;
import unnamed.CompilerException;
import unnamed.ErrorLogger;
import unnamed.ExportFormats;
import unnamed.FileUtils2;
import unnamed.ProjectTagFacade;
import unnamed.RepoRegistry;
import unnamed.Resources;
import unnamed.RllEditUtils;
import unnamed.VersionControlPrompts;

/**
 * Action for saving project.
 */

public class SaveAsAction extends ProjectRequiredAction {

	/**
	 * Result of the most recent doSave; save also clears it before prompting.
	 */
	protected boolean saved;
	/**
	 * Set by chooseSaveFile: cleared on entry and true whenever it returns null.
	 */
	protected boolean cancelled;
	/**
	 * Repository choices made in chooseSaveFile and applied by saveProject; saveProject tests
	 * disableRepo first, so it wins if more than one is set.
	 */
	protected boolean disableRepo;
	protected boolean createRepo;
	protected boolean chooseDiffLocation;
	/**
	 * Text appended to the not-saved message; doSave sets it to empty, or to ": " plus the
	 * compiler fault message when compilation stops the save.
	 */
	protected String errorDetail;

	/**
	 * Lazily created shared instance returned by getSaveAsInstance.
	 */
	private static SaveAsAction instance = null;

	/**
	 * The singleton accessor for "Save As" action.
	 * 
	 * @return the singleton instance.
	 */
	public static synchronized SaveAsAction getSaveAsInstance() {
		return (instance == null ? instance = new SaveAsAction() : instance);
	}

	/**
	 * Builds the shared menu action with a localized label and mnemonic A, and lets project opened
	 * and closed events drive its enabled state; it starts disabled until a project opens.
	 */
	protected SaveAsAction() {
		super(Resources.getText("apps/uilabels/AdcActions", "SAVE_PROJ_AS_MI"));
		putValue(MNEMONIC_KEY, KeyEvent.VK_A);

		// Enable or disable "Save As" action if the project was opened or closed.
		ActionToggler.install(ProjectStateEvent.ProjectState.OPENED, ProjectStateEvent.ProjectState.CLOSED, this);
	    setEnabled(false);
	}

	/**
	 * Constructs a new "SaveAsAction" with the specified name and icon.
	 * @param name -- the name of the action.
	 * @param icon -- the icon for the action.
	 */
	public SaveAsAction(String name, ImageIcon icon) {
		super(name, icon);

		// Unlike the no-argument constructor, this one binds the state listener and installs no
		// toggler; SaveAction calls it and installs its own.
		bindStateListener();
	}

	// Was the designated file saved?
	public boolean isSaved() {
		return saved;
	}
	
	/**
	 * Asks the user for the file to save the project to.
	 * @param project
	 * @param isInterrupting
	 * @return the chosen project file, or null if the save was cancelled
	 */
	protected File chooseSaveFile(AdcProject project,
			boolean isInterrupting) {
		boolean isVersionControlled = project.isVersionControlled();
		File saveFile = null;
		cancelled = false;
		disableRepo = false;
		createRepo = false;
		chooseDiffLocation = false;
		boolean closedForSave = false;
		String pathName = project.getPathName();
		// Directory part of the project path, e.g. C:\work\Plant.adpro gives C:\work; it becomes
		// the chooser's starting directory.
		String path = pathName.substring(0, pathName.lastIndexOf(File.separator));
		// For a version-controlled project whose directory is not under the repository path, the
		// project is closed and the chooser starts in the repository root instead.
		if (isVersionControlled && !path.startsWith(project.getVersionControlPath())) {
			// *** Don't save in default location if it's not inside the repository that is currently in use
			project.close();
			closedForSave = true;
			path = project.getVersionControlPath();
		}
        ProjectFileFilter fileFilter = new ProjectFileFilter();
		ProjectFileChooser fileChooser = new ProjectFileChooser(path, Resources
				.loadImageResource("apps/images/save.png"));
		fileChooser.setFileFilter(fileFilter);
        File file = new File(project.getPathName());
        File initialDirectory = file.getParentFile();
        String projectFileName = project.getLastFileName();
		// Version-controlled projects, and never-saved projects still named "No Name", get only a
		// starting directory; any other project gets its current file name preselected.
		if (isVersionControlled || (!project.isSavable() && projectFileName.equals("No Name"))) {
			if (isVersionControlled) {
				// *** When saving a version controlled file need to set the current directory only
				fileChooser.setCurrentDirectory(new File(path));
			} else {
				fileChooser.setCurrentDirectory(initialDirectory);
			}
		} else {
			// set default directory and project file to use for file
			// chooser:
			fileChooser.setSelectedFile(new File(initialDirectory,
					projectFileName));
		}
		// Only an approved dialog with a selected file continues; every other outcome falls
		// through to the cancelled return at the end.
		if (fileChooser.showSaveDialog(WindowUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
			// Ensure that the user selected a file.
			if ((saveFile = fileChooser.getSelectedFile()) != null) {
				String selectedPath = saveFile.getPath();
				// The chosen path must lie below the repository directory plus a backslash: with
				// repository C:\repo, C:\repo\Plant passes but C:\repo2\Plant does not.
				if (isVersionControlled && !selectedPath.startsWith(project.getVersionControlPath() + File.separator)) {
					// *** Don't allow them to save project outside of selected repository if version control is enabled
				    if (!isInterrupting) {
				    	// Callers passing isInterrupting false, such as the one-argument
				    	// saveProject used by SaveAction, get an error and a cancelled save
				    	// instead of the repository prompts.
				    	JOptionPane.showMessageDialog(WindowUtils.getMainFrame(), "The selected save location is not inside the project's repository at:\n  " +
				    			project.getVersionControlPath() + "\n\nPlease select a new location, change the repository path,\nor disable version control and save again.",
				    			"Project Save Failed", JOptionPane.ERROR_MESSAGE);
					    cancelled = true;
					    if (closedForSave) project.open();
						return null;
				    }
					// This path is outside the default repository
					// First see if it's actually a version control repository
					if (!RepoRegistry.isRepository(selectedPath)) {
						// *** If it is not a version control repository, should we create one?
						boolean isLocationValid = RepoRegistry.isValidLocation(saveFile.getParentFile());
						boolean isUserSet = AppPreferences.isVersionControlOptionSet();
						int userOpt = AppPreferences.getVersionControlOption();
						// The dialog appears when no preference is stored, when the preference is
						// to create a repository but the parent folder is not a valid location, or
						// when it is to choose another location; otherwise the stored choice is
						// applied without asking.
						if (!isUserSet || (userOpt == VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode() && !isLocationValid) ||
								(isUserSet && userOpt == VersionControlPrompts.MissingRepoAction.CHOOSE_DIFF_LOC.getCode())) {
							// Popup dialog to figure out what they want to do
					    	VersionControlSaveDialog prompt = new VersionControlSaveDialog(WindowUtils.getMainFrame(), userOpt, isLocationValid);
				            prompt.setVisible(true);
				            int result = prompt.getResult();
				            if (result == -1) {
				                cancelled = true;
				                if (closedForSave) project.open();
					            return null;	// *** Cancel save operation
				            } else if (result == VersionControlSaveDialog.VC_CHOOSE_LOCATION_OPTION) {
								// The recursive call restarts the chooser from scratch, resetting
								// cancelled on entry, and its result is returned unchanged.
								return chooseSaveFile(project, isInterrupting);	// *** Call again to choose new location
				            } else if (result == VersionControlSaveDialog.VC_DISABLE_OPTION) {
				            	disableRepo = true;	// *** Turn off repo
				            } else if (result == VersionControlSaveDialog.VC_CREATE_REPO_OPTION) {
				            	createRepo = true;	// *** Create repo in specified location
				            }
						} else if (isUserSet) {
							if (userOpt == VersionControlPrompts.MissingRepoAction.CREATE_REPO.getCode()){
								createRepo = true;	// *** Just create repo in specified location
							} else if (userOpt == VersionControlPrompts.MissingRepoAction.DISABLE_VC.getCode()){
								disableRepo = true;	// *** Just disable version control (don't save in repo)
							}
						}
					} else {
						// *** Set repository to selected location
						chooseDiffLocation = true;	// *** Use an existing repository
					}
				}
				// Both file names come from the selection: /work/Plant and /work/Plant.ADPRO
				// become /work/Plant.adpro plus /work/Plant.adhmi, while /work/Plant.txt becomes
				// /work/Plant.txt.adpro plus /work/Plant.txt.adhmi.
				final String EXTENTION = ".adpro";
				int dotIndex = selectedPath.lastIndexOf(".");
				if (dotIndex < 0)
					// Insert index at end of path == all characters
					dotIndex = selectedPath.length();
				String extention = selectedPath.substring(dotIndex)
						.toLowerCase();
				String adproExtentionPath = null;
				String adhmiExtentionPath = null;
				if (extention.equals(EXTENTION)) {
					adproExtentionPath = selectedPath.substring(0, dotIndex)
							+ extention;
					adhmiExtentionPath = selectedPath.substring(0, dotIndex)
							+ ".adhmi";
				} else {
					adproExtentionPath = selectedPath + EXTENTION;
					adhmiExtentionPath = selectedPath + ".adhmi";
				}
				File projectFile = new File(adproExtentionPath);
				File hmiFile = new File(adhmiExtentionPath);
				// The overwrite question covers both files: it names whichever exist, joined when
				// both do, and its title uses the bare project name.
				boolean confirm = projectFile.exists();
				boolean hmiConfirm = hmiFile.exists();
				String filesExisting = null;
				String fileAdpro = projectFile.getName();
				String fileAdhmi = hmiFile.getName();
				if(confirm && hmiConfirm)
					filesExisting = fileAdpro + "' and '" + fileAdhmi;
				else if(confirm)
					filesExisting = fileAdpro;
				else if(hmiConfirm)
					filesExisting = fileAdhmi;
				// If neither file exists, no question is asked; otherwise only a Yes answer
				// returns the .adpro file, and No falls through to the cancelled return.
				if ( filesExisting == null ||
						 Dialogs.askQuestion(WindowUtils.getMainFrame(),
						     Resources.getText("apps/uilabels/AdcActionMessages", "CONFIRM_PROJ_SAVE_AS", filesExisting),
							 Resources.getText("apps/uilabels/AdcActionMessages",
									 "PROJ_SAVE_AS", new File(adhmiExtentionPath.substring(0, adhmiExtentionPath.lastIndexOf(".adhmi"))).getName() ),
							 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					    return projectFile;
					}
			}
		}
	    cancelled = true;
	    if (closedForSave) project.open();
		return null;	// *** Cancelled
	}
	
	/**
	 * Passes isInterrupting false, so a selection outside the repository is refused rather than
	 * prompted for.
	 */
	protected boolean saveProject(AdcProject project) {
		return saveProject(project, false);
	}
	
	/**
	 * Save the project as a different name
	 * @param project
	 * @param isInterrupting
	 * @return true if a save file was chosen
	 */
	protected boolean saveProject(AdcProject project, boolean isInterrupting)
	{
		File saveFile = chooseSaveFile(project, isInterrupting);
		if (saveFile != null) {
			// Nothing is written here: the project only takes the new path and file name, and gets
			// the repository change chosen in chooseSaveFile, before doSave writes files.
			AppPreferences.setLastSaveDirectory(saveFile.getParent());
			project.setPathName(saveFile.getPath());
			project.setLastFileName(saveFile.getName());
		    // disableRepo is tested first, so it wins over the other two flags; for the other
		    // choices the repository is the chosen file's parent folder.
		    if (disableRepo) {
		    	// *** Set project as non version controlled
		    	project.setVersionControlled(false);    		
		    	ViewEventBus.post(new UpdateEvent("Disable Repo on Save", UpdateEvent.UpdateKind.UPDATED));
		    } else if (chooseDiffLocation) {
		    	// *** Use existing repository
		    	project.setVersionControlPath(RepoRegistry.openRepository(saveFile.getParent()).getPath());
		    } else if (createRepo) {
		    	// *** Create repository in specified location
		    	project.setVersionControlPath(RepoRegistry.createRepository(saveFile.getParent()).getPath());
		    }
	        return true;
		}
		return false;		
	}

	/**
	 * Writes a copy of the open project to path plus .adpro without changing it. The path, the
	 * DataView2 data and a temporary transfer directory are attached only for the write, and the
	 * finally block restores them even if writing throws. No compile or undo handling happens
	 * here, and CSV export follows a successful write whatever the preference; for example,
	 * out/Copy writes out/Copy.adpro, then out/Copy_Basic.csv and out/Copy_Extended.csv.
	 */
	public void saveToPath(String path) {
		AdcProject project = ProjectContext.getProject();
		
		String oldPath = project.getPathName();
		
		project.setPathName(new File(path + ".adpro").getPath());
		
		project.setDataView2Data(((DataViewPanel)DataViewPanel
    			.getInstance()).buildDataViewData());
		
		File tempTransferDir = FileUtils2.createTempDir();
		project.setTempXferDirName(tempTransferDir.getPath());
		
		try {
			// *** Generate the files
			if (new ExportFormats().writeProjectFiles(project) == 0) {
				exportCsvFiles(project);
	    	} 
		} finally {
			FileUtils2.deleteRecursive(tempTransferDir);
			project.setTempXferDirName(null);
			project.setDataView2Data(null);
			project.setPathName(oldPath);
		}
	}
	
	/**
	 * Perform the save
	 * @param project
	 */
	protected boolean doSave(AdcProject project)
	{	
		// Clearing the repository flags here, after saveProject has applied them, keeps them from
		// carrying into the next chooseSaveFile.
		saved = false;
		disableRepo = false;
		createRepo = false;
		chooseDiffLocation = false;
	    errorDetail = "";

		ExportFormats exportFormats = new ExportFormats();
        try {
            // Compile the project
			if (DeviceRegistry.getOperatingMode() != 2) {
				CompilationResult compilationResult =
						new ExportFormats().compile(
								project,
								9);
				// Return code 0 formats the rungs and continues. A nonzero code stops the save
				// only when a fault exception is found; then the undo edit opened by
				// compileProject is cancelled and the fault message, prefixed with ": ", becomes
				// errorDetail.
				if (compilationResult.getReturnCode()
						== 0) {
					FormatRungsAction.getInstance().formatProject(project);
				} else {
					CompilerException e = compilationResult.findFaultResult();	
					if (e != null) {
						UndoManager.cancelGroup();
						saved = false;
						errorDetail = ": " + e.getMessage();
						return saved;
					}
				}
			}

			// Closes the undo edit begun in compileProject on every path that reaches writing.
			UndoManager.endGroup();

			// Save the DataView2 settings to the project
			DataViewPanel dataViewPanel = (DataViewPanel)DataViewPanel
			        .getInstance();
			// The DataView2 settings stay on the project only while files are written and are
			// released again afterwards.
			project.setDataView2Data(dataViewPanel
					.buildDataViewData());

			// Generate the files
			if (exportFormats.writeProjectFiles(project) == 0) {
			    // Reset the DataView2 tabs.
			    dataViewPanel.resetTabs();
			    // saved becomes true only when writeProjectFiles returns 0; the dirty flag is then
			    // cleared and CSV export follows the user preference.
			    saved = true;
			    // Clear the dirty flag.
        		ProjectContext.clearDirty();
        		// Export tag information to CSV files.
			    boolean exportTagsToCsvFilesEnabled =
			    		AppPreferences.isExportTagsToCsvEnabled();	
			    if (exportTagsToCsvFilesEnabled) {
			    	exportCsvFiles(project);
			    }
			}
			// Release the DataView2 data from the project
		    project.setDataView2Data(null);
		} catch (Exception e) {
			// Any exception leaves saved false, is logged, and shows the not-saved error naming
			// the project path; showSaveResult then reports the failure again.
			ErrorLogger.log(e);
			Dialogs.showErrorIn(
			    WindowUtils.getMainFrame(),
    			Resources.getText("apps/uilabels/AdcActionMessages",
    			"PRJ_NOT_SAVED", project.getPathName()),
    			Resources.getText("apps/uilabels/AdcActionMessages", "NOT_SAVED"));
		}
        return saved;
	}

	/**
	 * Runs the whole save on a new thread so the event thread stays free.
	 */
	@Override
	public void performAction(final ActionEvent event) {
		// Save project on a different thread, as it can take awhile
		new Thread() {
			@Override
			public void run() {
				compileProject(event);
			}
		}.start();
	}

	/**
	 * Opens the undo edit that doSave later ends or cancels, then runs save with isInterrupting
	 * true, which shows a progress dialog and allows repository prompts; the call dispatches to a
	 * subclass override such as SaveAction's.
	 */
	public void compileProject(final ActionEvent event) {
	    UndoManager.beginGroup("Compile Project");
    	save(event, true);
	}
	
	public void save(final ActionEvent event, boolean isInterrupting) {
		AdcProject project = ProjectContext.getProject();
		// Locking the project serializes saves of the same project object across threads.
		synchronized (project) {
			// The event source must be a Component; its root window parents the progress dialog.
			Component source = (Component)event.getSource();
			
			ProgressDialog progressDialog = null;
			if (isInterrupting) {
				// Show a progress dialog.
				progressDialog = ProgressDialog.showProgress(
						(Window)SwingUtilities.getRoot(source), "Saving project...", false);
			}
			saved = false;
			AppDesktop gui = AppDesktop.getInstance();

			// The desktop's savable state is stored before pending edits are committed and a file
			// is chosen.
			AbstractSavable savable = gui.getSavable();
			if ( savable != null ) savable.saveState();

			JComponent comp = gui.getActiveComponent();
			if ( comp != null ) {
				// Commit pending changes in the source component by
				// sending a focus-lost event to the component.
				FocusListener[] listeners =
					comp.getListeners(FocusListener.class);
				FocusEvent focusLostEvent = new FocusEvent(
						comp, 0);
				for (int i = 0; i < listeners.length; i++) {
					listeners[i].focusLost(focusLostEvent);
				}
			}

		    // The old path lets save tell a rename from a save to the same file, and restore the
		    // project if opening fails.
		    String oldPath = project.getPathName();
			if (saveProject(project, true)) {
				// The project is closed only when the chosen file differs from the old one, then
				// opened before writing.
				if (!new File(project.getPathName()).equals(
						new File(oldPath))) {
					project.close();
				}
			    if (project.open()) {
					// The active progress dialog is hidden before doSave runs, and the dialog
					// created above is closed when the block ends.
					ProgressDialog.closeProgress();
					showSaveResult(comp, project, event.getActionCommand(), doSave(project));
				} else {
					Dialogs.showMessage(WindowUtils.getMainFrame(), Resources
							.getText("apps/uilabels/AdcActions",
									"CANNOT_SAVE", project.getPathName()), "Error");
					// If opening fails, the old path is restored and reopened, and compileProject
					// starts Save As over with a fresh undo edit and prompt.
					project.setPathName(oldPath);
					project.open();
					compileProject(event);
				}
			} else if (comp != null)
				comp.requestFocus();
			ProgressDialog.close(progressDialog);
		}
	}

	/**
	 * Show the saved result
	 * @param comp
	 * @param project
	 * @param cmd
	 * @param aSaved
	 */
	protected void showSaveResult(JComponent comp, AdcProject project, String cmd, boolean aSaved) {
		// On success the method posts RENAMED, writes new-project data the first time, and marks
		// the project savable, which makes SaveAction save in place from then on.
		if (aSaved) {
		    ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.RENAMED));
			// Is this a new project?
			if (!project.isSavable()) {
				new ExportFormats().saveNewProjectData(project);
			}
			project.setSavable(true);
			if (comp != null)
				comp.requestFocus();
			// Clear the dirty flags.
			RllEditUtils.clearProjectDirtyFlags(project, false);
			
			// Re-post the task so everything gets revalidated
			AdcTask task = ProjectContext.getTask();
			// SAVED and a VALIDATED event for the current task are posted last, so listeners
			// revalidate after the dirty flags are cleared.
			ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.SAVED));
			ViewEventBus.post(new ValidationEvent(
					task, ValidationEvent.ValidationKind.VALIDATED));
		} else {
			// This branch runs only when aSaved is false, so the keys resolve to PRJ_NOT_SAVED and
			// NOT_SAVED, with errorDetail appended to the message.
			String resultKey = (aSaved ? "" : "NOT_") + "SAVED";
			Dialogs.showInfoIn(
			    WindowUtils.getMainFrame(),
				Resources.getText("apps/uilabels/AdcActionMessages",
				"PRJ_" + resultKey,
				project.getPathName()) + this.errorDetail,
				Resources.getText("apps/uilabels/AdcActionMessages", resultKey));
		}
	}
	
	/**
	 * Derives two sibling CSV paths from the project path and hands each to ProjectTagFacade with
	 * its format: proj/Line1.adpro gives proj/Line1_Basic.csv and proj/Line1_Extended.csv. The
	 * _Basic suffix is stripped before _Extended is added, so both share the same base.
	 */
	private void exportCsvFiles(AdcProject project) {
	    // Get the path name from the project file, without the .adpro ending.
	    String path = project.getPathName().replaceAll(".adpro$", "");

	    // Add the _Basic.csv suffix
	    path += "_Basic.csv";
	    String pathBasic = path;
	    // Replace it with the _Extended.csv suffix
	    path = path.replaceAll("_Basic\\.csv$", "");
	    path += "_Extended.csv";
	    String pathExtended = path;

	    // Export the basic and extended CSV files.
	    ProjectTagFacade facade = new ProjectTagFacade();
	    facade.countFilteredTags(project, pathBasic, ExportFormats.ExportFormat.csvFileBasic, 0);
	    facade.countFilteredTags(project, pathExtended, ExportFormats.ExportFormat.csvFileExtended, 0);
	}
}
