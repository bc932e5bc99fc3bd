package com.renlalio.apps.pac.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.NextWindowAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

class ProgramDesktopTest {

	/** One frame per task, Tile Vertical puts them side by side, Next Window cycles. */
	@Test
	void opensTilesAndCyclesTaskFrames() throws Exception {
		AdcProject project = NewProjectAction.createProject("Desk", null);
		ProjectContext.assignProject(project);
		LadderTestKit.addTask(project, "Pump");
		LadderTestKit.addTask(project, "Valve");
		ProgramDesktop desktop = new ProgramDesktop();
		desktop.setSize(900, 600);
		// A frame is selectable only while it is showing, which it never is without a display.
		desktop.registerFrameFactory(AdcTask.class, src -> new TaskFrame((AdcTask) src) {
			@Override
			public boolean isShowing() {
				return true;
			}
		});
		MdiFrame first = null;
		for (AdcTask task : project.getTasks()) {
			MdiFrame frame = desktop.showFrame(task, false);
			if (first == null)
				first = frame;
		}
		assertSame(first, desktop.showFrame(project.getTasks().get(0), false));
		assertEquals(3, desktop.getAllFrames().length);

		WindowTileVerticalAction.getInstance().fireDefaultAction();
		for (JInternalFrame frame : desktop.getAllFrames())
			assertEquals(300, frame.getWidth());

		JInternalFrame before = desktop.getSelectedFrame();
		assertSame(first, before);
		NextWindowAction.getInstance().fireDefaultAction();
		assertNotSame(before, desktop.getSelectedFrame());
		assertEquals(project.getTasks().get(1), ((TaskFrame) desktop.getSelectedFrame()).getTask());
	}
}
