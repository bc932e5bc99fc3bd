package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInst_PKB;
import com.renlalio.common.model.instruction.AdcInst_PKS;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.EditorField;
import unnamed.ExportFormats;
import unnamed.ExtendedTable;

/**
 * The data instructions' editors are dialogs, which cannot open without a display
 * (they were run in the program); here the palette's instructions are followed to the editor that
 * InstructionPropertiesAction looks up, and the operands in the shapes the editors write them
 * (all 32 packed bits, the twelve encoder inputs, the lookup table's lists) undo in one step
 * and compile.
 */
class DataInstructionEditorsTest {

	@Test
	void paletteInstructionsHaveTheirEditors() throws Exception {
		for (String shortCut : Arrays.asList("CMPV", "ABSE", "FILI", "FIB", "INC", "LOG", "LOGW", "LKUP", "PKB", "UPKB", "UPKW", "SFR", "SMAG")) {
			Class<? extends AdcInstruction> type = Instruction.getInstruction(shortCut).getInstructionClass();
			Class<?> editor = Class.forName("com.renlalio.apps.pac.editor.instruction." + type.getSimpleName() + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor), shortCut);
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	@Test
	void operandsAsTheEditorsWriteThemCompileAndUndo() {
		AdcProject project = LadderTestKit.newProject();
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();

		Vector<AdcDataOperand> bits = new Vector<>(Collections.nCopies(32, new AdcDataOperand(0)));
		bits.set(0, operand("Bit0", TagDataType.C));
		Vector<AdcDataOperand> inputs = new Vector<>();
		for (int i = 0; i < 12; i++)
			inputs.add(i < AdcInst_ABSENC.getBitCounts(1024) ? operand("Enc" + i, TagDataType.C) : null);

		AdcInst_PKB pack = (AdcInst_PKB) LadderTestKit.place(grid, 0, 1, new AdcInst_PKB(), null);
		AdcInst_ABSENC encoder = (AdcInst_ABSENC) LadderTestKit.place(grid, 1, 1, new AdcInst_ABSENC(), null);
		AdcInst_AR2D lookup = (AdcInst_AR2D) LadderTestKit.place(grid, 2, 1, new AdcInst_AR2D(), null);
		AdcInst_PKS packString = (AdcInst_PKS) LadderTestKit.place(grid, 3, 1, new AdcInst_PKS(), null);
		// the Pack String table: 16 rows, digits given in the first, left empty in the second and the unused rows
		Vector<Vector<Object>> rows = new Vector<>();
		for (int i = 0; i < AdcInst_PKS.MAX_ROWS; i++)
			rows.add(new Vector<Object>(Arrays.asList(null, null, null)));
		rows.set(0, new Vector<Object>(Arrays.asList(operand("Speed1", TagDataType.F32), new AdcDataOperand(8), 2)));
		rows.set(1, new Vector<Object>(Arrays.asList(operand("Dwell1", TagDataType.S32), new AdcDataOperand(6), null)));
		AdcDataOperand pkStr = operand("PkStr", TagDataType.STR);
		pkStr.getTag().setStrLength(20);
		UndoManager.clear();
		edit(program, 0, pack, Map.of("Output", operand("Word", TagDataType.US16), "Bits", bits));
		edit(program, 3, packString, Map.of("DestString", pkStr, "InputTable", rows));
		edit(program, 1, encoder, Map.of("InputValues", inputs, "Output", operand("Position", TagDataType.S32)));
		edit(program, 2, lookup, Map.of("XInput", operand("X", TagDataType.S32), "YInput", operand("Y", TagDataType.S32),
				"Output", operand("Z", TagDataType.S32), "XConstRef", new Vector<Object>(Arrays.asList("0", "10")),
				"YConstRef", new Vector<Object>(Arrays.asList("0", "0x10")), "ConstValues",
				new Vector<>(Arrays.asList(new Vector<Object>(Arrays.asList("1", "2")), new Vector<Object>(Arrays.asList("3", "4.5"))))));

		UndoManager.undo();
		assertNull(lookup.getXInput());
		assertEquals("Position", encoder.getOutput().getTagName());
		UndoManager.redo();
		// the reopened Pack String editor gets no digits in a row with no input
		assertNull(packString.getInputTable().get(2).get(2));
		// the packed bits are the instruction's tags (Monitor in Data View, Find, Tag Cross Reference)
		assertTrue(pack.getDataOperands().stream().anyMatch(op -> "Bit0".equals(op.getTagName())));

		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertEquals(0, result.getReturnCode());
	}

	@Test
	void packBitsEditorKeepsAConstantOne() throws Exception {
		ExtendedTable table = new ExtendedTable();
		table.setModel(new DefaultTableModel(new Object[] { "Bit", "Tag" }, 0));
		var make = Class.forName(AdcInst_PKB_Editor.class.getName() + "$BitsField").getDeclaredConstructor(ExtendedTable.class);
		make.setAccessible(true);
		EditorField bits = (EditorField) make.newInstance(table);
		bits.setNewValue(new Vector<>(Arrays.asList(new AdcDataOperand(1), new AdcDataOperand(0))));
		Vector<?> saved = (Vector<?>) bits.getValue();
		assertEquals(1, ((AdcConstTag) ((AdcDataOperand) saved.get(0)).getData()).getIntValue());
		assertNull(table.getValueAt(1, 1), "the constant 0 of an unused bit shows empty");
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
