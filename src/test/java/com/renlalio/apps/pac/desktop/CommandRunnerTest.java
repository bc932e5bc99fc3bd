package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectFixtures;

/** The start: the launcher hands its .adpro argument to the desktop's command path. */
class CommandRunnerTest {

	@Test
	void projectArgumentOpensAsTheCurrentProject(@TempDir Path dir) throws Exception {
		AdcProject saved = NewProjectAction.createProject("Line2", AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		saved.setPathName(dir.resolve("Line 2.adpro").toString());
		saved.setDataView2Data(new DataViewDataList());
		assertTrue(saved.open());
		ProjectFixtures.saveProject(saved);
		saved.close();
		ProjectContext.assignProject(null);

		new CommandRunner(null).execute("open \"" + saved.getPathName() + "\"");

		assertNotNull(ProjectContext.getProject());
		assertEquals("Line2", ProjectContext.getProject().getProjectName());
		assertEquals(saved.getPathName(), ProjectContext.getProject().getPathName());
	}
}
