package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.FormatRungsAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ASTAT;
import com.renlalio.common.model.instruction.AdcInst_CPY;
import com.renlalio.common.model.instruction.AdcInst_FWX;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_SWITCH;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInst_UPBA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.plc.FileSystemUSB;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

/** File > Compile, the steps CompileProjectAction runs behind its progress dialog. */
class ProjectCompilerTest {

	private AdcProject project;
	private AdcTask task;
	private LadderGrid grid;

	private void openProject() {
		project = LadderTestKit.newProject();
		task = project.getTasks().get(0);
		grid = LadderTestKit.openEditor(task).getView().getGrid();
		LadderTestKit.define("Motor", TagDataType.C);
	}

	@Test
	void undefinedTagIsListedWithItsLocation() {
		openProject();
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Ghost"));
		assertNotNull(LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor"));

		assertTrue(new TagDatabaseChecker().validate(false));
		CompilationResult result = new ExportFormats().compile(project);

		assertEquals(1, result.getReturnCode());
		List<String> undefined = result.getResults().stream()
				.filter(e -> e.getCode() == CompilerException.ErrorCode.UNDEFINED_TAG)
				.map(CompilerException::getLocatedMessage).collect(Collectors.toList());
		assertTrue(undefined.contains("The tag Ghost does not exist. at rung 1 column 1 of 'New Task'"), undefined.toString());
		assertTrue(!ProjectCompiler.showCompileResult(null, result, true, false, true));
	}

	@Test
	void cleanProjectCompilesToProgramImageAndIsFormatted() {
		openProject();
		LadderTestKit.define("Start", TagDataType.C);
		LadderTestKit.define("T1Acc", TagDataType.S32);
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Start"));
		assertNotNull(LadderTestKit.place(grid, 0, 3, new AdcInst_NC(), "Motor"));
		assertNotNull(LadderTestKit.place(grid, 0, 5, new AdcInst_OUT(), "Motor"));
		// a branch: Start, or Motor on the subrung below, sets Motor
		assertNotNull(LadderTestKit.place(grid, 1, 1, new AdcInst_NO(), "Start"));
		assertNotNull(LadderTestKit.place(grid, 1, 3, new AdcInst_OUT(), "Motor"));
		LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		assertNotNull(LadderTestKit.place(grid, 2, 1, new AdcInst_NO(), "Motor"));
		grid.getCursor().selectCell(1, 3);
		// saved: File > Save compiles in its "Compile Project" group
		UndoManager.beginGroup("Compile Project");
		new ExportFormats().compile(project);
		UndoManager.endGroup();
		LadderTestKit.press(grid, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK));
		String wire = UndoManager.getUndoPresentationName();
		AdcInst_TMR timer = (AdcInst_TMR) LadderTestKit.place(grid, 3, 1, new AdcInst_TMR(), null);
		timer.setPresetValue(new AdcDataOperand(5000));
		timer.setCurrentValue(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("T1Acc")));
		// the coils' tag forceable (as the tag import sets it): its force entry's flag and value have their types
		((AdcTag) AdcSystem.getTagDictionary().getTag("Motor")).basicSetForceable(true);

		assertTrue(new TagDatabaseChecker().validate(false));
		UndoManager.beginGroup("Compile Project");
		CompilationResult result = new ExportFormats().compile(project);
		UndoManager.endGroup();
		// Undo after the second Save takes back the timer alone: the names the compile gives the
		// timer make no step, and the wire drawn before it stays a step of its own
		UndoManager.undo();
		assertEquals(wire, UndoManager.getUndoPresentationName());
		UndoManager.redo();

		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertEquals(0, result.getReturnCode());
		String image = result.getOutput().dump();
		assertTrue(image.contains("AND2_D1N1(") && image.contains("OR2_D2N0(") && image.contains("OUT(") && image.contains("TMR(")
				&& image.contains("ENDPROG("), image);
		assertTrue(ProjectCompiler.showCompileResult(null, result, true, false, true));

