package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;

import org.junit.jupiter.api.Test;

/** An HMI display found by discovery is added to the project, as the displays panel's Add does. */
class HmiModuleListViewTest {

	@Test
	void discoveredDisplayIsAddedToTheProjectUndoably() {
		AdcProject project = NewProjectAction.createProject("Hmi", AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		ProjectContext.assignProject(project);
		UndoManager.clear();
		HmiInfo display = new HmiInfo("Panel1", 3, "192.168.1.20", "00:11:22:33:44:55");
		assertFalse(display.isInProject());

		UndoManager.addEdit(new HmiModuleListView.HmiUndoItem(display.createModule()));
		assertTrue(display.isInProject());
		assertEquals("192.168.1.20", project.getPlcConfig().getHmiModules().get(0).getIpAddress());

		UndoManager.undo();
		assertFalse(display.isInProject());
	}
}
