/*
 * F8 action that compiles the current project behind a progress dialog, or shows an info message
 * when no project is selected. Compiling first validates the tag database. It then renumbers the
 * tasks with undo suspended and compiles. When the compile reports no results, it formats the
 * rungs as one undoable step that also includes the renumbering. Finally it shows the results,
 * clears the config versions of configurable modules and posts a validation event for the current
 * task.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ActionToggler;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent.ValidationKind;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcConfigurableModule;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;
import unnamed.TaskRenumberUtil;
import unnamed.ExportFormats;
import unnamed.ProjectCompiler;
import unnamed.TagDatabaseChecker;
import unnamed.CompilationResult;

public class CompileProjectAction extends StatefulAction {
	private static CompileProjectAction instance = null;
	
	public static synchronized CompileProjectAction getInstance() {
		if (instance == null) {
			instance = new CompileProjectAction();
		}
		
		return instance;
	}
	
	protected CompileProjectAction() {		
		super(	ResourceLoader.getText("apps/uilabels/AdcActions", "COMPILE_PROJECT_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/compile.png"))
		);
		
		setShortDescription(ResourceLoader.getText("apps/uilabels/AdcActions", "COMPILE_PROJECT_MI"));
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
				
		DeviceRegistry.addListener(new StatefulAction.StateChangeListener());
		setEnabled(false);
		ActionToggler.install(ProjectState.OPENED, ProjectState.CLOSED, this);
	}

	@Override
	public void performAction(final ActionEvent e) {
		final AdcProject project = ProjectContext.getProject();
		if (project != null) {			
			ProgressDialog.runWithProgress(
					AdcSwingUtil.mainFrame(),
					ResourceLoader.getText("apps/uilabels/AdcActionMessages", "COMPILE_PROJ_BUSY"), 
					true,
					() -> compileProject(project));
		} else {
			Dialogs.showInfoIn(
					AdcSwingUtil.mainFrame(),
					ResourceLoader.getText("apps/uilabels/AdcActionMessages", "PROJ_NOT_SELECTED"), 
					ResourceLoader.getText("apps/uilabels/AdcActionMessages", "ERROR"));					
		}		
	}
	
	private void compileProject(AdcProject project) {		
		TagDatabaseChecker tagChecker = new TagDatabaseChecker();

		// The progress dialog is closed before the error is shown. The method returns before undo
		// is suspended, so no suspend is left without its resume.
		if (!tagChecker.validate(false)) {
			ProgressDialog.closeProgress();
			JOptionPane.showMessageDialog(
					AdcSwingUtil.mainFrame(),
					ResourceLoader.getText("apps/uilabels/AdcActionMessages", "TAG_DB_ERROR"),
					"Error", 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Undo recording is paused so the renumbering is not recorded on its own. Its edit u is
		// kept so it can be added to the compound edit later.
		UndoManager.suspend();
		UndoEdit u = TaskRenumberUtil.renumberTasks(project.getTasks());
		// A false result means the renumbering changed nothing, so no edit is added to the undo
		// history.
		if (u.performEdit() == false) {
			u = null; // no changes to undo				
		}
					
		ExportFormats mextRef = new ExportFormats();
		CompilationResult result = mextRef.compile(project);
		
		UndoManager.resume();
		
		// The renumbering and the rung formatting form one undo step named "Optimize Rungs". When
		// the compile reports results, the renumbering stays applied but is not added to the undo
		// history.
		if (result.hasNoResults()) {
			UndoManager.beginGroup("Optimize Rungs");
			
			if (u != null)
				UndoManager.addEdit(u);	
			
			FormatRungsAction.getInstance().formatProject(project);
			
			UndoManager.endGroup();
		}
		
		ProgressDialog.closeProgress();		
		ProjectCompiler.showCompileResult(this, result, true, false, true);

		// clear the config version of all configurable modules
		project.getPlcConfig().applyOnModules(AdcConfigurableModule.class, module -> module.setConfigVersion(null));
		ViewEventBus.post(new ValidationEvent(ProjectContext.getTask(), ValidationKind.VALIDATED));
	}
}
