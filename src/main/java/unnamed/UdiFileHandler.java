/*
 * Import and export of user-defined instructions. A UDI file holds a set of definitions written by
 * UDIDataManager.exportUDIs (the chosen definitions together with the ones they use). Importing
 * adds the file's definitions to the project's; a definition whose name the project already uses
 * is left out and reported.
 */
package unnamed;

import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class UdiFileHandler extends ImportExportHandler {

	private static UdiFileHandler instance;

	public static synchronized UdiFileHandler getInstance() {
		if (instance == null) {
			instance = new UdiFileHandler();
		}
		return instance;
	}

	private UdiFileHandler() {
		super("UDI", "adudi", "apps/images/udi/udi_icon.png", "apps/images/import.png", "apps/images/export.png");
	}

	public String getDisplayName() {
		return typeName;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	/** The folder the file chooser starts in. */
	public String getFolderPath() {
		return getCurrentDirectory().getPath();
	}

	/**
	 * Writes the definitions to the file; 0 means success.
	 */
	public int exportDefinitions(File file, LinkedList<UDIDefinition> definitions) {
		return UDIDataManager.exportUDIs(file.getPath(), definitions);
	}

	/** Writes every definition of the project. */
	@Override
	protected void write(File file) throws IOException {
		if (UDIDataManager.exportUDIs(file.getPath(), new LinkedList<>(UDIDataManager.getInstance().getUDIDefs())) != 0) {
			throw new IOException("The definitions could not be written");
		}
	}

	@Override
	protected void read(File file) throws Exception {
		UDIDataManager loaded = UDIDataManager.importUDIs(file.getPath());
		if (loaded == null) {
			throw new IOException("'" + file.getName() + "' is not a UDI file");
		}
		loaded.updateUDIRefs();
		UDIDataManager project = UDIDataManager.getInstance();
		List<UDIDefinition> taken = loaded.getUDIDefs().stream()
				.filter(def -> project.getUDIDefinition(def.getName()) != null).collect(Collectors.toList());
		taken.forEach(loaded::removeUDIDefinition);
		project.join(loaded);
		if (!taken.isEmpty()) {
			throw new IllegalArgumentException("These UDIs already exist and were not imported: "
					+ taken.stream().map(UDIDefinition::getName).collect(Collectors.joining(", ")));
		}
	}
}
