/*
 * Finds the project file that a path stands for: the path itself when it is an .adpro file, the
 * first .adpro file, by name, in the folder it names, or, in a folder without one, the project
 * file of a project set (ProjectArchive), as a project read from a controller is kept.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;

public class ProjectFileLocator {

	private ProjectFileLocator() {
	}

	/** The project file, or null when there is none. */
	public static File findProjectFile(File file) {
		if (file == null) {
			return null;
		}
		if (file.isFile()) {
			return isProjectFile(file) ? file : null;
		}
		File[] files = file.listFiles(f -> f.isFile() && isProjectFile(f));
		if (files == null || files.length == 0) {
			return file.isDirectory() ? ProjectArchive.getZipFile(file) : null;
		}
		Arrays.sort(files);
		return files[0];
	}

	private static boolean isProjectFile(File file) {
		return file.getName().toLowerCase().endsWith(".adpro");
	}
}
