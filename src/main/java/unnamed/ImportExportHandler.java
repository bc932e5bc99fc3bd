/*
 * Describes one kind of data that FileTransferDialog imports from or exports to a file: its name,
 * file extension and icons, the folder the file chooser starts in, and the reading and writing
 * itself. The chooser starts in the folder of the last file handled, at first the user's home.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class ImportExportHandler {

	public final String typeName;
	public final String fileExtension;
	public final String importIconPath;
	public final String exportIconPath;
	private final String iconPath;
	private File currentDirectory = new File(System.getProperty("user.home"));

	protected ImportExportHandler(String typeName, String fileExtension, String iconPath,
			String importIconPath, String exportIconPath) {
		this.typeName = typeName;
		this.fileExtension = fileExtension;
		this.iconPath = iconPath;
		this.importIconPath = importIconPath;
		this.exportIconPath = exportIconPath;
	}

	/** The icon of the data kind. */
	public String getIconPath() {
		return iconPath;
	}

	public String getImportIconPath() {
		return importIconPath;
	}

	public String getExportIconPath() {
		return exportIconPath;
	}

	public File getCurrentDirectory() {
		return currentDirectory;
	}

	/** Writes the data to the file, which exists and may be overwritten. */
	public void exportFile(File file) throws IOException {
		write(file);
		currentDirectory = file.getAbsoluteFile().getParentFile();
	}

	/** Reads the file into the project; any exception means the file is not valid. */
	public void importFile(File file) throws Exception {
		read(file);
		currentDirectory = file.getAbsoluteFile().getParentFile();
	}

	protected abstract void write(File file) throws IOException;

	protected abstract void read(File file) throws Exception;
}
