/*
 * Builds the file set of a compiled project that goes to a controller or a portable drive. Each
 * FileType of fileTable names one file: the compiled program, the module configuration, the
 * Modbus map, the data logger and alarm settings, the configuration file that joins those four
 * (ConfigFileExport), the download settings, the saved project itself (so that it can be read
 * back from the controller) and the scan library the CPU runs. The files are written into the
 * project's transfer folder, or a given one, and the result maps each type's name to its file;
 * getMessage tells why a build failed.
 */
package unnamed;

import com.renlalio.apps.pac.action.SaveAsAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.DataFile;
import com.renlalio.comm.data.TransferFile;
import com.renlalio.comm.data.TransferResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ProjectFileBuilder {

	/** One file of the set: its name in the result, its file name, and whether the config file joins it. */
	public static class FileType {
		private final String name;
		private final String fileName;
		private final boolean joinedInConfig;

		FileType(String name, String fileName, boolean joinedInConfig) {
			this.name = name;
			this.fileName = fileName;
			this.joinedInConfig = joinedInConfig;
		}

		/**
		 * The name under which the file is kept, for a class that reads the set; null when that
		 * class has no use for the file. The configuration file reads only the files it joins.
		 */
		public String nameFor(Class<?> reader) {
			return reader == ConfigFileExport.class && !joinedInConfig ? null : name;
		}
	}

	static final FileType PROGRAM = new FileType("PROGRAM", "program.bin", false);
	static final FileType MODULES = new FileType("MODULES", "modules.bin", true);
	static final FileType MODBUS = new FileType("MODBUS", "modbus.bin", true);
	static final FileType LOGGER = new FileType("LOGGER", "logger.bin", true);
	static final FileType ALARMS = new FileType("ALARMS", "alarms.bin", true);
	static final FileType CONFIG = new FileType("CONFIG", "config.bin", false);
	static final FileType SETTINGS = new FileType("SETTINGS", "download.inf", false);
	static final FileType PROJECT = new FileType("PROJECT", ProjectArchive.FILE_NAME, false);
	static final FileType SCAN = new FileType("SCAN", "scan.bin", false);

	/** The file set in the order the files are built and, for the joined ones, concatenated. */
	public static final FileType[] fileTable = { PROGRAM, MODULES, MODBUS, LOGGER, ALARMS, CONFIG, SETTINGS, PROJECT, SCAN };

	private String message;
	private int dataSize;

	public String getMessage() {
		return message;
	}

	/** Size of the data area the controller keeps for the project's accounts. */
	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	/**
	 * Writes the file set with the start and save options of the download: whether the CPU runs
	 * the project after it, how it keeps it, and whether it keeps it as its startup project.
	 */
	public TransferResult buildProjectFile(int format, AdcProjectLink link, AdcProject project, int startOption,
			int saveOption, int mode, boolean saveStartup, CompilationResult compiled, File dir) {
		Properties settings = new Properties();
		settings.setProperty("FORMAT", Integer.toString(format));
		settings.setProperty("START", Integer.toString(startOption));
		settings.setProperty("SAVE", Integer.toString(saveOption));
		settings.setProperty("MODE", Integer.toString(mode));
		settings.setProperty("SAVE_STARTUP", Boolean.toString(saveStartup));
		return build(format, link, project, settings, true, compiled, dir);
	}

	/**
	 * Writes the file set. format 1 is the portable set and 2 the PS-Loader package, which need no
	 * controller link; for them overwrite is the user's choice to include the project file. The
	 * dataVersion, loadBlock and mode of the download and whether to overwrite files on the
	 * controller go into the download settings. Status 0 carries the map of files; 1 a failure.
	 */
	public TransferResult build(int format, AdcProjectLink link, AdcProject project, int dataVersion, int loadBlock,
			int mode, boolean overwrite, CompilationResult compiled, File dir) {
		Properties settings = new Properties();
		settings.setProperty("FORMAT", Integer.toString(format));
		settings.setProperty("DATA_VERSION", Integer.toString(dataVersion));
		settings.setProperty("LOAD_BLOCK", Integer.toString(loadBlock));
		settings.setProperty("MODE", Integer.toString(mode));
		settings.setProperty("OVERWRITE", Boolean.toString(overwrite));
		return build(format, link, project, settings, overwrite, compiled, dir);
	}

	private TransferResult build(int format, AdcProjectLink link, AdcProject project, Properties settings,
			boolean includeProject, CompilationResult compiled, File dir) {
		message = null;
		File folder = dir != null ? dir : new File(project.getTempXferDirName());
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return fail("Cannot create the folder " + folder);
		}
		Map<String, TransferFile> files = new LinkedHashMap<>();
		try {
			add(files, PROGRAM, new TagListExporter(PROGRAM.fileName, folder, compiled).exportFiles());
			add(files, MODULES, new ModuleConfigExport(MODULES.fileName, folder, compiled).generateFiles());
			add(files, MODBUS, new ModbusMappingExport(MODBUS.fileName, folder, project).generateFiles());
			add(files, LOGGER, new DataLoggerExport(LOGGER.fileName, folder, project).generateFiles());
			if (FirmwareFeatures.Feature.ALARMS.isEnabled()) {
				add(files, ALARMS, new AlarmLogExporter(ALARMS.fileName, folder, project).exportFiles());
			}
			HashMap<String, DataFile> joined = new HashMap<>();
			for (FileType type : fileTable) {
				String name = type.nameFor(ConfigFileExport.class);
				if (name != null && files.containsKey(name)) {
					joined.put(name, files.get(name));
				}
			}
			add(files, CONFIG, new ConfigFileExport(CONFIG.fileName, folder, joined).generateFiles());
			add(files, SETTINGS, writeSettings(new File(folder, SETTINGS.fileName), settings));
			if (format == 0 ? AppSettings.isTransferDoc() : includeProject) {
				SaveAsAction.getSaveAsInstance().saveToPath(new File(folder, "project").getPath());
				add(files, PROJECT, existing(new File(folder, PROJECT.fileName)));
			}
			if (link != null) {
				List<File> scan = link.getScanLib().makeFiles(folder, List.of(SCAN.fileName), Collections.emptyList(), link, 0, 0);
				add(files, SCAN, existing(scan.get(0)));
			}
		} catch (FileNotFoundException ex) {
			return fail(ex.getMessage());
		} catch (IOException | RuntimeException ex) {
			ErrorLogger.log(ex);
			return fail(message != null ? message : "Could not generate project data: " + ex.getMessage());
		}
		return new TransferResult(0, files);
	}

	private TransferResult fail(String text) {
		message = text;
		return new TransferResult(1);
	}

	private static Vector<File> existing(File file) {
		Vector<File> files = new Vector<>();
		if (file.isFile()) {
			files.add(file);
		}
		return files;
	}

	/** An exporter gives null when it fails. */
	private void add(Map<String, TransferFile> files, FileType type, Vector<File> written) throws IOException {
		if (written == null) {
			throw new IOException("The " + type.name.toLowerCase() + " file could not be written");
		}
		if (!written.isEmpty()) {
			files.put(type.name, new TransferFile(written.get(0)));
		}
	}

	private Vector<File> writeSettings(File file, Properties settings) throws IOException {
		settings.setProperty("DATA_SIZE", Integer.toString(dataSize));
		try (OutputStream out = new FileOutputStream(file)) {
			settings.store(out, "Download settings");
		}
		return existing(file);
	}
}
