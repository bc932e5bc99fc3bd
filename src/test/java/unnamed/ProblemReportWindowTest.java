package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.project.AdcProject;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The problem report window. */
class ProblemReportWindowTest {

	@Test
	void compileProblemsAreListed() {
		AdcProject project = LadderTestKit.newProject();
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Ghost"));
		CompilationResult result = new ExportFormats().compile(project);
		assertFalse(result.getResults().isEmpty());

		// what ProjectCompiler.showCompileResult hands the window, then Tools > Problem Report
		ProblemReportWindow.getInstance().setProblems(result.getResults());
		ProblemReportAction.getInstance().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

		JTable table = (JTable) ((JScrollPane) ProblemReportWindow.getInstance().getContentPane().getComponent(0))
				.getViewport().getView();
		assertEquals(result.getResults().size(), table.getRowCount());
		assertEquals(result.getResults().get(0).getLocatedMessage(), table.getValueAt(0, 1));
	}
}
