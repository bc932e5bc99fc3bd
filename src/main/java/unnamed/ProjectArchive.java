/*
 * The project file of a portable project set: the folder of a CPU type on a portable drive holds
 * the compiled files and the project itself under this one name.
 */
package unnamed;

import java.io.File;

public class ProjectArchive {

	public static final String FILE_NAME = "project.adpro";

	private ProjectArchive() {
	}

	public static File getZipFile(File folder) {
		return new File(folder, FILE_NAME);
	}
}
