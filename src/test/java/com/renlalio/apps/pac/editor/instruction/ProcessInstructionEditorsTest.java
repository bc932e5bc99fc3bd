package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ALRM;
import com.renlalio.common.model.instruction.AdcInst_CHG;
import com.renlalio.common.model.instruction.AdcInst_LALRM;
import com.renlalio.common.model.instruction.AdcInst_LMT;
import com.renlalio.common.model.instruction.AdcInst_MINMAX;
import com.renlalio.common.model.instruction.AdcInst_RAMP;
import com.renlalio.common.model.instruction.AdcInst_RMPGEN;
import com.renlalio.common.model.instruction.AdcInst_RPS;
import com.renlalio.common.model.instruction.AdcInst_SCALE;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;
import com.renlalio.common.model.instruction.AdcInst_SELECT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.awt.HeadlessException;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.CompilerException;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.ExportFormats;
import unnamed.StructureCheck;

/**
 * The editors of the application and process instructions (the editors are dialogs, which cannot
 * open headless), and File > Compile of a program holding the scale and selected summation
 * instructions with their operands set.
 */
class ProcessInstructionEditorsTest {

	/** InstructionPropertiesAction finds each instruction's own editor by name, not CoilIoDialog. */
	@Test
	void propertiesLookupFindsEachEditor() throws Exception {
		for (Class<?> type : List.of(AdcInst_ALRM.class, AdcInst_LALRM.class, AdcInst_CHG.class, AdcInst_MINMAX.class,
				AdcInst_LMT.class, AdcInst_RAMP.class, AdcInst_RMPGEN.class, AdcInst_RPS.class, AdcInst_SCALE.class,
				AdcInst_SCALEN.class, AdcInst_SELECT.class)) {
			Class<?> editor = Class.forName(InstructionEditor.class.getPackageName() + "." + type.getSimpleName() + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor), editor.getName());
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	@Test
	void scaleAndSelectedSumCompile() {
		AdcProject project = LadderTestKit.newProject();
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		for (String name : List.of("In", "Out", "P1", "P2", "P3"))
			LadderTestKit.define(name, TagDataType.S32);
		LadderTestKit.define("Sel", TagDataType.C);

		AdcInst_SCALE scale = (AdcInst_SCALE) place(grid, new AdcInst_SCALE());
		scale.setInput(operand("In"));
		scale.setInputMin(operand("P1"));
		scale.setInputMax(operand("P2"));
		scale.setOutputMin(new AdcDataOperand(0));
		scale.setOutputMax(new AdcDataOperand(100));
		scale.setOutput(operand("Out"));
		AdcInst_SCALEN curve = (AdcInst_SCALEN) place(grid, new AdcInst_SCALEN());
		curve.setInput(operand("In"));
		curve.setInputPoints(operands("P1", "P2", "P3"));
		curve.setOutputPoints(operands("P3", "P2", "P1"));
		curve.setOutput(operand("Out"));
		AdcInst_SELECT sum = (AdcInst_SELECT) place(grid, new AdcInst_SELECT());
		sum.setSelectBits(operands("Sel", "Sel"));
		sum.setValues(operands("P1", "P2"));
		sum.setOutput(operand("Out"));
		// the table's tags are the instruction's tags (Edit Instruction Tags, Tag Cross Reference)
		assertEquals(Set.of("Out", "Sel", "P1", "P2"),
				sum.getDataOperands().stream().map(AdcDataOperand::getTagName).collect(Collectors.toSet()));

		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		String image = result.getOutput().dump();
		assertTrue(image.contains("SCALE(") && image.contains("SCALEN(") && image.contains("SELECT("), image);

		// a curve of one point is refused at its rung
		curve.setInputPoints(operands("P1"));
		curve.setOutputPoints(operands("P3"));
		List<CompilerException> errors = new ExportFormats().compile(project).getResults();
		assertEquals(List.of(CompilerException.ErrorCode.NULL_TAG),
				errors.stream().map(CompilerException::getCode).collect(Collectors.toList()), errors.toString());
	}

	/** A constant typed in a table cell, such as a ramp / soak step's soak time, is taken where the cell's types allow one. */
	@Test
	void tableCellTakesConstant() {
		LadderTestKit.newProject();
		StructureCheck soakTime = new StructureCheck(new AdcDataOperand(5), "Soak Time - Row: 1", AdcSystem.getTagDictionary(),
				new DataTypeMap(DataType.NUMBER_IN));
		assertTrue(new InstructionVerifier(null, List.of(soakTime), List.of(soakTime)).verify());
	}

	/** A constant beyond 32 bits is refused (its error box, headless here), while 0xFFFFFFFF (-1) is taken. */
	@Test
	void constantBeyond32BitsIsOutOfRange() {
		LadderTestKit.newProject();
		assertTrue(constantVerifier("0xFFFFFFFF").verify());
		assertThrows(HeadlessException.class, constantVerifier("0x100000000")::verify);
	}

	private static InstructionVerifier constantVerifier(String constant) {
		StructureCheck cell = new StructureCheck(new AdcDataOperand(new AdcConstTag(constant)), "Value",
				AdcSystem.getTagDictionary(), new DataTypeMap(DataType.NUMBER_IN));
		return new InstructionVerifier(null, List.of(cell), List.of(cell));
	}

	/** Placed on the END rung, which moves down a rung. */
	private static AdcInstruction place(LadderGrid grid, AdcInstruction instruction) {
		int endRung = ((GuiRllProgram) grid.getGridModel().getProgram()).sizeOfRungs() - 1;
		return LadderTestKit.place(grid, endRung, 1, instruction, null);
	}

	private static AdcDataOperand operand(String tag) {
		return new AdcDataOperand(AdcSystem.getTagDictionary().getTag(tag));
	}

	private static Vector<AdcDataOperand> operands(String... tags) {
		return Stream.of(tags).map(ProcessInstructionEditorsTest::operand).collect(Collectors.toCollection(Vector::new));
	}
}
