package unnamed;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import javax.swing.SwingUtilities;

/** Opens a new project the way File > New does, for the tag, structure, UDI and alarm tests. */
final class EditorJobs {

	private EditorJobs() {
	}

	static AdcProject newProject(String name) throws Exception {
		AdcProject project = NewProjectAction.createProject(name, AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		ProjectContext.assignProject(project);
		UndoManager.clear();
		ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.OPENED));
		SwingUtilities.invokeAndWait(() -> { });
		return project;
	}
}
