package com.renlalio.apps.pac.plc.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.editor.ladder.LadderTestKit;
import com.renlalio.apps.pac.undoedits.AddGsDriveEdit;
import com.renlalio.apps.pac.util.ParamItem;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.table.TableRowModel;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.gs30.AdcGs30DriveModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import unnamed.ExportFormats;

class GsDriveSettingsPanelTest {

	/**
	 * A GS drive is added and the acceleration time typed in its Basic parameters is stored,
	 * as is the max-frequency switch delay (P2.49) typed in its Digital parameters.
	 */
	@Test
	void addedDriveStoresTheAccelerationTime() {
		AdcProject project = NewProjectAction.createProject("Gs", null);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(1, AdcModuleDefine.GSModelDef.GS31_20P5.getId(), 0);
		assertTrue(UndoManager.addEdit(new AddGsDriveEdit(plc, plc.getCpuModule(), 1, drive)));
		assertSame(drive, plc.getEdrive(1));

		GsDriveSettingsPanel panel = new GsDriveSettingsPanel(drive);
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(panel.getComponentCount() - 1);
		JTable table = (JTable) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab("Basic"))).getViewport().getView();
		TableRowModel model = (TableRowModel) table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if ("AccelTime1".equals(((ParamItem) model.getRow(row)).elemName)) {
				model.setValueAt("25.5", row, ParamItem.VALUE_COLUMN);
			}
		}
		model = (TableRowModel) ((JTable) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab("Digital"))).getViewport().getView()).getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			if ("P2.49".equals(((ParamItem) model.getRow(row)).item)) {
				model.setValueAt("1.5", row, ParamItem.VALUE_COLUMN);
			}
		}
		assertTrue(panel.isComplete());
		assertEquals(25.5f, ((AdcGs30DriveModule) drive).getBasicData().getAccelTime1());
		assertEquals(1.5f, ((AdcGs30DriveModule) drive).getDigitalData().getMaxFreqSwitchDelay());
	}

	/** The motor 3 maximum voltage of a GS30 drive is the value the compiled settings carry for it. */
	@Test
	void compiledSettingsCarryMotor3MaxVoltage() {
		AdcProject project = LadderTestKit.newProject();
		AdcPlc plc = project.getPlcConfig();
		AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(1, AdcModuleDefine.GSModelDef.GS31_20P5.getId(), 0);
		assertTrue(UndoManager.addEdit(new AddGsDriveEdit(plc, plc.getCpuModule(), 1, drive)));
		((AdcGs30DriveModule) drive).getBasicData().setM2MaxVolt(200f);
		((AdcGs30DriveModule) drive).getBasicData().setM3MaxVolt(230f);

		String image = new ExportFormats().compile(project).getOutput().dump();
		// the block of 19 values at address 309: motor 2 base frequency, motor 3 base frequency twice, then its max voltage
		List<String> block = List.of(image.split("0x00000013, 0x00000135, ")[1].split(", ")).subList(0, 4);
		assertEquals(List.of("0x00001770", "0x00001770", "0x00001770", "0x000008FC"), block);
	}
}
