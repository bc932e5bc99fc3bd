package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcGsDigitalWriteData;
import com.renlalio.common.model.instruction.AdcGsSpecialReadData;
import com.renlalio.common.model.instruction.AdcInst_ACRB;
import com.renlalio.common.model.instruction.AdcInst_AIN;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcInst_CPI;
import com.renlalio.common.model.instruction.AdcInst_CPO;
import com.renlalio.common.model.instruction.AdcInst_CSI;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_MRX;
import com.renlalio.common.model.instruction.AdcInst_MWX;
import com.renlalio.common.model.instruction.AdcInst_PRTXT;
import com.renlalio.common.model.instruction.AdcInst_RX;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.AdcInst_WX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.ViewMarQVariable;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.ExportFormats;

/** The editors of the communication instructions, and the compile of a ViewMarq Write. */
class CommInstructionEditorsTest {

	/**
	 * InstructionPropertiesAction looks an editor up by the instruction's class name and falls back
	 * to the one-operand dialog when there is none: each of these instructions has its own.
	 */
	@Test
	void eachCommunicationInstructionHasItsEditor() throws Exception {
		for (Class<?> type : List.of(AdcInst_AIN.class, AdcInst_PRTXT.class, AdcInst_ACRB.class, AdcInst_CSI.class,
				AdcInst_CPE.class, AdcInst_CPI.class, AdcInst_CPO.class, AdcInst_MRX.class, AdcInst_MWX.class,
				AdcInst_DWX.class, AdcInst_RX.class, AdcInst_WX.class, AdcInst_VMW.class)) {
			Class<?> editor = Class.forName(InstructionEditor.class.getPackageName() + "." + type.getSimpleName() + "_Editor");
			assertTrue(InstructionEditor.class.isAssignableFrom(editor), editor.getName());
			editor.getConstructor(GridProvider.class, AdcInstruction.class);
		}
	}

	/** A GS20 drive group keeps one label and one operand per parameter code, to the last row. */
	@Test
	void gsDriveGroupRowsStayInLine() {
		AdcGsDigitalWriteData digital = new AdcGsDigitalWriteData(5);
		assertEquals(digital.getStopParamValues().size(), digital.getStopItemValues().size());
		assertEquals(List.of("P2.79", "Auto Index Positioning Angle Setting"), digital.getStopTableData().get(9).subList(0, 2));
		AdcGsSpecialReadData special = new AdcGsSpecialReadData(5);
		assertEquals(special.getParamValues().size(), special.getDataOperands().size());
	}

	/** A ViewMarq Write compiles once it has entries; without any it is refused. */
	@Test
	void viewMarqWriteCompilesWithItsEntries() {
		AdcProject project = LadderTestKit.newProject();
		project.getPlcConfig().getRs232Port().setProtocol(2);
		ProjectContext.refreshDevices(project);
		LadderGrid grid = LadderTestKit.openEditor(project.getTasks().get(0)).getView().getGrid();
		AdcInst_VMW vmw = (AdcInst_VMW) LadderTestKit.place(grid, 0, 1, new AdcInst_VMW(), null);
		vmw.setPortName("CPU-232");
		vmw.setCompleteBit(new AdcDataOperand(LadderTestKit.define("Done", TagDataType.C)));
		vmw.setErrorBit(new AdcDataOperand(LadderTestKit.define("Failed", TagDataType.C)));

		List<String> errors = new ExportFormats().compile(project).getResults().stream()
				.map(e -> e.getCode().toString()).collect(Collectors.toList());
		assertEquals(List.of("NULL_TAG"), errors);

		AdcTag speed = LadderTestKit.define("Speed", TagDataType.S32);
		vmw.setValues(new Vector<>(List.of(new AdcDataOperand(speed))));
		vmw.setVariableNames(new Vector<>(List.of("Speed")));
		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), () -> result.getResults().toString());
		assertTrue(result.getOutput().dump().contains("VMW("), result.getOutput().dump());
	}

	/** The ViewMarq variable id list holds the ids: 32 of them are numeric variables. */
	@Test
	void viewMarqVariableIdsListAsIds() {
		assertEquals(32, ViewMarQVariable.GetVariableIdList().stream().filter(ViewMarQVariable::IsNumericVariable).count());
	}
}
