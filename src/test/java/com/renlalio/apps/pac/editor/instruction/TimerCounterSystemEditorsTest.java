/*
 * The compare contact, timed coils, timers and counters, program control and system
 * instructions: the properties action finds each one's own editor, and the values those editors
 * set under the model's property names, as their OK step records them, are taken back by one undo
 * and make a program that compiles. The dialogs themselves cannot open headless.
 */
package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInst_UDF;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.ExportFormats;
import unnamed.TagDatabaseChecker;

class TimerCounterSystemEditorsTest {

	/** InstructionPropertiesAction.createEditor's lookup, which falls back to the one-operand dialog. */
	@Test
	void eachInstructionHasItsOwnEditor() throws Exception {
		for (String name : new String[] { "COMP", "FLASH", "TMD", "CNT", "SCNT", "TMR", "FOR", "NEXT", "UDF", "TIME", "TSYN", "ASP", "LCD" }) {
			Class<?> editor = Class.forName("com.renlalio.apps.pac.editor.instruction.AdcInst_" + name + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor) && !CoilIoDialog.class.isAssignableFrom(editor), name);
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	@Test
	void editedOperandsCompileAndUndoInOneStep() {
		AdcProject project = LadderTestKit.newProject();
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		LadderTestKit.define("Level", TagDataType.S32);
		LadderTestKit.define("Full", TagDataType.C);
		LadderTestKit.define("FaultRecord", TagDataType.S32);
		AdcInst_COMP compare = (AdcInst_COMP) LadderTestKit.place(grid, 0, 1, new AdcInst_COMP(), null);
		LadderTestKit.place(grid, 0, 3, new AdcInst_OUT(), "Full");
		AdcInst_CNT counter = (AdcInst_CNT) LadderTestKit.place(grid, 1, 1, new AdcInst_CNT(), null);
		// the counter's three rungs take grid rows 1 to 3
		AdcInst_UDF fault = (AdcInst_UDF) LadderTestKit.place(grid, 4, 1, new AdcInst_UDF(), null);
		UndoManager.clear();

		edit(compare, 0, Map.of("Operand", operand("Level"), "CompareType", 3, "CompareTarget", new AdcDataOperand(100)));
		edit(counter, 1, Map.of("PresetValue", new AdcDataOperand(10), "GtPresetBit", operand("Full")));
		Vector<Vector<Object>> rows = fault.getInputTable();
		rows.get(0).set(1, operand("Level"));
		rows.get(0).set(2, 2);
		rows.get(0).set(3, new AdcDataOperand(50));
		edit(fault, 4, Map.of("InputTable", rows, "OutputBit", operand("Full"), "ErrRecord", operand("FaultRecord")));

		UndoManager.undo();
		assertNull(fault.getOutputBit());
		assertNull(fault.getFaultData().get(0));
		assertEquals("Full", counter.getGtPresetBit().getTagName());
		UndoManager.redo();

		assertEquals(">=", AdcInst_COMP.COMPARE_SYMBOLS[compare.getCompareType()]);
		assertEquals("Level", fault.getFaultData().get(0).getTagName());
		assertTrue(new TagDatabaseChecker().validate(false));
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		String image = result.getOutput().dump();
		assertTrue(Stream.of("COMP(", "CNT(", "UDF(").allMatch(image::contains), image);

	}

	private static AdcDataOperand operand(String tagName) {
		return new AdcDataOperand(AdcSystem.getTagDictionary().getTag(tagName));
	}

	/**
	 * The edit an editor's OK records for the instruction in the grid row (createUndoActions): the
	 * changed values by property name, as one undo step.
	 */
	private static void edit(AdcInstruction instruction, int row, Map<String, Object> values) {
		GuiRllProgram program = (GuiRllProgram) ProjectContext.getProject().getTasks().get(0).getProgram();
		UndoManager.beginGroup();
		UndoManager.addEdit(new InstructionEdit(instruction, values, program, (InstructionRung) program.getRung(row), 1));
		UndoManager.endGroup();
	}
}
