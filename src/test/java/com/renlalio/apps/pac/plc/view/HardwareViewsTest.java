package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class HardwareViewsTest {

	/** Job 29: a P1000 base, whose power supply is a placeholder with no part number, draws. */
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

	/** Job 32: the PS-AMC tab draws each motion module with its card image. */
	@Test
	void amcModulesHaveTheirCardImage() {
		for (AdcModuleDefine.AmcModuleDef def : AdcModuleDefine.AmcModuleDef.values()) {
			assertNotNull(((AdcModule) def.createModelObject()).getIcon(), def.name());
		}
	}
}
