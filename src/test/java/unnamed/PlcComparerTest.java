package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlcComparerTest {

	/** A CPU that differs is listed once, and the first base is Base 1, as the program names it. */
	@Test
	void aDifferingCpuIsListedOnceAndTheBaseAsTheProgramNamesIt() {
		AdcPlc project = NewProjectAction.createProject("Project", P3ModelDef.P3_550).getPlcConfig();
		AdcPlc read = NewProjectAction.createProject("Read", P3ModelDef.P3_550).getPlcConfig();
		AdcBaseChassis base = read.getLocalBaseGroup().getChassis(0);
		base.setOperModule(0, (AdcModule) P3ModelDef.P3_550E.createModelObject());
		base.setOperModuleId(0, P3ModelDef.P3_550E.getId());
		base.setOperModuleId(1, P3ModelDef.P3_64ND3.getId());

		List<PlcDifference> diffs = PlcComparer.compareController(read, project, true);
		assertEquals(List.of("CPU", "Group 0, Base 1, slot 1"), diffs.stream().map(PlcDifference::getLocation).toList());
		assertEquals(List.of("P3-550E", "P3-64ND3"), diffs.stream().map(PlcDifference::getControllerValue).toList());
	}
}
