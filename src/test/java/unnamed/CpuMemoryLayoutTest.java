package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import org.junit.jupiter.api.Test;

class CpuMemoryLayoutTest {

	/**
	 * Every CPU model reads its memory configuration (core/conf/<part number>, common/conf/AdcSystem,
	 * core/conf/AdcTagMemory), and the memory layout of a new project fits that CPU.
	 */
	@Test
	void newProjectOfEveryCpuCompiles() {
		for (AdcModuleDefine.ModelDef cpu : AdcModuleDefine.getModelDefList(AdcCpuModule.class)) {
			AdcCpuModule module = (AdcCpuModule) cpu.createModelObject();
			assertTrue(module.getSramSize() > 0 && module.getMaxSramSize() >= module.getSramSize(), cpu.getPartNumber());

			AdcProject project = NewProjectAction.createProject("Test", cpu);
			ProjectContext.assignProject(project);
			assertEquals(project.getStartAddress(), RuntimeFactory.createLoadedRuntime(project, 0, null).getSysMemStart());
			CompilationResult result = new ExportFormats().compile(project);
			assertTrue(result.hasNoResults(), cpu.getPartNumber() + ": " + result.getResults());
			assertNotNull(result.getOutput(), cpu.getPartNumber());
		}
	}
}
