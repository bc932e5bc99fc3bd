package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.common.model.plc.AdcModuleDefine;

import org.junit.jupiter.api.Test;

/** The Modbus tab is offered only for a CPU the compiler lets hold Modbus devices. */
class ModbusPanelTest {

	@Test
	void modbusTabFollowsTheCpu() {
		ModbusPanel panel = new ModbusPanel();
		assertFalse(panel.isSupported(NewProjectAction.createProject("A", AdcModuleDefine.getModelDef("P3-550")).getPlcConfig()));
		assertTrue(panel.isSupported(NewProjectAction.createProject("B", AdcModuleDefine.getModelDef("P3-622")).getPlcConfig()));
	}
}