		GuiRllProgram program = program();
		assertNotNull(program.getDataModel());
		FormatRungsAction.getInstance().formatProject(project);
		assertNull(program.getDataModel());
		assertEquals(6, program.getRungs().size());
	}

	/** Switch, Array Statistics and UnPack Boolean Array each compile to their command. */
	@Test
	void switchArrayStatisticsAndUnpackBooleanArrayCompile() {
		openProject();
		LadderTestKit.define("Start", TagDataType.C);
		LadderTestKit.define("Level", TagDataType.S32);
		LadderTestKit.define("Chosen", TagDataType.S32);
		LadderTestKit.define("Words", TagDataType.AR1S32, 4);
		LadderTestKit.define("Bits", TagDataType.AR1C, 64);
		LadderTestKit.define("Total", TagDataType.S32);
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Start"));
		AdcInst_SWITCH sw = (AdcInst_SWITCH) LadderTestKit.place(grid, 0, 3, new AdcInst_SWITCH(), null);
		sw.setInput1(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Level")));
		sw.setInput2(new AdcDataOperand(5));
		sw.setOutput(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Chosen")));
		assertNotNull(LadderTestKit.place(grid, 1, 1, new AdcInst_NO(), "Motor"));
		AdcInst_ASTAT stat = (AdcInst_ASTAT) LadderTestKit.place(grid, 3, 1, new AdcInst_ASTAT(), null);
		stat.setSourceArray(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Words")));
		stat.setSourceStartColumn(new AdcDataOperand(1));
		stat.setSourceEndColumn(new AdcDataOperand(4));
		stat.setStatType(3);
		stat.setOutput(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Total")));
		AdcInst_UPBA upba = (AdcInst_UPBA) LadderTestKit.place(grid, 4, 1, new AdcInst_UPBA(), null);
		upba.setSourceArray(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Words")));
		upba.setDestinationArray(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Bits")));
		upba.setSourceStartColumn(new AdcDataOperand(1));
		upba.setSourceEndColumn(new AdcDataOperand(2));
		upba.setDestinationStartColumn(new AdcDataOperand(1));

		assertTrue(new TagDatabaseChecker().validate(false));
		CompilationResult result = new ExportFormats().compile(project);

		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		String image = result.getOutput().dump();
		assertTrue(image.contains("SWITCH(") && image.contains("ASTAT(") && image.contains("UPBA("), image);
	}

	/** A CPU firmware version set above what the program needs is kept by the compile's firmware check. */
	@Test
	void higherConfiguredFirmwareVersionIsKept() {
		project = LadderTestKit.newProject();
		AdcModule cpu = project.getPlcConfig().getCpuModule();
		AdcVersionId newest = FirmwareFeatures.maxVersion(cpu.getModelDef().getId());
		cpu.setConfigVersion(newest);
		assertEquals(0, new ExportFormats().compile(project).getReturnCode());
		assertEquals(newest, cpu.getConfigVersion());
	}

	/** A Math formula with a capitalised function name and a number with a signed exponent compiles. */
	@Test
	void mathFormulaWithCapitalisedFunctionAndSignedExponentCompiles() {
		openProject();
		LadderTestKit.define("Start", TagDataType.C);
		LadderTestKit.define("Level", TagDataType.S32);
		LadderTestKit.define("Scaled", TagDataType.S32);
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Start"));
		AdcInst_MATH math = (AdcInst_MATH) LadderTestKit.place(grid, 0, 3, new AdcInst_MATH(), null);
		math.setFormula(new Vector<>(List.of("Floor(", new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Level")), " * 2.5e-1)")));
		math.setOutput(new AdcDataOperand(AdcSystem.getTagDictionary().getTag("Scaled")));

		assertTrue(new TagDatabaseChecker().validate(false));
		CompilationResult result = new ExportFormats().compile(project);

		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertTrue(result.getOutput().dump().contains("MATH("));
	}

	/** A used tag deleted in the Tag Database and added again is the contact's tag again, and used; renamed, it still compiles. */
	@Test
	void usedTagDeletedAndAddedAgainCompiles() {
		openProject();
		AdcTag ghost = LadderTestKit.define("Ghost7", TagDataType.C);
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Ghost7"));
		assertNotNull(LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor"));
		assertTrue(TagDatabase.getInstance().removeTag(ghost));
		assertEquals(1, new ExportFormats().compile(project).getReturnCode());

		AdcTag again = LadderTestKit.define("Ghost7", TagDataType.C);
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertTrue(again.isUsed()); // the contact is a use of it, so deleting it asks first
		again.setTagName("Ghost8"); // as the Tag Database's Tag Name cell renames it
		assertTrue(new ExportFormats().compile(project).hasNoResults(), "a renamed tag compiles under its new name");
	}

	/** A UDS tag renamed in its Tag Name cell takes its members along, in the rung and the dictionary. */
	@Test
	void renamedStructureTagRenamesItsMembers() {
		openProject();
		UDS.UDSField running = new UDS.UDSField();
		running.setName("Running");
		running.setTransformedDataType(TagDataType.C.getTypeNumber());
		UDSDefinitions.getInstance().addDefinition(new UDS("PumpT", "", new ArrayList<>(List.of(running)), false));
		AdcTag pump = new AdcTag("Pump1", TagDataType.USTRUC.getTypeNumber(), "PumpT", false);
		TagDatabase.getInstance().addTag(pump);
		AdcInstruction contact = LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Pump1.Running");
		assertNotNull(LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor"));
		pump.setTagName("PumpA");
		assertEquals("PumpA.Running", contact.getOperand().getTag().getTagName());
		assertSame(contact.getOperand().getTag(), AdcSystem.getTagDictionary().getTag("PumpA.Running"));
	}

	/** After an import gives Alarm the name Motor, renaming either tag leaves each found under its name. */
	@Test
	void nameClashAfterImportIsMendedByRenaming() {
		openProject();
		AdcTag motor = (AdcTag) AdcSystem.getTagDictionary().getTag("Motor");
		assertNotNull(LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Motor"));
		AdcTag alarm = alarmNamedMotorByImport(1);
		motor.setTagName("Motor2");
		assertTrue(new ExportFormats().compile(project).hasNoResults(), "both tags found under their names");
		alarm.setTagName("Alarm");
		assertTrue(new ExportFormats().compile(project).hasNoResults(), "both tags found under their names");
	}

	/** After an import gives Alarm the name Motor, deleting the original Motor leaves the other found under its name; Undo and Redo leave its coil on it. */
	@Test
	void nameClashAfterImportIsMendedByDeleting() {
		openProject();
		AdcTag motor = (AdcTag) AdcSystem.getTagDictionary().getTag("Motor");
		AdcTag alarm = alarmNamedMotorByImport(0);
		assertTrue(TagDatabase.getInstance().removeTag(motor));
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		UndoManager.undo();
		assertTrue(task.getTagHosts().stream().filter(i -> i instanceof AdcInst_OUT).allMatch(i -> i.getOperand().getTag() == alarm));
		UndoManager.redo();
		assertTrue(new ExportFormats().compile(project).hasNoResults());
	}

	/** Tag Alarm with a coil on the given rung, given the name Motor as the CSV import does. */
	private AdcTag alarmNamedMotorByImport(int rung) {
		AdcTag alarm = LadderTestKit.define("Alarm", TagDataType.C);
		assertNotNull(LadderTestKit.place(grid, rung, 3, new AdcInst_OUT(), "Alarm"));
		alarm.setAll(new AdcTag("Motor", TagDataType.C.getTypeNumber(), null, 0, false, 0));
		return alarm;
	}

	/** Rules the compiler checks rung by rung: a timer needs its tags, the END rung holds END alone. */
	@Test
	void ruleViolationsAreListedAtTheirRungs() {
		openProject();
		LadderTestKit.place(grid, 0, 1, new AdcInst_TMR(), null);
		// a contact on the END rung, without an output
		LadderTestKit.place(grid, program().sizeOfRungs() - 1, 1, new AdcInst_NO(), "Motor");

		List<String> errors = new ExportFormats().compile(project).getResults().stream()
				.map(e -> e.getCode() + " " + e.getLocatedMessage()).collect(Collectors.toList());
		assertTrue(errors.stream().anyMatch(e -> e.startsWith("NULL_TAG") && e.contains("at rung 1 column 11")), errors.toString());
		assertTrue(errors.stream().anyMatch(e -> e.startsWith("INVAL_END_RUNG") && e.contains("at rung 2 column 11")), errors.toString());
		assertTrue(errors.stream().noneMatch(e -> e.startsWith("INVAL_LOOP_BACK_RUNG")), errors.toString());
	}

	/** A Copy row with a blank source copies the row above's source; a row whose source tag was deleted is reported. */
	@Test
	void copyRowWithDeletedSourceIsReported() {
		openProject();
		AdcDataOperand level = new AdcDataOperand(LadderTestKit.define("Level", TagDataType.S32));
		AdcTag old = LadderTestKit.define("Old", TagDataType.S32);
		old.setDeleted(true);
		assertNotNull(LadderTestKit.place(grid, 0, 1, new AdcInst_NO(), "Motor"));
		AdcInst_CPY copy = (AdcInst_CPY) LadderTestKit.place(grid, 0, 3, new AdcInst_CPY(), null);
		copy.setDestItems(new Vector<>(List.of(new AdcDataOperand(LadderTestKit.define("Chosen", TagDataType.S32)),
				new AdcDataOperand(LadderTestKit.define("Total", TagDataType.S32)))));
		copy.setSourceItems(new Vector<>(Arrays.asList(level, null)));
		CompilationResult inherited = new ExportFormats().compile(project);
		assertTrue(inherited.hasNoResults(), () -> inherited.getResults().toString());

		copy.setSourceItems(new Vector<>(List.of(level, new AdcDataOperand(old))));
		List<CompilerException.ErrorCode> codes = new ExportFormats().compile(project).getResults().stream()
				.map(CompilerException::getCode).collect(Collectors.toList());
		assertEquals(List.of(CompilerException.ErrorCode.NULL_TAG), codes);
	}

	/** A File Write naming a file system no longer in the hardware setup is reported, though another one is there. */
	@Test
	void fileWriteToARemovedFileSystemIsReported() {
		project = NewProjectAction.createProject("Files", AdcModuleDefine.getModelDefList(AdcCpuModule.class).stream()
				.filter(d -> "P3-622".equals(d.getPartNumber())).findFirst().orElseThrow()); // a CPU with file systems
		ProjectContext.assignProject(project);
		FileSystemUSB usb = new FileSystemUSB();
		usb.setDeviceName("USB_1");
		project.getPlcConfig().addFileDevice(usb);
		FileSystemMicroSD removed = new FileSystemMicroSD();
		removed.setDeviceName("microSD_2");
		AdcInst_FWX write = AdcInst_FWX.DefaultInstance();
		write.setFileDevice(removed);

		RllCompilation compiler = new RllCompilation(project);
		new FileWriteInst(compiler, write, null);
		assertTrue(compiler.getErrors().stream().anyMatch(e -> e.getCode() == CompilerException.ErrorCode.FILE_DEVICE_NOT_FOUND),
				compiler.getErrors().toString());
	}

	/** A Modbus Read whose tag list holds a string tag sizes that string by the tag itself. */
	@Test
	void modbusReadOfAStringTagIsSizedByTheTag() {
		openProject();
		AdcInst_MRX read = new AdcInst_MRX();
		read.setModbusTagnames(new Vector<>(List.of(new AdcDataOperand(LadderTestKit.define("Name", TagDataType.STR)))));
		RllCompilation compiler = new RllCompilation(project);
		new ModbusModuleSettings(compiler, read);
		assertTrue(compiler.getErrors().isEmpty(), compiler.getErrors().toString());
	}

	private GuiRllProgram program() {
		return (GuiRllProgram) task.getProgram();
	}

	/** A segment's constant mapper takes the start it is laid out at. */
	@Test
	void constantMapperTakesItsConstant() {
		new ConstantMapper(new PlcProgramCompiler(LadderTestKit.newProject()), "MAP", null).setConstant(3);
	}
}
