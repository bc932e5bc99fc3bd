package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.search.SearchResult;
import com.renlalio.apps.search.SearchResultsPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SearchReplacePanelTest {

	private static <T extends Component> T find(Container in, Class<T> type, String name) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (name == null || name.equals(c.getName())))
				return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Find Motor1, replace it with Motor2 in the rungs, as one undo step. */
	@Test
	void findsAndReplacesTagReferences() throws Exception {
		AdcProject project = LadderTestKit.newProject();
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		AdcTag motor1 = LadderTestKit.define("Motor1", TagDataType.C);
		AdcTag motor2 = LadderTestKit.define("Motor2", TagDataType.C);
		LadderTestKit.define("Motor10", TagDataType.C);
		AdcInstruction contact = LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Motor1");
		AdcInstruction coil = LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor1");
		UndoManager.clear();
		ProjectContext.clearChanges();

		// Edit > Find/Replace opens without a tag; the user types Motor1 into the search field
		SearchReplacePanel panel = new SearchReplacePanel(project, null);
		find(panel, TagNamePicker.class, null).setNewValue(motor1);
		SwingUtilities.invokeAndWait(() -> { });
		panel.searchForTag(true);
		for (int i = 0; i < 1000 && !panel.searchDone; i++)
			Thread.sleep(10);
		SwingUtilities.invokeAndWait(() -> { }); // the results are shown on the event thread
		List<SearchResult<?>> results = find(panel, SearchResultsPanel.class, null).getResults();
		assertTrue(results.toString().contains("New Task: Rung 1,Column 1,NO, New Task: Rung 1,Column 11,OUT"), results.toString());
		// the tag database lists Motor1 alone, not Motor10, whose name begins with it
		assertTrue(results.toString().contains("Tag Database,Motor1,") && !results.toString().contains("Motor10"), results.toString());

		find(panel, TagNamePicker.class, "Replace").setNewValue(motor2);
		panel.replaceTags();
		assertEquals("Motor2", contact.getOperand().getTagName());
		assertEquals("Motor2", coil.getOperand().getTagName());
		assertTrue(ProjectContext.isDirty());
		UndoManager.undo();
		assertEquals("Motor1", contact.getOperand().getTagName());
		assertEquals("Motor1", coil.getOperand().getTagName());
	}
}
