/*
 * ProjectManager under the names the transfer dialogs use: opening a project file read from a
 * controller or a portable drive as a new, unnamed project, fetching the project of a controller
 * into a folder, and writing the compiled project set to a drive or an export folder.
 */
package unnamed;

import com.renlalio.common.model.ftp.TransferContext;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Component;
import java.io.File;

public class ProjectOpener extends ProjectManager {

	public AdcProject openProjectFile(String path) {
		return openProjectFile(new File(path), true);
	}

	public AdcProject open(File projectFile, boolean noConfirm) {
		return openProjectFile(projectFile, noConfirm);
	}

	/** Starts the transfer of the project file into the folder; the outcome comes as status. */
	public int open(TransferContext context, File folder) {
		return importProject(context, folder);
	}

	public int loadFromFtp(TransferContext context, File folder) {
		return importProject(context, folder);
	}

	public boolean open(Component parent, File folder, AdcProject project, boolean overwriteFiles, int format) {
		return exportProject(parent, folder, project, overwriteFiles, format);
	}

	public boolean exportToDrive(Component parent, File folder, AdcProject project, boolean overwriteFiles, int format) {
		return exportProject(parent, folder, project, overwriteFiles, format);
	}
}
