/*
 * Portable media: the project set written for a pen drive, which
 * ProjectManager.exportProject builds once its licence gate passes, read back from the drive as a
 * new project, and the PS-Loader package zipped from such a set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.FileTransferToPenDriveAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.comm.data.TransferResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortableTransferTest {

	@TempDir
	Path dir;

	/**
	 * The file set exportProject builds behind its licence gate, in format 1 (pen drive) or 2
	 * (PS-Loader), with or without the user project.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, TransferFile> buildSet(AdcProject project, int format, boolean includeProject) throws InterruptedException {
		project.setTempXferDirName(dir.resolve("set" + format).toString());
		CompilationResult compiled = new ProjectUtil().compile(project, 0, true, null);
		assertEquals(0, compiled.getReturnCode(), String.valueOf(compiled.getResults()));
		ProjectFileBuilder builder = new ProjectFileBuilder();
		TransferResult result = builder.build(format, null, project, 0, 0, 0, includeProject, compiled, null);
		assertEquals(0, result.getStatus(), builder.getMessage());
		ProjectFixtures.awaitSaveJob();
		return (Map<String, TransferFile>) result.getData();
	}

	/** The set for the pen drive, and its project opened from the drive as a new project. */
	@Test
	void penDriveSetOpensAsNewProject() throws Exception {
		SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(ProjectContext.getProject()));
		JMenuItem menuItem = new JMenuItem(FileTransferToPenDriveAction.getInstance());
		AdcProject project = ProjectFixtures.newProject("Line1");
		assertTrue(menuItem.isEnabled());
		// The write check renumbers the tasks; with nothing to renumber that is no error.
		assertTrue(TaskRenumberUtil.renumberTasks(project.getTasks()).performEdit());
		TagDatabase.getInstance().addTag(new AdcTag("Motor", 14, null, 0, false, 0));
		project.setPathName(dir.resolve("Line1.adpro").toString());
		Map<String, TransferFile> files = buildSet(project, 1, true);
		assertTrue(files.containsKey("PROGRAM"));

		// The set goes into the folder of the CPU's part number, as PenDriveExportDialog names it.
		File drive = new File(dir.toFile(), project.getPlcConfig().getAdminModule(0, 1, 0).getEffectivePartNumber());
		drive.mkdirs();
		Files.copy(Path.of(files.get("PROJECT").getFileName()), ProjectArchive.getZipFile(drive).toPath());
		AdcProject opened = new ProjectOpener().open(ProjectArchive.getZipFile(drive), true);
		assertNotNull(opened);
		assertFalse(opened.isSavable());
		assertTrue(opened.getPathName().endsWith("No Name"));
		assertNotNull(opened.getTag("Motor"));
	}

	/**
	 * The PS-Loader package zips the set of format 2, with its download settings, under the
	 * PSLOADER signature; the user project only when it is asked for.
	 */
	@Test
	void psLoaderPackageHoldsTheSet() throws Exception {
		Map<String, TransferFile> files = buildSet(ProjectFixtures.newProject("Line1"), 2, false);
		assertFalse(files.containsKey("PROJECT"));
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(files.get("SETTINGS").getFileName())) {
			settings.load(in);
		}
		assertEquals("2", settings.getProperty("FORMAT"));
		String adprx = dir.resolve("Line1.adprx").toString();
		assertEquals(0, ZipUtils.zipDirectoryToFile(dir.resolve("set2").toString(), adprx, ZipUtils.FileSignature.PSLOADER));
		try (InputStream in = new FileInputStream(adprx)) {
			assertEquals(ZipUtils.FileSignature.PSLOADER, ZipUtils.readSignature(in));
		}
	}
}
