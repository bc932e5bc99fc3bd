/*
 * The import and export handlers of the data kinds that have no handler class of their own:
 * recipes (getHandler) and the EDS library of EtherNet/IP devices (getDefault).
 */
package unnamed;

import com.renlalio.apps.pac.plc.view.EdsArchiveManager;

import java.io.File;
import java.io.IOException;

public class ImportExportHandlers {

	private static final ImportExportHandler recipes = new ImportExportHandler("Recipe", "adrcp",
			"apps/images/recipes/recipes_icon.png", "apps/images/import.png", "apps/images/export.png") {

		@Override
		protected void write(File file) throws IOException {
			UdsFileHandler.save(file, true);
		}

		@Override
		protected void read(File file) {
			UdsFileHandler.definitions().importUDSs(file.getPath());
		}
	};

	private static final ImportExportHandler edsLibrary = new ImportExportHandler("EDS Library", "edsl",
			"apps/images/comm_adapter_node.png", "apps/images/import.png", "apps/images/export.png") {

		@Override
		protected void write(File file) throws IOException {
			EdsArchiveManager.exportEdsArchive(file);
		}

		@Override
		protected void read(File file) throws IOException {
			EdsArchiveManager.importEdsArchive(file, false);
		}
	};

	private ImportExportHandlers() {
	}

	/** Recipes. */
	public static ImportExportHandler getHandler() {
		return recipes;
	}

	/** The EDS library. */
	public static ImportExportHandler getDefault() {
		return edsLibrary;
	}
}
