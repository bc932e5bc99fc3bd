package unnamed;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** Opens a new project the way File > New does, and saves it, for the tag, structure, UDI and alarm tests. */
public final class ProjectFixtures {

	private ProjectFixtures() {
	}

	static AdcProject newProject(String name) throws Exception {
		AdcProject project = NewProjectAction.createProject(name, AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		ProjectContext.assignProject(project);
		UndoManager.clear();
		ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.OPENED));
		SwingUtilities.invokeAndWait(() -> { });
		return project;
	}

	/** Saves the project as the file, for File > Open to read it back; returns the file's path. */
	static String save(AdcProject project, Path file) throws InterruptedException {
		project.setPathName(file.toString());
		assertTrue(project.open());
		saveProject(project);
		project.close();
		return file.toString();
	}

	/** Saves the open project as File > Save does, and returns once the save job has cleaned up. */
	public static void saveProject(AdcProject project) throws InterruptedException {
		assertEquals(0, new ExportFormats().writeProjectFiles(project));
		awaitSaveJob();
	}

	/**
	 * Waits for the save job's thread to end: saveProject returns as soon as the job signals, before
	 * its finally clears the global tag dictionary and the project's scratch directory name.
	 */
	public static void awaitSaveJob() throws InterruptedException {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals(ProjectSaveTask.class.getName()))) {
				thread.getKey().join();
			}
		}
	}
}
