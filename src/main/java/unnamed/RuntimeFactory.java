/*
 * Builds compilers for a project after taking runtime memory sizes from the user account list in
 * DeviceRegistry. One method returns a compile-only compiler whose tag addresses are masked. The
 * other sets the project's load block and returns a compiler configured for loading.
 */
package unnamed;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

/**
 * Factory methods for creating newly configured {@link PlcProgramCompiler}
 * instances to be used for program compilation.
 */
public class RuntimeFactory {

	/**
	 * Creates a new compiler for compilation, configuring the created instance
	 * for a specific target device of an AdcProject.
	 * 
	 * <p>Uses the CPU information currently found in the {@link DeviceRegistry} to 
	 * set the values of internal memory sizes, related to tags and program loading.
	 * 
	 * @param proj	project to be compiled
	 * @return	new compiler configured for compiling a task project to a target
	 * 		device or memory map
	 */
	public static PlcProgramCompiler createRuntime(AdcProject proj) {
		proj.setRuntimeMemSizes((AdcUserAccountList) DeviceRegistry.getUserAccountList());
		
		return new RllCompilation(proj) {

			@Override
			public long getTagAddress(DataValue category) {
				// Keeps the low 28 bits, e.g. 0x12345678 becomes 0x02345678.
				return super.getTagAddress(category) & 0x0FFFFFFFL;
			}
		};
	}
	
	
	
	/**
	 * Creates a new compiler for compilation AND loading of an AdcProject to 
	 * a target device.
	 * 
	 * <p>Uses the CPU information currently found in the {@link DeviceRegistry} to 
	 * set the values of internal memory sizes, related to tags and program loading.
	 * 
	 * @param proj	project to be compiled
	 * @param loadMode	type of code loading to be performed
	 * @param firmware	firmware revision of the target device
	 * @return	new compiler configured for compiling a task project to a target
	 * 		device or memory map
	 */
	public static PlcProgramCompiler createLoadedRuntime(AdcProject proj, int loadMode, AdcCpuModule.Revision firmware) {
		
		// Block 1 is used unless mode 1 is online and an account list is available.
		int block = 1;
		
		if ((loadMode == 1) && AppStatus.isOnline()) {
			AdcUserAccountList uList = (AdcUserAccountList) DeviceRegistry.getUserAccountList();
			
			if (uList != null) {
				proj.setRuntimeMemSizes(uList);
				// Alternates from the block the device reports: 1 gives 2, and anything else gives
				// 1.
				block = (uList.getProjectLoadBlock() == 1) ? 2 : 1; // flip the load block indicator
			}
		}
		
		proj.setLoadBlock(block);  // register load block with project
		
		// Unlike createRuntime, no address mask is applied, and memory sizes are refreshed only in
		// the online mode 1 case.
		return new RllCompilation(proj, loadMode, firmware);
	}
}
