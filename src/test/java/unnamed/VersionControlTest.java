/*
 * Version control: the repository setting of the project properties, commit,
 * and history with an older version put back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.undoedits.ProjectPropertiesEdit;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionControlTest {

	@TempDir
	Path dir;

	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** An undoable property edit, then version control enabled on a new repository folder. */
	@Test
	void propertiesEditAndRepositorySetting() throws Exception {
		Path repo = dir.resolve("repo");
		AdcProject project = ProjectFilesTest.saveNewProject(dir, "Plant");
		project.setPathName(repo.resolve("Plant.adpro").toString());

		ProjectPropertiesEdit edit = new ProjectPropertiesEdit(project, Map.of(ProjectPropertiesEdit.STRUCTURES_ENABLED, false));
		assertTrue(edit.performEdit());
		assertFalse(project.isStructuresEnabled());
		edit.undo();
		assertTrue(project.isStructuresEnabled());

		VersionControlPanel panel = new VersionControlPanel();
		find(panel, JCheckBox.class).doClick();
		find(panel, JTextField.class).setText(repo.toString());
		assertTrue(panel.applyChanges());
		assertTrue(RepoRegistry.isRepository(repo.toString()));
		assertTrue(new File(repo.toFile(), ".git").isDirectory());
		assertTrue(panel.isVersionControlEnabled());

		// a folder inside that repository: the checklist names the repository above it
		RepositoryChecklistPanel checklist = new RepositoryChecklistPanel();
		assertFalse(checklist.validateLocation(new JTextField(Files.createDirectories(repo.resolve("sub")).toString())));
		assertEquals("The folder is inside another repository.", ((JLabel) checklist.getComponent(2)).getText());
		assertEquals("No folder inside it is a repository.", ((JLabel) checklist.getComponent(3)).getText());
	}

	/** Two commits of the project file, its history, and the first version put back. */
	@Test
	void commitHistoryAndRevert() throws Exception {
		Path repoDir = dir.resolve("repo");
		GitRepo repo = RepoRegistry.createRepository(repoDir.toString());
		AdcProject project = ProjectFilesTest.saveNewProject(repoDir, "Plant");
		StatusList.StatusEntry added = repo.getStatus().getEntries().get(0);
		assertEquals("Plant.adpro", added.getFileName());
		repo.commitChanges(List.of("Plant.adpro"), List.of(), "First version");
		byte[] first = Files.readAllBytes(repoDir.resolve("Plant.adpro"));

		TagDatabase.getInstance().addTag(new AdcTag("Pump", 14, null, 0, false, 0));
		project.setDataView2Data(new DataViewDataList());
		assertTrue(project.open());
		ProjectFixtures.saveProject(project);
		project.close();
		assertTrue(repo.isFileTracked(project.getPathName()));
		repo.commitChanges(List.of("Plant.adpro"), List.of(), "Pump added");

		List<CommitInfo> history = repo.getCommitsForPath("Plant.adpro");
		assertEquals(List.of("Pump added", "First version"), history.stream().map(CommitInfo::getMessage).toList());
		assertFalse(repo.isFileTracked(project.getPathName()));

		// Revert: the file of the first commit replaces the project file, which is opened again.
		String firstId = history.get(1).getId().getName();
		assertEquals(StatusList.FileState.ADDED, repo.getDiffAgainst(firstId).getEntries().get(0).getState());
		assertArrayEquals(first, repo.loadFile(firstId, "Plant.adpro").getBytes());
		Files.write(repoDir.resolve("Plant.adpro"), repo.loadFile(firstId, "Plant.adpro").getBytes());
		AdcProject reverted = ProjectStore.openProjectFile(repoDir.resolve("Plant.adpro").toFile(), true, false);
		assertNotNull(reverted.getTag("Motor"));
		assertNull(reverted.getTag("Pump"));
	}
}
