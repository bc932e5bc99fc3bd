/*
 * Import and export of the project's user-defined structures through UDSDefinitions: the file
 * holds the definitions behind UDSDefinitions.magicBytes. Export writes the structures that are not
 * recipes; importing merges the file's definitions into the project as one undoable step.
 */
package unnamed;

import com.renlalio.common.model.structures.UDSDefinitions;

import java.io.File;
import java.io.IOException;

public class UdsFileHandler extends ImportExportHandler {

	private static UdsFileHandler instance;

	public static synchronized UdsFileHandler getInstance() {
		if (instance == null) {
			instance = new UdsFileHandler();
		}
		return instance;
	}

	private UdsFileHandler() {
		super("UDS", "aduds", "apps/images/uds/uds_icon.png", "apps/images/import.png", "apps/images/export.png");
	}

	@Override
	protected void write(File file) throws IOException {
		save(file, false);
	}

	@Override
	protected void read(File file) {
		definitions().importUDSs(file.getPath());
	}

	static UDSDefinitions definitions() {
		UDSDefinitions definitions = UDSDefinitions.getInstance();
		if (definitions == null) {
			throw new IllegalStateException("No project is open");
		}
		return definitions;
	}

	/** Writes either the recipes or the other structures of the project. */
	static void save(File file, boolean recipes) throws IOException {
		UDSDefinitions selected = definitions().clone();
		selected.getDefinitions().values().removeIf(definition -> definition.isRecipe() != recipes);
		if (new XmlDataStore().saveUdsDefinitions(selected, file.getPath(), true) != 0) {
			throw new IOException("The definitions could not be written");
		}
	}
}
