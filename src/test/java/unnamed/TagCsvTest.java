package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tags and rung comments as CSV, and third-party tags. */
class TagCsvTest {

	@TempDir
	Path dir;

	private static Map<String, String> byName(List<? extends AdcAbstractTag> tags) {
		return tags.stream().collect(Collectors.toMap(t -> t.getTagName(), t -> t.getDataType() + " " + t.getInitValue()));
	}

	@Test
	void exportedTagsReimportAsTheyWere() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Csv");
		UDS.UDSField speed = new UDS.UDSField();
		speed.setName("Speed");
		speed.setTransformedDataType(TagDataType.S32.getTypeNumber());
		UDSDefinitions.getInstance().addDefinition(new UDS("Motor", "Drive motor", new ArrayList<>(List.of(speed)), false));
		assertTrue(TagDatabaseTest.addTags(new AdcTag("M1", TagDataType.USTRUC.getTypeNumber(), "Motor", false),
				new AdcTag("Speed", TagDataType.S32.getTypeNumber(), "5", 0, false, 0),
				new AdcTag("Label", TagDataType.STR.getTypeNumber(), "abc", 10, false, 0),
				new AdcTag("Grid", TagDataType.AR2S16.getTypeNumber(), null, 0, false, 0, 3, 2)));
		Map<String, String> before = byName(project.getTags().stream().filter(t -> !t.isStructureElement()).toList());
		// The export button writes a basic and an extended file; only the extended one imports.
		File basic = dir.resolve("tags_basic.csv").toFile();
		File extended = dir.resolve("tags_extended.csv").toFile();
		ProjectTagFacade facade = new ProjectTagFacade();
		assertEquals(0, facade.countFilteredTags(project, basic.getPath(), ExportFormats.ExportFormat.csvFileBasic, 0));
		assertEquals(0, facade.countFilteredTags(project, extended.getPath(), ExportFormats.ExportFormat.csvFileExtended, 0));

		AdcProject other = ProjectFixtures.newProject("Back");
		AdcTagList back = facade.getFilteredTags(other, extended.getPath(), ExportFormats.ExportFormat.csvFile, 0);
		assertEquals(before, byName(back.getTags()));
		assertEquals(1, ((AdcTag) back.getTags().stream().filter(t -> t.getTagName().equals("M1")).findFirst().get()).getStructElementTags().size());
		assertEquals("Drive motor", UDSDefinitions.getInstance().getDefinitionByName("Motor").getComment());
	}

	@Test
	void rungCommentsRoundTrip() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Comments");
		AdcTask task = project.getAllTasks()[0];
		AdcRllRung rung = task.getProgram().getRung(0);
		UndoManager.addEdit(new RungCommentEdit((GuiRllProgram) task.getProgram(), rung, "Start, then\nrun"));
		File csv = dir.resolve("comments.csv").toFile();
		assertEquals(0, new ExportFormats().exportCsv(project, csv.getPath(), ExportFormats.ExportFormat.csvFile));
		// written as the file's header tells a user to edit it: \n for a line separator, \c for a comma
		assertTrue(Files.readString(csv.toPath()).contains("Start\\c then\\nrun"));

		UndoManager.addEdit(new RungCommentEdit((GuiRllProgram) task.getProgram(), rung, "changed"));
		assertEquals(0, new ExportFormats().importCsv(project, csv.getPath(), ExportFormats.ExportFormat.csvFile, 0));
		assertEquals("Start, then\nrun", rung.getComment());

		// a backslash before n or c, and a pasted carriage return, come back as typed
		String logs = "Logs to C:\\new\\cold\r\nand on";
		UndoManager.addEdit(new RungCommentEdit((GuiRllProgram) task.getProgram(), rung, logs));
		assertEquals(0, new ExportFormats().exportCsv(project, csv.getPath(), ExportFormats.ExportFormat.csvFile));
		UndoManager.addEdit(new RungCommentEdit((GuiRllProgram) task.getProgram(), rung, "changed"));
		int imported = new ExportFormats().importCsv(project, csv.getPath(), ExportFormats.ExportFormat.csvFile, 0);
		assertEquals(logs, rung.getComment());
		assertEquals(0, imported);
	}

	@Test
	void handWrittenRowsWithoutSystemIdGetOne() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Hand");
		File csv = dir.resolve("hand.csv").toFile();
		Files.writeString(csv.toPath(), ",Flow,true,12,,,0,,,,Main flow,false,false,,false,,S32,,false\n");
		AdcTagList tags = new ProjectTagFacade().getFilteredTags(project, csv.getPath(), ExportFormats.ExportFormat.csvFile, 0);
		assertNotNull(((AdcTag) tags.getTags().get(0)).getTagSystemId());
	}

	@Test
	void thirdPartyFileAddsGoodRowsAndReportsTheBadOne() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Third");
		File csv = dir.resolve("plant.csv").toFile();
		Files.writeString(csv.toPath(), String.join("\n",
				",Flow,true,12,,,0,,,,Main flow,false,false,,false,,S32,,false",
				",Level,true,oops,,,0,,,,,false,false,,false,,S32,,false",
				",Name,true,pump,,,8,,,,,false,false,,false,,STR,,false"));
		List<String> problems = new ArrayList<>();
		AdcTagList tags = new TagOperations().readThirdPartyTags(project, csv.getPath(), 100, problems);
		assertEquals(List.of("Flow", "Name"), tags.getTags().stream().map(t -> t.getTagName()).toList());
		assertEquals(1, problems.size());
		assertTrue(problems.get(0).startsWith("Line 2"), problems.get(0));
	}
}
