package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.OpenProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** User-defined structures and recipes. */
class UdsTest {

	@TempDir
	Path dir;

	/** Fills the field rows the way the UDS editor's table cells do, and saves like its OK button. */
	private static UDS define(String name, boolean recipe, Object... nameTypePairs) {
		UdsDefinitionModel model = new UdsDefinitionModel(recipe);
		for (int i = 0; i < nameTypePairs.length; i += 2) {
			int row = i / 2;
			model.setValueAt(nameTypePairs[i], row, UdsDefinitionModel.Column.Tagname.ordinal());
			model.setValueAt(nameTypePairs[i + 1], row, UdsDefinitionModel.Column.TypeName.ordinal());
		}
		assertTrue(model.getErrors().isEmpty(), model.getErrors().toString());
		UDS uds = new UDS(name, "", model.getFieldEntries().stream().map(e -> e.getKey()).collect(Collectors.toList()), recipe);
		assertTrue(UDSDefinitions.getInstance().addDefinition(uds));
		return uds;
	}

	@Test
	void structureIsUsableAsTagTypeAndRoundTrips() throws Exception {
		ProjectFixtures.newProject("Uds");
		define("Motor", false, "Speed", TagDataType.S32.getTypeNumber(), "Running", TagDataType.C.getTypeNumber(),
				"Label", TagDataType.STR.getTypeNumber());
		AdcTag tag = new AdcTag("M1", TagDataType.USTRUC.getTypeNumber(), "Motor", false);
		assertEquals(3, tag.getStructElementTags().size());

		File file = dir.resolve("motor.aduds").toFile();
		UdsFileHandler.getInstance().exportFile(file);
		ProjectFixtures.newProject("Other");
		UdsFileHandler.getInstance().importFile(file);
		UDS back = UDSDefinitions.getInstance().getDefinitionByName("Motor");
		assertNotNull(back);
		assertEquals(3, back.getMembers().size());
		// Copy, Delete and the Import above, each undone after File > Save, leave the project changed
		UDSDefinitions defs = UDSDefinitions.getInstance();
		for (Runnable step : List.<Runnable>of(() -> defs.makeCopy("Motor"), () -> defs.deleteDefinition(List.of("Motor")), () -> { })) {
			step.run();
			ProjectContext.clearDirty();
			UndoManager.undo();
			assertTrue(ProjectContext.isDirty());
		}
		assertNull(defs.getDefinitionByName("Motor"));
	}

	/** A project opened over another keeps its structures once the closed one's list is torn down. */
	@Test
	void projectOpenedOverAnotherKeepsItsStructures() throws Exception {
		UdsDefinitionsPanel.getInstance();
		AdcProject a = ProjectFixtures.newProject("A");
		define("PumpT", false, "Speed", TagDataType.S16.getTypeNumber(), "Running", TagDataType.C.getTypeNumber());
		String file = ProjectFixtures.save(a, dir.resolve("A.adpro"));
		ProjectFixtures.newProject("B");
		ProjectContext.clearDirty();
		SwingUtilities.invokeAndWait(() -> OpenProjectAction.openProject(null, file));
		SwingUtilities.invokeAndWait(() -> { });
		assertNotNull(UDSDefinitions.getInstance().getDefinitionByName("PumpT"));
	}

	@Test
	void recipeExportReimports() throws Exception {
		ProjectFixtures.newProject("Recipes");
		define("Batch", true, "Sugar", TagDataType.S32.getTypeNumber(), "Water", TagDataType.F32.getTypeNumber());
		assertTrue(UDSDefinitions.getInstance().hasRecipes());
		File file = dir.resolve("batch.adrcp").toFile();
		ImportExportHandlers.getHandler().exportFile(file);
		ProjectFixtures.newProject("Other");
		ImportExportHandlers.getHandler().importFile(file);
		UDS back = UDSDefinitions.getInstance().getDefinitionByName("Batch");
		assertTrue(back != null && back.isRecipe());
		assertEquals(2, back.getMembers().size());
	}

	/** Delete Recipe deletes the recipe selected in the Recipes view. */
	@Test
	void deleteRecipeDeletesTheSelectedRecipe() throws Exception {
		ProjectFixtures.newProject("Recipes");
		define("Batch", true, "Sugar", TagDataType.S32.getTypeNumber());
		RecipesView.NamedPanel panel = new RecipesView.NamedPanel();
		((JTable) panel.getComponent(1)).setRowSelectionInterval(0, 0);
		panel.clearSelection();
		panel.destruct();
		assertNull(UDSDefinitions.getInstance().getDefinitionByName("Batch"));
	}

	/** A recipe edited first leaves later structures their own nesting limit of 4, not the recipe's 2. */
	@Test
	void structureNestsThreeDeepAfterARecipe() throws Exception {
		ProjectFixtures.newProject("Nesting");
		define("Pump", false, "Speed", TagDataType.S32.getTypeNumber());
		define("Line", false, "Drive", "Pump");
		define("Batch", true, "Sugar", TagDataType.S32.getTypeNumber());
		assertEquals(3, define("Plant", false, "Main", "Line").getDepth());
	}

	@Test
	void incompleteFieldsAndTakenNamesAreRefused() throws Exception {
		ProjectFixtures.newProject("Rules");
		UdsDefinitionModel unnamedField = new UdsDefinitionModel(false);
		unnamedField.setValueAt(TagDataType.S32.getTypeNumber(), 0, UdsDefinitionModel.Column.TypeName.ordinal());
		assertEquals("The field name is missing", unnamedField.getErrors().get(0).getValue());
		UdsDefinitionModel untypedField = new UdsDefinitionModel(false);
		untypedField.setValueAt("Speed", 0, UdsDefinitionModel.Column.Tagname.ordinal());
		assertEquals("A data type needs to be specified", untypedField.getErrors().get(0).getValue());

		define("Valve", false, "Open", TagDataType.C.getTypeNumber());
		assertFalse(UDSDefinitions.getInstance().addDefinition(new UDS("Valve", "", new ArrayList<>(), false)));
	}
}
