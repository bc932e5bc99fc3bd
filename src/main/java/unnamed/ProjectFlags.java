/*
 * RllEditUtils under the name the transfer dialog uses, with the reset of a project's rung flags.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

public class ProjectFlags extends RllEditUtils {

	/** transferred true clears the transfer and monitor flags, false the save flags. */
	public static void reset(AdcProject project, boolean transferred) {
		clearProjectDirtyFlags(project, transferred);
	}
}
