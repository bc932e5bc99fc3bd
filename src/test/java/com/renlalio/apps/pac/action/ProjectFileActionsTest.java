/*
 * The File menu actions on the open project: Save As, Close and New over it.
 */
package com.renlalio.apps.pac.action;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent.SyncState;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.renlalio.plcsim.PlcStandIn;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectFixtures;
import unnamed.TagDatabase;

class ProjectFileActionsTest {

	@TempDir
	Path dir;

	/** A new project made the open one, as NewProjectAction does once the user has named it. */
	private AdcProject openNewProject() throws Exception {
		AdcProject project = NewProjectAction.createProject("Line1", AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		ProjectContext.assignProject(project);
		ViewEventBus.post(new ProjectStateEvent(project, ProjectStateEvent.ProjectState.OPENED));
		SwingUtilities.invokeAndWait(() -> { });
		return project;
	}

	/** Graphs a new tag of the open project in the Data View, and returns the Data View. */
	private static DataViewPanel graphTag(String name) throws Exception {
		DataViewPanel dataView = (DataViewPanel) DataViewPanel.getInstance();
		AdcTag tag = new AdcTag(name, 14, null, 0, false, 0);
		TagDatabase.getInstance().addTag(tag);
		SwingUtilities.invokeAndWait(() -> dataView.editTags(new Vector<>(List.of(tag))));
		return dataView;
	}

	/** A new project has no file yet: Save goes through Save As, whose chooser starts in the project's folder. */
	@Test
	void newProjectIsSavedThroughSaveAs() {
		AdcProject project = NewProjectAction.createProject("Line1", null);
		assertFalse(project.isSavable());
		assertNotNull(new File(project.getPathName()).getParentFile());
		// the PS-Loader file name and the print header use the project's name, as the title bar does
		assertEquals("Line1.adpro", project.getFileName());
	}

	/** Save As writes the chosen .adpro file with its tag CSV files (on by default) and clears the edits. */
	@Test
	void savesProjectWithTagCsvFiles() throws Exception {
		AdcProject project = openNewProject();
		TagDatabase.getInstance().addTag(new AdcTag("Motor", 14, null, 0, false, 0));
		ProjectContext.markDirty();
		// What saveProject takes from the file chooser.
		project.setPathName(dir.resolve("Line1.adpro").toString());
		assertTrue(project.open());
		SaveAsAction action = SaveAsAction.getSaveAsInstance();
		UndoManager.beginGroup("Compile Project");
		try {
			assertTrue(action.doSave(project), action.errorDetail);
			ProjectFixtures.awaitSaveJob();
			assertFalse(ProjectContext.isDirty());
		} finally {
			project.close();
			SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(project));
		}
		assertTrue(new File(dir.toFile(), "Line1.adpro").length() > 0);
		assertTrue(new File(dir.toFile(), "Line1_Basic.csv").isFile());
		assertTrue(new File(dir.toFile(), "Line1_Extended.csv").isFile());
	}

	/**
	 * Closing a project without unsaved edits needs no prompt, releases its file and leaves no
	 * alarm or UDI of it for the next project (File > New closes the open project first).
	 */
	@Test
	void closesCleanProject() throws Exception {
		AdcProject project = openNewProject();
		project.setPathName(dir.resolve("Line1.adpro").toString());
		assertTrue(project.open());
		AlarmDataManager.getInstance().add(0, AlarmDataManager.getInstance().createAlarm());
		UDIDataManager.getInstance().addUDIDefinition(new UDIDefinition("Pump"), 0);
		SwingUtilities.invokeAndWait(() -> assertTrue(CloseProjectAction.getInstance().closeProject(new ActionEvent(this, 0, null))));
		assertNull(ProjectContext.getProject());
		assertFalse(project.existsOutputFile());
		assertTrue(AlarmDataManager.getInstance().isEmpty());
		assertFalse(UDIDataManager.getInstance().hasUDIs());
	}

	/** File > Close empties the Data View: the closed project's graphed tag is not left on screen. */
	@Test
	void closeLeavesAnEmptyDataView() throws Exception {
		openNewProject();
		DataViewPanel dataView = graphTag("MotorA");
		ProjectContext.clearDirty();
		SwingUtilities.invokeAndWait(() -> CloseProjectAction.getInstance().performAction(new ActionEvent(this, 0, null)));
		assertNull(ProjectContext.getProject());
		assertTrue(dataView.buildDataViewData().getLegends().isEmpty());
	}

	/** File > New while connected to a CPU that holds the open project: the new project is handed to the CPU, which does not hold it. */
	@Test
	void newProjectWhileConnectedIsOutOfSyncWithTheCpu() throws Exception {
		PlcStandIn.openNewProject();
		try (PlcStandIn standIn = new PlcStandIn()) {
			DeviceRegistry.setSyncState(true, SyncState.IN_SYNC);
			SwingUtilities.invokeAndWait(() -> NewProjectAction.getInstance().newProject(null, "Line2", null));
			PlcStandIn.settle();
			assertSame(standIn.link, ProjectContext.getProject().getCommLink());
			assertEquals(SyncState.OUT_OF_SYNC, SyncEvent.getLastState());
		}
	}

	/**
	 * File > New over a project that graphs one of its tags in the Data View: the New Project box
	 * comes before the close, so a box not answered OK (a HeadlessException here) leaves the
	 * project open with its Data View (its tag tables cannot be built headless).
	 */
	@Test
	void newProjectBoxNotAnsweredOkKeepsTheOpenProject() throws Exception {
		AdcProject project = openNewProject();
		DataViewPanel dataView = graphTag("Flow1");
		assertEquals(1, dataView.buildDataViewData().getLegends().size());
		// saved, so a close run before the box would close it without a question
		ProjectContext.clearDirty();
		InvocationTargetException prompt = assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(
				() -> NewProjectAction.getInstance().performAction(new ActionEvent(this, 0, null))));
		assertInstanceOf(HeadlessException.class, prompt.getCause());
		assertSame(project, ProjectContext.getProject());
		assertEquals(1, dataView.buildDataViewData().getLegends().size());
		SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(project));
	}

	/** A Close action that is destructed no longer follows the CPU state. */
	@Test
	void destructedActionStopsFollowingTheCpuState() throws Exception {
		CloseProjectAction close = new CloseProjectAction("Close");
		close.destruct();
		int state = DeviceRegistry.getState();
		try {
			DeviceRegistry.setState(2);
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(close.isEnabled());
		} finally {
			DeviceRegistry.setState(state);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}
}
