/*
 * The project files: a new project saved as an .adpro file and opened again,
 * two saved projects compared and the HMI data exported and imported.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.comm.data.CommResult;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GSR;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.Analogy;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFilesTest {

	@TempDir
	Path dir;

	AdcProject saveNewProject(String name) throws Exception {
		return saveNewProject(dir, name);
	}

	/** A new project of the first CPU with one tag and a contact on it, saved to folder/name.adpro. */
	static AdcProject saveNewProject(Path folder, String name) throws Exception {
		AdcProject project = ProjectFixtures.newProject(name);
		AdcTag motor = new AdcTag("Motor", 14, null, 0, false, 0);
		TagDatabase.getInstance().addTag(motor);
		GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();
		InstructionRung rung = (InstructionRung) program.getRung(0);
		rung.fillInstructionElement(new AdcInst_NO(new AdcDataOperand(motor)), 0);
		rung.fillInstructionElement(new AdcInst_OUT(new AdcDataOperand(motor)), rung.getLastInstructionPosition());
		program.calcProgrammedRungs();
		project.setPathName(folder.resolve(name + ".adpro").toString());
		project.setDataView2Data(new DataViewDataList());
		assertTrue(project.open());
		ProjectFixtures.saveProject(project);
		project.close();
		return project;
	}

	/** The reopened project has the tasks, tags and hardware that were saved. */
	@Test
	void newProjectSavedAndReopenedGivesSameContent() throws Exception {
		AdcProject saved = saveNewProject("Line1");
		// File > New sets the CPU up as the hardware editor does: its ports named and listed, its status tags made.
		assertFalse(com.renlalio.apps.pac.util.ProjectContext.getAeContext().getOpenEthernetPortNames().isEmpty());
		assertNotNull(saved.getTagnameDictionary().getTagBySysId("MST-0.0.0.1"));
		AdcProject reopened = ProjectStore.openProjectFile(new File(saved.getPathName()), true, false);
		assertNotNull(reopened);
		assertEquals("Line1", reopened.getProjectName());
		AdcTask task = reopened.getTasks().get(0);
		assertEquals("New Task", task.getTaskName());
		InstructionRung rung = (InstructionRung) task.getProgram().getRungs().get(0);
		AdcInst_NO contact = (AdcInst_NO) rung.getInstructions().get(0);
		assertEquals("Motor", contact.getOperand().getTag().getTagName());
		assertTrue(rung.getInstructions().get(1) instanceof AdcInst_OUT);
		assertEquals(14, ((AdcTag) reopened.getTag("Motor")).getDataType());
		assertEquals(saved.getPlcConfig().getCpuModule().getPartNumber(), reopened.getPlcConfig().getCpuModule().getPartNumber());
		assertEquals(saved.getPlcConfig().getLocalBaseGroup().getBaseChassis(1).getClass(),
				reopened.getPlcConfig().getLocalBaseGroup().getBaseChassis(1).getClass());
	}

	/** A GS drive read block's user-defined group comes back from the saved file. */
	@Test
	void gsDriveReadKeepsItsUserDefinedGroupWhenReopened() throws Exception {
		AdcProject project = ProjectFixtures.newProject("Drive1");
		GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();
		AdcInst_GSR read = new AdcInst_GSR();
		read.getUserDefinedData().setDriveType(3);
		((InstructionRung) program.getRung(0)).fillInstructionElement(read, 0);
		program.calcProgrammedRungs();
		project.setDataView2Data(new DataViewDataList());
		String file = ProjectFixtures.save(project, dir.resolve("Drive1.adpro"));
		AdcProject reopened = ProjectStore.openProjectFile(new File(file), true, false);
		InstructionRung rung = (InstructionRung) reopened.getTasks().get(0).getProgram().getRungs().get(0);
		assertEquals(3, ((AdcInst_GSR) rung.getInstructions().get(0)).getUserDefinedData().getDriveType());
	}

	/** A file saved by a newer program version is refused; a secured file opens for the logged-in user. */
	@Test
	void newerFileIsRefusedAndSecuredFileNeedsLogin() throws Exception {
		AdcProject saved = saveNewProject("Newer");
		File unpacked = dir.resolve("unpacked").toFile();
		assertEquals(0, ZipUtils.unzipFile(saved.getPathName(), ZipUtils.FileSignature.PROJECT, unpacked.getPath()));
		File pld = new File(unpacked, "program.pld");
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(pld)) {
			props.loadFromXML(in);
		}
		props.setProperty("PROJ_VER", "4.5.0.0");
		try (OutputStream out = new FileOutputStream(pld)) {
			props.storeToXML(out, null);
		}
		assertEquals(0, ZipUtils.zipDirectoryToFile(unpacked.getPath(), saved.getPathName(), ZipUtils.FileSignature.PROJECT));
		assertNull(ProjectStore.openProjectFile(new File(saved.getPathName()), true, false));

		AdcProject secured = NewProjectAction.createProject("Secured", AdcModuleDefine.getModelDefList(AdcCpuModule.class).get(0));
		AdcUserAccountList accounts = secured.getUserAccountList();
		AdcUserAccount admin = new AdcUserAccount();
		admin.setUserName("admin");
		admin.setRole(UserAccount.Role.FULL.ordinal());
		accounts.savePassword(admin, "Secret#123");
		accounts.addUserAccount(admin);
		accounts.setSecurityEnabled(true);
		secured.setPathName(dir.resolve("Secured.adpro").toString());
		secured.setDataView2Data(new DataViewDataList());
		assertTrue(secured.open());
		ProjectFixtures.saveProject(secured);
		secured.close();
		try (InputStream in = new FileInputStream(secured.getPathName())) {
			assertEquals(ZipUtils.FileSignature.PROJECT_ENCRYPTED, ZipUtils.readSignature(in));
		}
		UserAccountList cpuAccounts = accounts.clone();
		cpuAccounts.setCurrentUser(cpuAccounts.getUserAccount("admin"));
		DeviceRegistry.setAccountList(cpuAccounts);
		try {
			AdcProject reopened = ProjectStore.openProjectFile(new File(secured.getPathName()), true, false);
			assertNotNull(reopened);
			assertEquals("admin", reopened.getUserAccountList().getCurrentUser().getUserName());
			// the User Accounts window lists the reopened accounts
			assertEquals("admin", reopened.getUsers().get(0).getUserName());
		} finally {
			DeviceRegistry.setAccountList(null);
		}
	}

	/** The open project against its own saved file is the same, rung for rung. */
	@Test
	void comparesProjectWithItsOwnFile() throws Exception {
		AdcProject open = saveNewProject("Same");
		ProjectAnalogy analogy = new ProjectAnalogy(open, new ProjectStore().openProject(open.getPathName(), false, false), false, new AnalogyOptions());
		assertEquals(ProjectAnalogy.AnalogyType.IDENTICAL,
				((TaskAnalogy) analogy.getTaskAnalogyList().get(0)).getComparedObject2().getAnalogyType());
	}

	/** Two projects differing in one tag and one rung; the result is saved and reopened. */
	@Test
	void comparesTwoProjects() throws Exception {
		AdcProject base = saveNewProject("Base");
		AdcProject other = ProjectFixtures.newProject("Other");
		AdcTag pump = new AdcTag("Pump", 14, null, 0, false, 0);
		TagDatabase.getInstance().addTag(pump);
		GuiRllProgram program = (GuiRllProgram) other.getTasks().get(0).getProgram();
		InstructionRung rung = (InstructionRung) program.getRung(0);
		rung.fillInstructionElement(new AdcInst_NO(new AdcDataOperand(pump)), 0);
		rung.fillInstructionElement(new AdcInst_OUT(new AdcDataOperand(pump)), rung.getLastInstructionPosition());
		program.calcProgrammedRungs();
		other.setPathName(dir.resolve("Other.adpro").toString());
		// Tools > Compare Projects, "A Project on Disk": the browsed path is taken by the path field
		ComparePanel panel = new ComparePanel();
		panel.compareToField.updateValue(other.getPathName());
		assertEquals(other.getPathName(), panel.compareToField.getText());
		other.setDataView2Data(new DataViewDataList());
		assertTrue(other.open());
		ProjectFixtures.saveProject(other);
		other.close();

		ProjectStore store = new ProjectStore();
		ProjectAnalogy analogy = new ProjectAnalogy(store.openProject(base.getPathName(), false, false),
				store.openProject(other.getPathName(), false, false), true, new AnalogyOptions());
		assertEquals(ProjectAnalogy.AnalogyType.DIFFERENT,
				((TaskAnalogy) analogy.getTaskAnalogyList().get(0)).getComparedObject1().getAnalogyType());
		assertTrue(analogy.getTagDbAnalogy().getComparedTagPairs().stream().anyMatch(pair -> pair.getTag1() == null
				&& pair.getTag2().getTagName().equals("Pump") && pair.getAnalogyType() != ProjectAnalogy.AnalogyType.IDENTICAL));

		String result = dir.resolve("result.adcmp").toString();
		assertTrue(store.saveAnalogy(analogy, result));
		ProjectAnalogy reopened = store.loadAnalogy(result);
		assertNotNull(reopened.getProject1().getTag("Motor"));
		assertNotNull(reopened.getProject2().getTag("Pump"));
		// the Task tab shows the base project's ladder on the left (not flipped), fresh as reopened
		reopened.init();
		Map<Integer, String> scans = new LinkedHashMap<>();
		ProjectAnalogy.scanOptionOrder.forEach(key -> scans.put(key, ProjectAnalogy.scanOptionLabels.get(key)));
		for (ProjectAnalogy shown : List.of(analogy, reopened)) {
			List<Boolean> flips = new ArrayList<>();
			ComparisonController taskTab = new ComparisonController(new AnalogyOptions(), scans) {
				@Override
				public void showComparison(Analogy comparison, boolean flipped) {
					flips.add(flipped);
				}
			};
			SwingUtilities.invokeAndWait(() -> taskTab.setAnalogy(shown));
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(List.of(false), flips);
		}
	}

	/** A compare panel built before any project opened takes the workspace project as base once one opens. */
	@Test
	void compareBaseIsTheWorkspaceProjectOnceOneOpens() throws Exception {
		com.renlalio.apps.pac.util.ProjectContext.assignProject(null);
		ComparePanel panel = new ComparePanel();
		ProjectFixtures.newProject("Opened");
		// what CompareProjectFrame does on the project's OPENED event
		panel.updateControls(false, true, true);
		java.util.Deque<java.awt.Component> parts = new java.util.ArrayDeque<>(List.of(panel));
		Object baseType = null;
		while (!parts.isEmpty() && baseType == null) {
			java.awt.Component part = parts.pop();
			if ("baseTypeCombo".equals(part.getName()))
				baseType = ((javax.swing.JComboBox<?>) part).getSelectedItem();
			else if (part instanceof java.awt.Container)
				parts.addAll(List.of(((java.awt.Container) part).getComponents()));
		}
		assertEquals(ComparePanel.ProjectSourceType.THIS_PROJ_WORKSPACE, baseType);
	}

	/**
	 * A base from disk or history whose path came out empty is refused with the Invalid Base
	 * Project box (HeadlessException here), though a project is open.
	 */
	@Test
	void compareRefusesAnEmptyBasePathOutsideTheWorkspace() throws Exception {
		ProjectFixtures.newProject("Opened");
		ComparePanel.CompareTask task = new ComparePanel().new CompareTask(false, "", dir.toString());
		assertThrows(java.awt.HeadlessException.class, () -> task.validatePath(true));
	}

	/** An HMI export whose version record cannot be written reports the failure, though the zip is made. */
	@Test
	void hmiExportReportsAFailedVersionRecord() throws Exception {
		AdcProject project = saveNewProject("Locked");
		ExportFormats exporter = new ExportFormats();
		exporter.clearTempProjectDir(project);
		project.setHMIPathName(dir.resolve("Locked.adhmi").toString());
		// a folder named program.pld, with a file in it, cannot be deleted to make room for the record
		File pld = new File(ExportFormats.getHmiExportDir(project), "program.pld");
		assertTrue(new File(pld, "keep").mkdirs());
		assertEquals(1, exporter.exportHmi(project));
		assertTrue(new File(project.getHMIPathName()).isFile());
	}

	/** The HMI data of a project exported to an .adhmi file and imported back. */
	@Test
	void exportsAndImportsHmiProject() throws Exception {
		AdcProject project = saveNewProject("Panel");
		HMI hmi = new HMI();
		hmi.setName("Panel1");
		HMIDataManager.getInstance().getHMIs().add(hmi);
		HMIDataManager.getInstance().setInstanceId(7);
		try {
			ExportFormats exporter = new ExportFormats();
			exporter.clearTempProjectDir(project);
			project.setHMIPathName(dir.resolve("Panel.adhmi").toString());
			assertEquals(0, exporter.exportHmi(project));
			try (InputStream in = new FileInputStream(project.getHMIPathName())) {
				assertEquals(ZipUtils.FileSignature.HMI, ZipUtils.readSignature(in));
			}

			CommResult result = new ProjectStore().readHmiData(project.getHMIPathName());
			assertEquals(0, result.getCode());
			HMIImportData data = (HMIImportData) result.getData();
			assertTrue(project.matchesProjectKey(data.getProjectKey()));
			assertEquals("Panel1", data.getManager().getHMIs().get(0).getName());
			assertEquals(7, data.getManager().getInstanceId());
		} finally {
			HMIDataManager.getInstance().copyFrom(null);
		}
	}
}
