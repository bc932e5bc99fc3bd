/*
 * Keeps the project's module-name directories in step when the module in a slot is replaced, or
 * removed when the replacement is null. A named high-speed or motion module leaves the module
 * directory, and a named replacement is registered in the module directory and its channels in
 * the high-speed I/O dictionary. The LCD module directory is dropped, so it is rebuilt from the
 * configuration the next time it is asked for.
 */
package unnamed;

import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.project.AdcProject;

public final class ModuleReferences
{
	private ModuleReferences()
	{
	}

	/**
	 * @param replacement the module taking the slot, or null when the slot is emptied
	 * @param module the module leaving the slot at key
	 * @param key the slot
	 * @param project the project whose directories are updated; nothing happens without one
	 */
	public static void update(AdcModule replacement, AdcModule module, CommConnection key, AdcProject project)
	{
		if (project == null || replacement == module)
		{
			return;
		}
		ModuleDirectory directory = ModuleDirectory.getInstance(project);
		if (module instanceof HsNamedModuleDictionaryIfc)
		{
			directory.values().remove(module);
		}
		if (replacement instanceof HsNamedModuleDictionaryIfc)
		{
			directory.registerModule(replacement);
			HighSpeedIoDictionary.getInstance(project).registerModule(replacement);
		}
		LcdModuleDirectory.release(project);
	}
}
