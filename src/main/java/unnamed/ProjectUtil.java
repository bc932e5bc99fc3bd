/*
 * The name the project manager uses for ExportFormats, with the loading of a project folder that
 * serves as the template of a new project.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

import java.io.File;

public class ProjectUtil extends ExportFormats {

	public static File getProjectFolder(AdcProject project) {
		return getProjectDirectory(project);
	}

	public AdcProject loadProject(String path, boolean validate, boolean importNewer) {
		return openProject(path, validate, importNewer);
	}
}
