package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PeerSyncPublisher;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.NumberInputField;

class HardwareViewsTest {

	/** A P1000 base, whose power supply is a placeholder with no part number, draws. */
	@Test
	void p1BaseDrawsWithItsPlaceholderPowerSupply() {
		AdcProject project = NewProjectAction.createProject("P1", AdcModuleDefine.P1ModelDef.P1_550HS);
		ProjectContext.assignProject(project);
		AdcBaseGroup group = project.getPlcConfig().getLocalBaseGroup();
		StackableChassisView view = new StackableChassisView();
		view.bind(null, group, group.getChassis(0));
		assertNotNull(group.getChassis(0).getVisualPowerSupply());
		Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
		view.paint(g, true);
		g.dispose();
	}

	/** A module added to the P1 stack gets its place drawn, and a free place follows it. */
	@Test
	void p1StackDrawsTheModuleAddedAndItsFreePlace() throws Exception {
		AdcProject project = NewProjectAction.createProject("P1", AdcModuleDefine.P1ModelDef.P1_550HS);
		ProjectContext.assignProject(project);
		AdcBaseGroup group = project.getPlcConfig().getLocalBaseGroup();
		StackableChassisView view = new StackableChassisView();
		view.bind(null, group, group.getChassis(0));
		AdcModule input = (AdcModule) AdcModuleDefine.P1ModelDef.P1_16ND3.createModelObject();
		UndoManager.addEdit(new AddModuleEdit(project.getPlcConfig(), group, group.getChassis(0), 1, input));
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(input, view.getModuleView(1).getModule());
		assertNotNull(view.getModuleView(2));
		UndoManager.undo();
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(view.getModuleView(2));
		view.destroy();
	}

	/** The PS-AMC tab draws each motion module with its card image. */
	@Test
	void amcModulesHaveTheirCardImage() {
		for (AdcModuleDefine.AmcModuleDef def : AdcModuleDefine.AmcModuleDef.values()) {
			assertNotNull(((AdcModule) def.createModelObject()).getIcon(), def.name());
		}
	}

	/** The GS Drives tab lists a drive by the name given to it. */
	@Test
	void gsDriveIsListedByItsName() {
		AdcProject project = NewProjectAction.createProject("Gs", null);
		AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(1, AdcModuleDefine.GSModelDef.GS31_20P5.getId(), 0);
		drive.setName("Conveyor1");
		project.getPlcConfig().addEdrive(drive);
		GsDrivePanel panel = new GsDrivePanel();
		panel.update(project.getPlcConfig());
		JList<AdcModule> list = (JList<AdcModule>) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		assertEquals("Conveyor1", ((JLabel) list.getCellRenderer()
				.getListCellRendererComponent(list, drive, 0, false, false)).getText());
		panel.destroy();
	}

	/** A ProNET device added on its tab is undone under the text of the Add button. */
	@Test
	void addedProNetDeviceIsNamedAfterTheAddButton() throws Exception {
		AdcProject project = NewProjectAction.createProject("Pn", null);
		ProjectContext.assignProject(project);
		ProNetPanel panel = new ProNetPanel() {
			@Override
			protected AdcModule createDevice(AdcPlc plc) {
				return new PeerSyncPublisher();
			}

			@Override
			protected boolean editDevice(Window owner, AdcModule device) {
				return true;
			}
		};
		panel.update(project.getPlcConfig());
		SwingUtilities.invokeAndWait(() -> panel.getButtons().get(0).doClick());
		assertEquals("Add ProNET Device", UndoManager.getUndoPresentationName());
		panel.destroy();
	}

	/** An axis limit field, made as the axis setup makes it, takes the decimal value it is loaded with. */
	@Test
	void axisLimitFieldShowsItsDecimalValue() {
		NumberInputField field = new NumberInputField(true, true, null, null);
		field.setNewValue(100.0F);
		assertEquals(100.0, ((Number) field.getValue()).doubleValue());
	}
}
