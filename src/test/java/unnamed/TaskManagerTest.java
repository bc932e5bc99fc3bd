package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.desktop.ProgramDesktop;
import com.renlalio.apps.pac.editor.sortview.TaskTransferHandler;
import com.renlalio.apps.pac.undoedits.PathEdit;
import com.renlalio.apps.pac.undoedits.TaskDeleteEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.AdcTaskFileSystem.TaskPath;
import com.renlalio.common.model.project.TaskLibrary;

import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The task manager's edits, on the tree nodes it builds. */
class TaskManagerTest {

	@TempDir
	Path dir;

	@Test
	void folderPasteRenameDeleteAndLibraryAreUndoable() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Tasks");
		AdcTask main = project.findTask("New Task");
		AbstractTreeNode root = new AbstractTreeNode("Project", true, true, true);
		AbstractTreeNode tasks = new AbstractTreeNode("Tasks", true, true, true);
		TaskRunModeNode everyScan = new TaskRunModeNode(0, AdcProject.getFolderPathForScanOption(0), true);
		root.add(tasks);
		tasks.add(everyScan);

		// New Task Folder on "Run Every Scan"
		assertTrue(UndoManager.addEdit(new PathEdit(AdcProject.getFolderPathForScanOption(0), "Pumps")));
		AbstractTreeNode pumps = new AbstractTreeNode("Pumps", false, false, false);
		everyScan.add(pumps);
		// New Task keeps a selected node that is no leaf as the target: an empty folder is one
		assertFalse(pumps.isLeaf());
		// Copy the task and paste it into the folder
		TaskTransferHandler transfer = new TaskTransferHandler();
		// Ctrl+C/Ctrl+V hand the task on as a serialized copy, whose tag references are taken over
		assertTrue(transfer.updateReferences(null, Copyable.deepCopy(main), () -> true));
		AdcTask pump = transfer.copyTo(null, main, pumps);
		// Undo names the new task, not the renumbering that follows it
		assertEquals("New Task New Task_1", UndoManager.getUndoPresentationName());
		assertEquals("New Task_1", pump.getTaskName());
		assertEquals(new TaskPath(pumps.getTaskPath().toString(), "New Task_1", false), project.getPathForTaskName("New Task_1"));
		assertEquals(0, pump.getScanOption());
		// Drag it out of the folder to the top of its run mode
		assertTrue(transfer.moveTo(pump, everyScan, 0));
		assertEquals("Move Task New Task_1", UndoManager.getUndoPresentationName());
		assertEquals(AdcProject.getFolderPathForScanOption(0), project.getPathForTaskName("New Task_1").getPath());
		// Properties dialog's OK: new name and comment
		assertTrue(pump.setBoundProperties("Pump", 0, "Pump control", "", pump.getBackgroundColor(), pump.getWireColor()));
		assertSame(pump, project.findTask("Pump"));
		assertTrue(project.getTasksOrdered(0).contains(pump));

		// Make Library Task in the default group, then read the group back from its store
		TaskLibrary.setLastStoreFolder(dir.toString());
		TaskLibrary.getInstance().clear();
		TaskLibrary.getInstance().initTaskLibrary();
		TaskLibrary.TaskGroup group = TaskLibrary.getInstance().getTaskGroups().get(0);
		TaskTreeNode pumpNode = new TaskTreeNode(pump);
		everyScan.add(pumpNode);
		TaskLibraryNode library = new TaskLibraryNode("Task Library", true, true, true);
		root.add(library);
		LibraryGroupNode groupNode = new LibraryGroupNode(group);
		library.add(groupNode);
		transfer.moveTask(null, pumpNode, groupNode);
		TaskLibrary.TaskGroup stored = new ExportFormats().importGroup(group.getStore());
		assertEquals("Pump control", stored.getLibraryTasks().get(0).getComment());

		// Delete, then undo everything
		assertTrue(UndoManager.addEdit(new TaskDeleteEdit(pump, pump.getScanOption(), project.getTasks().indexOf(pump))));
		assertNull(project.findTask("Pump"));
		assertEquals("Delete Task Pump", UndoManager.getUndoPresentationName());
		while (UndoManager.canUndo()) {
			UndoManager.undo();
		}
		assertNull(project.findTask("Pump"));
		assertNull(project.findTask("New Task_1"));
		assertEquals(1, project.getTasks().size());
		assertTrue(project.getProjectPathsForScanOption(0).stream().noneMatch(p -> p.getNodeName().equals("Pumps")));
	}

	/** File > Open of a project over another keeps the editor the Task Manager opens for it, and drops the old one's. */
	@Test
	void projectOpenedOverAnotherShowsItsEditor() throws Exception {
		String file = ProjectFixtures.save(ProjectFixtures.newProject("A"), dir.resolve("A.adpro"));
		AdcTask old = ProjectFixtures.newProject("B").getTasks().get(0);
		ProjectContext.clearDirty();
		ProgramDesktop desktop = new ProgramDesktop();
		SwingUtilities.invokeAndWait(() -> desktop.showFrame(old, false));
		// on OPENED the Task Manager opens the earliest task on the program desktop, through the main window, which needs a display
		ViewListener taskManager = e -> {
			if (e.getCurrent() == ProjectStateEvent.ProjectState.OPENED)
				desktop.showFrame(ProjectContext.getProject().getTasks().get(0), false);
		};
		ViewEventBus.register(ProjectStateEvent.class, taskManager);
		SwingUtilities.invokeAndWait(() -> OpenProjectAction.openProject(null, file));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		ViewEventBus.unregister(taskManager);
		ViewEventBus.unregister(desktop);
		assertEquals(List.of(ProjectContext.getProject().getTasks().get(0)),
				desktop.findFramesOf(AdcTask.class).stream().map(f -> f.getDesktop().getProgramSource()).toList());
	}
}
