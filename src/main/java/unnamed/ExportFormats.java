/*
 * The entry point that actions and dialogs use to save, compile, import and export a project. It
 * is ProjectStore under the names its callers use, plus the folder lookups: every part of a project
 * being saved, compiled or exported is written into the project's scratch directory
 * (ProjectStore.getTempProjectDir), which ProjectSaver then zips into the .adpro file.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.TaskLibrary;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.File;
import java.util.Collection;

public class ExportFormats extends ProjectStore implements ExportOptions {

	/** Target of a compile that checks the project without building a download. */
	static final int VERIFY_TARGET = 9;

	// Folders of the project being written

	public static File getProjectTempDir(AdcProject project, boolean create) {
		return getTempProjectDir(project, create);
	}

	public static File getExportRoot(AdcProject project, boolean create) {
		return getTempProjectDir(project, create);
	}

	public static File getProjectDir(AdcProject project, boolean create) {
		return getTempProjectDir(project, create);
	}

	public static File getProgramFolder(AdcProject project, boolean create) {
		return getTempProjectDir(project, create);
	}

	public static File getProjectDirectory(AdcProject project) {
		return getTempProjectDir(project, true);
	}

	public static File getProgramDir(AdcProject project) {
		return getTempProjectDir(project, true);
	}

	/** The HMI data and its version record are zipped from the same scratch directory. */
	public static File getHmiExportDir(AdcProject project) {
		return getTempProjectDir(project, true);
	}

	// Saving and closing

	/** Writes program.prj and runs the save job; 0 when every project file was written. */
	public int writeProjectFiles(AdcProject project) {
		return saveProject(project);
	}

	/** Creates the repository of a version-controlled project saved for the first time. */
	public void saveNewProjectData(AdcProject project) {
		syncVersionControl(project);
	}

	/** Removes the scratch directory of a project being closed; 1 when that fails. */
	public int checkBeforeClose(AdcProject project) {
		return clearTempProjectDir(project);
	}

	public int exportHmi(AdcProject project) {
		return processProject(project);
	}

	public void export(TaskLibrary.TaskGroup taskGroup) {
		saveTaskGroup(taskGroup);
	}

	public TaskLibrary.TaskGroup importGroup(String path) {
		return loadTaskGroup(path);
	}

	// Compiling

	public CompilationResult compile(AdcProject project) {
		return buildProjectData(project, VERIFY_TARGET, true, null);
	}

	public CompilationResult compile(AdcProject project, int target) {
		return buildProjectData(project, target, true, null);
	}

	/** Compiles for the memory figures of the project properties; the problem report is kept. */
	public CompilationResult compile(AdcProject project, AdcProjectLink link) {
		return buildProjectData(project, VERIFY_TARGET, false, null);
	}

	public CompilationResult compile(AdcProject project, int target, boolean clearReport, AdcCpuModule.Revision cpuRevision) {
		return buildProjectData(project, target, clearReport, cpuRevision);
	}

	// Tags and rung comments

	public AdcTagList readTags(String path) {
		return loadTags(path);
	}

	/** The tags of another project file, or null when it cannot be read. */
	public Collection<? extends AdcAbstractTag> readTagDictionary(String path) {
		AdcTagList list = loadTags(path);
		return list == null ? null : list.getTags();
	}

	public int exportCsv(AdcProject project, String path, ExportFormat format) {
		return exportProjectFile(project, path, format);
	}

	public int importCsv(AdcProject project, String path, ExportFormat format, int index) {
		return exportWithIndex(project, path, format, index);
	}
}
