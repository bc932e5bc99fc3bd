package com.renlalio.apps.pac.undoedits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import org.junit.jupiter.api.Test;

class HardwareEditsTest {

	/** An input module (P2000 has 8-point ones) dropped in slot 2 brings its I/O tags; undo takes them away. */
	@Test
	void inputModuleInSlotTwoAddsItsTagsAndUndoes() {
		AdcProject project = NewProjectAction.createProject("Hw", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcBaseGroup group = plc.getLocalBaseGroup();
		AdcBaseChassis chassis = group.getChassis(0);
		AdcModule module = (AdcModule) AdcModuleDefine.P2ModelDef.P2_08ND3.createModelObject();
		int before = project.getTagnameDictionary().size();

		assertTrue(UndoManager.addEdit(new AddModuleEdit(plc, group, chassis, 2, module)));
		assertSame(module, chassis.getAdminModule(2));
		for (int point = 1; point <= 8; point++) {
			assertNotNull(project.getTagnameDictionary().getTagBySysId("DI-0.1.2." + point));
		}

		UndoManager.undo();
		assertNull(chassis.getAdminModule(2));
		assertEquals(before, project.getTagnameDictionary().size());
	}

	/** Dragging a module to the empty slot 3 moves it with its tags; undo brings both back. */
	@Test
	void moduleMovedToAnEmptySlotTakesItsTags() {
		AdcProject project = NewProjectAction.createProject("Move", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcBaseChassis chassis = plc.getLocalBaseGroup().getChassis(0);
		AdcModule module = (AdcModule) AdcModuleDefine.P2ModelDef.P2_08ND3.createModelObject();
		UndoManager.addEdit(new AddModuleEdit(plc, plc.getLocalBaseGroup(), chassis, 2, module));

		assertTrue(UndoManager.addEdit(new ModuleSwapEdit(plc, 0, 1, 2, 0, 1, 3)));
		assertSame(module, chassis.getAdminModule(3));
		assertNull(chassis.getAdminModule(2));
		assertNotNull(project.getTagnameDictionary().getTagBySysId("DI-0.1.3.1"));
		assertNull(project.getTagnameDictionary().getTagBySysId("DI-0.1.2.1"));

		UndoManager.undo();
		assertSame(module, chassis.getAdminModule(2));
		assertNotNull(project.getTagnameDictionary().getTagBySysId("DI-0.1.2.1"));
	}

	/** A base takes only modules of its own family; a CPU put in brings the watchdog into its range. */
	@Test
	void baseRefusesOtherFamiliesAndCpuClampsWatchdog() {
		AdcProject project = NewProjectAction.createProject("Slots", null);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcBaseChassis chassis = (AdcBaseChassis) AdcModuleDefine.P2ModelDef.P2_04B.createModelObject();
		assertTrue(UndoManager.addEdit(new AddChassisEdit(plc.getLocalBaseGroup(), 1, chassis)));
		assertTrue(chassis.allowsModuleType(AdcModuleDefine.P2ModelDef.P2_08ND3));
		assertFalse(chassis.allowsModuleType(AdcModuleDefine.P3ModelDef.P3_64ND3));

		project.setWatchdogTimer(5000);
		AdcCpuModule cpu = (AdcCpuModule) AdcModuleDefine.P2ModelDef.P2_550.createModelObject();
		assertTrue(UndoManager.addEdit(new AddModuleEdit(plc, plc.getLocalBaseGroup(), chassis, 0, cpu)));
		assertEquals(cpu.getScanWatchdogRange()[1], project.getWatchdogTimer());
		UndoManager.undo();
		assertEquals(5000, project.getWatchdogTimer());
	}
}
