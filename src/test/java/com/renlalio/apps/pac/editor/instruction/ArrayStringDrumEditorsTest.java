package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ACMP;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInst_AEX;
import com.renlalio.common.model.instruction.AdcInst_AFILL;
import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInst_CNTRL;
import com.renlalio.common.model.instruction.AdcInst_CPC;
import com.renlalio.common.model.instruction.AdcInst_PBA;
import com.renlalio.common.model.instruction.AdcInst_PWA;
import com.renlalio.common.model.instruction.AdcInst_SLEN;
import com.renlalio.common.model.instruction.AdcInst_TDRUM;
import com.renlalio.common.model.instruction.AdcInst_TEDRUM;
import com.renlalio.common.model.instruction.AdcInst_UPWA;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.ExportFormats;

/**
 * The array, string and drum instructions: their editors (dialogs, which need a
 * display) are found by the Properties lookup, and what their OK sets on an instruction compiles.
 */
class ArrayStringDrumEditorsTest {

	private AdcProject project;
	private LadderGrid grid;

	/** InstructionPropertiesAction.createEditor's lookup finds an editor for each, not CoilIoDialog. */
	@Test
	void eachInstructionHasItsOwnEditor() throws Exception {
		for (Class<?> c : List.of(AdcInst_ACPY.class, AdcInst_AFILL.class, AdcInst_PBA.class, AdcInst_PWA.class,
				AdcInst_CNTRL.class, AdcInst_UPWA.class, AdcInst_ACMP.class, AdcInst_CPC.class, AdcInst_AEX.class,
				AdcInst_AFIND.class, AdcInst_SLEN.class, AdcInst_TDRUM.class, AdcInst_TEDRUM.class)) {
			Class<?> editor = Class.forName("com.renlalio.apps.pac.editor.instruction." + c.getSimpleName() + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor) && editor != CoilIoDialog.class, editor.getName());
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	/**
	 * The operands the array and drum editors set under the model's property names, as the undo
	 * step of their OK, give a program that compiles to the instructions' commands.
	 */
	@Test
	void operandsSetByTheEditorsCompile() {
		project = LadderTestKit.newProject();
		grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		define("Src", TagDataType.AR1S32);
		define("Dst", TagDataType.AR1S32);
		define("Bits", TagDataType.AR1C);
		define("Words", TagDataType.AR1S16);
		define("Value", TagDataType.S32);
		define("Flag", TagDataType.C);
		AdcDataOperand one = new AdcDataOperand(1);

		AdcInst_ACPY acpy = (AdcInst_ACPY) edit(new AdcInst_ACPY(), Map.of("SourceArray", tag("Src"), "SourceStartColumn", one,
				"SourceEndColumn", one, "DestinationArray", tag("Dst"), "DestinationStartColumn", one));
		edit(new AdcInst_AFILL(), Map.of("FillValue", new AdcDataOperand(7), "DestinationArray", tag("Dst"), "StartColumn", one,
				"EndColumn", one));
		edit(new AdcInst_PBA(), Map.of("SourceArray", tag("Bits"), "SourceStartColumn", one, "SourceEndColumn", one,
				"DestinationArray", tag("Words"), "DestinationStartColumn", one, "OverFlow", tag("Flag")));
		edit(new AdcInst_PWA(), Map.of("UnpackType", 2, "SourceArray", tag("Words"), "SourceStartColumn", one,
				"SourceEndColumn", one, "DestinationArray", tag("Src"), "DestinationStartColumn", one));
		edit(new AdcInst_UPWA(), Map.of("UnpackType", 2, "SourceArray", tag("Src"), "SourceStartColumn", one,
				"SourceEndColumn", one, "DestinationArray", tag("Words"), "DestinationStartColumn", one));
		edit(new AdcInst_CNTRL(), Map.of("ControlType", 1, "ControlArray", tag("Dst"), "StartLocation", one,
				"EndLocation", one, "Input", tag("Value"), "Output", tag("Value")));
		HashMap<Integer, Boolean> bits = new HashMap<>();
		for (int bit = 0; bit < 16; bit++)
			bits.put(bit, bit == 0);
		edit(new AdcInst_TDRUM(), Map.of("StepNumber", tag("Value"), "ElapsedTime", tag("Value"), "Done", tag("Flag"),
				"DurationValues", new Vector<>(List.of(new AdcDataOperand(100))), "ConditionData", new Vector<>(List.of(0)),
				"EventValues", new Vector<>(List.of(tag("Flag"))), "OutputValues", bits, "Output1", tag("Flag")));

		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		String image = result.getOutput().dump();
		for (String command : List.of("ACPY(", "AFILL(", "PBA(", "PWA(", "UPWA(", "CNTRL(", "TDRUM("))
			assertTrue(image.contains(command), command + " in " + image);
		assertEquals("Src", acpy.getSourceArray().getTagName());
	}

	private static void define(String name, TagDataType type) {
		LadderTestKit.define(name, type);
	}

	private static AdcDataOperand tag(String name) {
		return new AdcDataOperand(AdcSystem.getTagDictionary().getTag(name));
	}

	/** Places the instruction on a new rung before END and applies the editor's changes as its OK does. */
	private AdcInstruction edit(AdcInstruction instruction, Map<String, Object> changes) {
		AdcInstruction placed = LadderTestKit.place(grid, grid.getGridModel().getRowCount() - 1, 1, instruction, null);
		GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();
		InstructionRung rung = (InstructionRung) program.getRungs().stream()
				.filter(r -> ((InstructionRung) r).getInstructions().contains(placed)).findFirst().get();
		UndoManager.beginGroup();
		UndoManager.addEdit(new InstructionEdit(placed, changes, program, rung, 1));
		UndoManager.endGroup();
		return placed;
	}
}
