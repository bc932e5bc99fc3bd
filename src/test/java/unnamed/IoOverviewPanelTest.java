package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.undoedits.AddGsDriveEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class IoOverviewPanelTest {

	/** The overview lists the module of slot 2 with its place and the GS drive with its node. */
	@Test
	void tabsListModulesAndDrivesWithTheirAddresses() throws Exception {
		AdcProject project = NewProjectAction.createProject("Overview", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		AdcPlc plc = project.getPlcConfig();
		AdcBaseGroup group = plc.getLocalBaseGroup();
		UndoManager.addEdit(new AddModuleEdit(plc, group, group.getChassis(0), 2,
				(AdcModule) AdcModuleDefine.P2ModelDef.P2_08ND3.createModelObject()));
		UndoManager.addEdit(new AddGsDriveEdit(plc, plc.getCpuModule(), 3,
				AdcModuleDefine.createGsDrive(3, AdcModuleDefine.GSModelDef.GS31_20P5.getId(), 0)));

		// The panel's tabs, as IoOverviewPanel builds them (its JIDE tab pane needs a display).
		List<Vector<?>> modules = rows(new IoModulesPanel());
		assertTrue(modules.stream().anyMatch(r -> List.of("0", "1", "2", "P2-08ND3").equals(r.subList(0, 4))), modules::toString);
		List<Vector<?>> drives = rows(new GsDrivesPanel());
		assertEquals(List.of("GS31-20P5", "3"), drives.get(0).subList(0, 2));
	}

	/** A chassis model that was cleaned up is no longer reloaded when a wiring label changes. */
	@Test
	void cleanedUpChassisModelIgnoresWiringLabels() {
		AdcProject project = NewProjectAction.createProject("Chassis", AdcModuleDefine.P2ModelDef.P2_550);
		ProjectContext.assignProject(project);
		ChassisTableModel model = new ChassisTableModel(project.getPlcConfig().getLocalBaseGroup().getChassis(0));
		int[] reloads = { 0 };
		model.addTableModelListener(e -> reloads[0]++);
		model.cleanUp();
		new AdcTag("Wired").setWiringLabel("Pump");
		assertEquals(0, reloads[0]);
	}

	/** A CPU with built-in I/O in slot 0 fills column 0 only, so no column is named without a cell. */
	@Test
	void chassisModelGivesSlotZeroIoNoSecondColumn() {
		AdcProject project = NewProjectAction.createProject("Brick", AdcModuleDefine.P1ModelDef.P1_1011DR);
		ProjectContext.assignProject(project);
		ChassisTableModel model = new ChassisTableModel(project.getPlcConfig().getLocalBaseGroup().getChassis(0));
		model.cleanUp();
		assertEquals(1, model.getColumnCount());
	}

	/** A base whose slot 0 is still empty, as a newly added base is, gets a table with an unnamed column 0. */
	@Test
	void chassisModelOfABaseWithAnEmptySlotZero() {
		ProjectContext.assignProject(NewProjectAction.createProject("Empty", AdcModuleDefine.P2ModelDef.P2_550));
		AdcBaseChassis chassis = (AdcBaseChassis) AdcModuleDefine.P2ModelDef.P2_04B.createModelObject();
		ChassisTableModel model = new ChassisTableModel(chassis);
		model.cleanUp();
		assertEquals("", model.getColumnName(0));
	}

	private static List<Vector<?>> rows(OverviewTablePanel tab) throws Exception {
		tab.refresh();
		SwingUtilities.invokeAndWait(() -> { });
		TableModel model = ((JTable) tab.getViewport().getView()).getModel();
		List<Vector<?>> rows = new java.util.ArrayList<>();
		for (int r = 0; r < model.getRowCount(); r++) {
			Vector<Object> row = new Vector<>();
			for (int c = 0; c < model.getColumnCount(); c++) {
				row.add(model.getValueAt(r, c));
			}
			rows.add(row);
		}
		return rows;
	}
}
