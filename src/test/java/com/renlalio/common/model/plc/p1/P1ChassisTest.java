package com.renlalio.common.model.plc.p1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P1ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.px.AdcModule_PX_901;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.ByteUtils;

import org.junit.jupiter.api.Test;

import unnamed.CompilationResult;
import unnamed.ExportFormats;

class P1ChassisTest {

	/** The P1000: the CPU heads the stack, a 16-point input beside it gets its tags, it compiles, and its base passes the transfer's check. */
	@Test
	void newP1ProjectTakesAnInputModuleBesideItsCpuAndCompiles() {
		AdcProject project = NewProjectAction.createProject("P1", P1ModelDef.P1_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcBaseGroup group = plc.getLocalBaseGroup();
		P1Chassis chassis = assertInstanceOf(P1Chassis.class, group.getChassis(0));
		assertInstanceOf(AdcModule_P1_550.class, plc.getCpuModule());
		assertSame(plc.getCpuModule(), chassis.getAdminModule(0));

		AdcModule input = (AdcModule) P1ModelDef.P1_16ND3.createModelObject();
		assertTrue(UndoManager.addEdit(new AddModuleEdit(plc, group, chassis, 1, input)));
		assertSame(input, chassis.getAdminModule(1));
		for (int point = 1; point <= 16; point++) {
			assertNotNull(project.getTagnameDictionary().getTagBySysId("DI-0.1.1." + point));
		}

		assertNull(plc.getInvalidBase());

		CompilationResult result = new ExportFormats().compile(project);
		assertTrue(result.hasNoResults(), result.getResults().toString());
		// Compiling leaves an undo batch open for the next compile; later tests start without it.
		UndoManager.clear();
	}

	/** A brick CPU sends the input filter of every DI point, and its output mask after all of them. */
	@Test
	void brickCpuDigitalConfigCarriesEveryInputFilterAndTheOutputMask() {
		BrickCpuModule cpu = (BrickCpuModule) P1ModelDef.P1_1011DR.createModelObject();
		cpu.getInputFilterValue()[5] = 100;
		cpu.getOutputTypeOption()[0] = 1;
		byte[] bytes = cpu.getConfigData(FunctionalModule.ModuleFunction.dio).getBytes();
		assertEquals(100, ByteUtils.readShort(bytes, 2 + 5 * 3));
		assertEquals(1, ByteUtils.readShort(bytes, 2 + cpu.getNumDiPoints() * 3));
	}

	/** The serial-only CPU takes no remote slave, as the Ethernet 540 takes none. */
	@Test
	void serialCpuRefusesTheRemoteSlave() {
		assertFalse(new AdcModule_P1_520().allowsModuleType(P1ModelDef.P1_RX));
		assertTrue(new AdcModule_P1_520().allowsModuleType(P1ModelDef.P1_16ND3));
	}

	/** A stack whose reported ids fill every position, with no zero after them, keeps all its modules. */
	@Test
	void fullStackOfReportedIdsKeepsEveryModule() {
		PxChassis chassis = new PxChassis(new int[] {PxModelDef.PX_BC1.getId(), PxModelDef.PX_901.getId()});
		assertEquals(2, chassis.getNumModules());
		assertInstanceOf(AdcModule_PX_901.class, chassis.getAdminModule(1));
	}
}
