package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TagCrossRefWindowTest {

	private static List<String> rows(TagCrossRefWindow window) {
		return window.getRows().stream().map(r -> r.getTagName() + " " + r.getTask() + " " + r.getLocation() + " " + r.getInstruction())
				.collect(Collectors.toList());
	}

	/** The cross reference lists every task, rung and instruction using the tags, and filters by task. */
	@Test
	void listsWhereTagsAreUsed() throws Exception {
		AdcProject project = LadderTestKit.newProject();
		AdcTask pump = LadderTestKit.addTask(project, "Pump");
		LadderTestKit.define("Motor1", TagDataType.C);
		LadderTestKit.define("Lamp", TagDataType.C);
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Motor1");
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor1");
		grid = LadderTestKit.openEditor(pump).getView().getGrid();
		LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Lamp");

		TagCrossRefWindow window = (TagCrossRefWindow) TagCrossRefWindow.getInstance();
		window.setItems("Multiple", new ArrayList<>(List.of("Motor1", "Lamp")));
		List<String> all = rows(window);
		assertEquals(3, all.size(), all.toString());
		assertEquals(true, all.containsAll(List.of("Motor1 New Task Rung 1,Column 1 NO", "Motor1 New Task Rung 1,Column 11 OUT",
				"Lamp Pump Rung 1,Column 1 NO")), all.toString());

		window.applyFilter("Pump", null, 1);
		assertEquals(List.of("Lamp Pump Rung 1,Column 1 NO"), rows(window));
	}
}
