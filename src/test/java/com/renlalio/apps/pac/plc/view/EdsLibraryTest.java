package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMappingManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ImportExportHandlers;
import unnamed.ZipUtils;

/** The EDS library. */
class EdsLibraryTest {

	@TempDir
	Path dir;

	/** The devices of the library, read the way the EDS library pane reads them. */
	private String listed() throws Exception {
		File store = new File(AdcSystem.getUserDataPath(), "EipEdsStoreV2");
		if (!store.exists()) {
			return "";
		}
		File unpacked = Files.createTempDirectory(dir, "store").toFile();
		assertEquals(0, ZipUtils.unzipFile(store.getPath(), ZipUtils.FileSignature.EDS, unpacked.getPath()));
		EdsStore loaded = (EdsStore) XmlMappingManager.getDefault().load(new File(unpacked, "EipEdsStoreV2").getPath());
		return loaded.getConnectionStores().stream().map(c -> c.getProductName()).collect(Collectors.joining(","));
	}

	@Test
	void importedLibraryListsItsDeviceAndExportsAgain() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
		try {
			Path edsFiles = Files.createDirectories(dir.resolve("eds"));
			Files.writeString(edsFiles.resolve("7_12_33_2_1.2.eds"), "[File]\nDescText = \"Drive\";\nRevision = 1.2;\n[Device]\n"
					+ "VendCode = 7;\nVendName = \"Acme\";\nProdType = 12;\nProdTypeStr = \"Comm Adapter\";\nProdCode = 33;\n"
					+ "MajRev = 2;\nMinRev = 1;\nCatalog = \"AC-1\";\nProdName = \"Acme Drive\";\n");
			File given = dir.resolve("plant.edsl").toFile();
			assertEquals(0, ZipUtils.zipDirectoryToFile(edsFiles.toString(), given.getPath(), ZipUtils.FileSignature.EDS_ARCHIVE));

			File notALibrary = dir.resolve("notes.edsl").toFile();
			Files.writeString(notALibrary.toPath(), "not a library");
			assertThrows(Exception.class, () -> ImportExportHandlers.getDefault().importFile(notALibrary));

			ImportExportHandlers.getDefault().importFile(given);
			assertEquals("Acme Drive", listed());
			assertTrue(EdsArchiveManager.readArchivedFile("7_12_33_2_1.2.eds").contains("AC-1"));

			File exported = dir.resolve("export.edsl").toFile();
			ImportExportHandlers.getDefault().exportFile(exported);
			FileUtils.deleteDirectory(new File(AdcSystem.getUserDataPath()));
			assertEquals("", listed());
			ImportExportHandlers.getDefault().importFile(exported);
			assertEquals("Acme Drive", listed());
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
