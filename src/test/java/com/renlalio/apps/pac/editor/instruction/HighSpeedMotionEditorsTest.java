package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.instwidget.PositionCaptureInput;
import com.renlalio.apps.pac.undoedits.AddAmcModuleEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcHsPresetData;
import com.renlalio.common.model.instruction.AdcHsSegmentData;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.instruction.AdcInst_PLS;
import com.renlalio.common.model.instruction.AdcInst_PST;
import com.renlalio.common.model.instruction.AdcInst_REG;
import com.renlalio.common.model.instruction.AdcInst_RTCA;
import com.renlalio.common.model.instruction.AdcInst_SMOVE;
import com.renlalio.common.model.instruction.AdcInst_SPOS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcSegments;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.udi.AMCDevice;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Container;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.ExportFormats;
import unnamed.NumberField;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * The high-speed I/O and motion instructions' editors are dialogs, which cannot
 * open without a display (they were run in the program); here the palette's instructions are
 * followed to the editor that InstructionPropertiesAction looks up, and the operands in the shapes
 * the editors write them (module and channel, segment and preset lists, the sequencer table) undo
 * in one step and compile on a CPU with a high-speed input module and an AMC module.
 */
class HighSpeedMotionEditorsTest {

	@Test
	void paletteInstructionsHaveTheirEditors() throws Exception {
		for (String shortCut : Arrays.asList("PLS", "PST", "SMOV", "VMOV", "MSEQ", "RTA")) {
			Class<? extends AdcInstruction> type = Instruction.getInstruction(shortCut).getInstructionClass();
			Class<?> editor = Class.forName("com.renlalio.apps.pac.editor.instruction." + type.getSimpleName() + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor), shortCut);
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	/** The Multi-Axis Motion Sequencer's default block is that block, not the single-axis one. */
	@Test
	void multiAxisSequencerDefaultIsItsOwnBlock() {
		assertEquals("MMSEQ", AdcInst_MMSEQ.DefaultInstance().getInstructionName());
	}

	@Test
	void operandsAsTheEditorsWriteThemCompileAndUndo() throws Exception {
		SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(ProjectContext.getProject()));
		AdcProject project = NewProjectAction.createProject("Motion", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcHighSpeedIoModule hsi = (AdcHighSpeedIoModule) AdcModuleDefine.P2ModelDef.P2_HSI.createModelObject();
		hsi.setModuleName("HSI1");
		new AddModuleEdit(plc, plc.getLocalBaseGroup(), plc.getLocalBaseGroup().getChassis(0), 1, hsi).performEdit();
		// the status tags that the module's configuration asks for
		Vector<AdcDataOperand> outputs = new Vector<>(), registers = new Vector<>();
		for (int i = 0; i < 4; i++)
			outputs.add(operand("HsiOut" + i, TagDataType.C));
		for (int i = 0; i < ((AdcHsModule) hsi).getNumberRegisters(); i++)
			registers.add(operand("HsiReg" + i, TagDataType.S32));
		((AdcHsModule) hsi).getModOption().setOutputStatusTags(outputs);
		((AdcHsModule) hsi).getModOption().setRegisterStatusTags(registers);
		AdcAmcModule amc = (AdcAmcModule) AdcModuleDefine.AmcModuleDef.AMC2.createModelObject();
		amc.setNodeNumber(1);
		new AddAmcModuleEdit(plc, amc).performEdit();
		String input = ProjectContext.getAfContext().getHsiChannelNames().get(0);
		// the block's rows read the choices as its editor names them
		AdcInst_REG reg = new AdcInst_REG();
		reg.setModuleName("HSI1");
		reg.setRegInput1(1);
		assertEquals("In1", String.valueOf(reg.getLabeledAttributes(new AnalogyOptions()).get("Group 1 Input")));
		assertEquals("No Change", String.valueOf(new AdcInst_SPOS().getLabeledAttributes(new AnalogyOptions()).get("Init Backlash Direction")));
		PositionCaptureInput capture = new PositionCaptureInput();
		capture.update("AMC-1", 6, 1, null, true, true, true, true, true, false);
		assertEquals("In6: Negative Limit", ((JLabel) ((Container) capture.getComponent(0)).getComponent(2)).getText());
		// AREG and FCO store 0 for none, 1 In2, 2 In6, 3 the encoder index, as their boxes name them
		assertEquals("{0=None, 1=In2: General Purpose, 2=In6: Negative Limit, 3=ZIn: Encoder Index}",
				AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions().toString());
		String axis = ProjectContext.getAfContext().getAxisNames().get(0);
		// a reopened Manual Registration editor keeps the axis input it read (In6), as its list refills
		ValueComboBox inputs = new ValueComboBox();
		inputs.setModel(new DefaultComboBoxModel<>(new Object[] { "1", "2" }));
		SelectableInstruction mreg = (SelectableInstruction) unsafe().allocateInstance(AdcInst_MREG_Editor.class);
		mreg.populateInputSelectors(axis, new Vector<>(Arrays.asList(inputs)));
		inputs.setNewValue(6);
		mreg.populateInputSelectors(axis, new Vector<>(Arrays.asList(inputs)));
		assertEquals("In6: Negative Limit", inputs.getSelectedLabel());

		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();
		AdcInst_PLS pls = (AdcInst_PLS) LadderTestKit.place(grid, 0, 1, new AdcInst_PLS(), null);
		AdcInst_PST pst = (AdcInst_PST) LadderTestKit.place(grid, 1, 1, new AdcInst_PST(), null);
		AdcInst_SMOVE move = (AdcInst_SMOVE) LadderTestKit.place(grid, 2, 1, new AdcInst_SMOVE(), null);
		AdcInst_MSEQ seq = (AdcInst_MSEQ) LadderTestKit.place(grid, 3, 1, new AdcInst_MSEQ(), null);
		AdcInst_RTCA table = (AdcInst_RTCA) LadderTestKit.place(grid, 4, 1, new AdcInst_RTCA(), null);

		AdcSegments segments = new AdcSegments();
		AdcHsSegmentData segment = new AdcHsSegmentData();
		segment.setOnPosition(operand("On1", TagDataType.S32));
		segment.setOffPosition(new AdcDataOperand(500));
		segment.setOutputNum(1);
		segments.add(segment);
		AdcHsPresetData preset = new AdcHsPresetData();
		preset.setTimeValue(operand("Preset1", TagDataType.S32));
		preset.setOutputSetting(1);
		preset.setOutputName(operand("PresetOut", TagDataType.C));
		Vector<Vector<Object>> steps = new Vector<>();
		steps.add(new Vector<Object>(Arrays.asList(1, 2, 0, 0, operand("Speed", TagDataType.S32), null)));
		steps.add(new Vector<Object>(Arrays.asList(2, 3, 0, 0, null, null)));
		UndoManager.clear();
		edit(program, 0, pls, channel("HSI1", input, null, Map.of("Segments", segments)));
		edit(program, 1, pst, channel("HSI1", input, null, Map.of("Presets", new Vector<>(Arrays.asList(preset)))));
		edit(program, 2, move, channel("AMC-1", axis, 1, Map.of("Target", operand("Target", TagDataType.S32),
				"Velocity", new AdcDataOperand(100), "Acceleration", new AdcDataOperand(10), "Deceleration",
				new AdcDataOperand(10), "InProgressBit", operand("Moving", TagDataType.C))));
		edit(program, 3, seq, channel("AMC-1", axis, 1, Map.of("RampRate", new AdcDataOperand(10), "NumberSegments", 2,
				"SeqTable", steps, "MoveStatus", operand("SeqStatus", TagDataType.S32))));
		edit(program, 4, table, channel("AMC-1", axis, 1, Map.of("DistPerRev", new AdcDataOperand(3600), "IndexSpeed",
				new AdcDataOperand(50), "RampRate", new AdcDataOperand(5), "NumberOfStations", 8, "CurrentStation",
				operand("Station", TagDataType.S32))));
		assertEquals("On1", pls.getSegments().get(0).getOnPosition().getTagName());
		assertEquals(Integer.valueOf(2), seq.getCommandValues().get(0));

		UndoManager.undo();
		assertNull(table.getDistPerRev());
		assertEquals(0, table.getNumberOfStations());
		UndoManager.redo();

		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertEquals(0, result.getReturnCode());
		// the module's scan block holds its two channels' 256 bytes each, and PLS's work area follows it
		Matcher addresses = Pattern.compile("SETHSI.*(0x\\w+)\n(?s).*PLS\\(\\w+\\)\t(0x\\w+)").matcher(result.getOutput().dump());
		assertTrue(addresses.find());
		assertEquals(Long.decode(addresses.group(1)) + 2 * 256, Long.decode(addresses.group(2)));
	}

	/** In a UDI definition the Write AMC Outputs editor shows the module and channel of the UDI's own axis. */
	@Test
	void udiAxisReadOutsComeFromTheDefinition() throws Exception {
		SwingUtilities.invokeAndWait(() -> ProjectContext.closeProject(ProjectContext.getProject()));
		AdcProject project = NewProjectAction.createProject("Udi", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcAmcModule amc = (AdcAmcModule) AdcModuleDefine.AmcModuleDef.AMC2.createModelObject();
		amc.setNodeNumber(1);
		new AddAmcModuleEdit(project.getPlcConfig(), amc).performEdit();
		UDIDefinition udi = new UDIDefinition("Motion");
		AMCDevice device = new AMCDevice("AMC-1");
		device.init();
		udi.addPeripheral(device, 0);
		AdcInst_WAMO_Editor wamo = (AdcInst_WAMO_Editor) unsafe().allocateInstance(AdcInst_WAMO_Editor.class);
		ValueComboBox axes = new ValueComboBox();
		axes.setLabelsAsValues(udi.getAMCAxisNames());
		axes.setSelectedIndex(1);
		ValueTextField module = new ValueTextField();
		NumberField channel = new NumberField();
		wamo.isUdi = true;
		wamo.udiDefinition = udi;
		set(wamo, "channelNameBox", axes);
		set(wamo, "moduleField", module);
		set(wamo, "channelField", channel);
		wamo.updateModuleFields();
		assertEquals("AMC-1", module.getText());
		assertEquals("2", channel.getText());
	}

	private static Map<String, Object> channel(String module, String channel, Integer number, Map<String, Object> values) {
		Map<String, Object> all = new HashMap<>(values);
		all.put("ModuleName", module);
		all.put("ChannelName", channel);
		if (number != null)
			all.put("ChannelNbr", number);
		return all;
	}

	private static void set(Object target, String field, Object value) throws Exception {
		java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** The editors are dialogs, which cannot be built headless; their list filling needs no dialog. */
	private static sun.misc.Unsafe unsafe() throws Exception {
		java.lang.reflect.Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		return (sun.misc.Unsafe) field.get(null);
	}

	private static AdcDataOperand operand(String name, TagDataType type) {
		return new AdcDataOperand(LadderTestKit.define(name, type));
	}

	private static void edit(GuiRllProgram program, int rung, AdcInstruction instruction, Map<String, Object> values) {
		UndoManager.beginGroup();
		UndoManager.addEdit(new InstructionEdit(instruction, values, program, (InstructionRung) program.getRung(rung), 11));
		UndoManager.endGroup();
	}
}
