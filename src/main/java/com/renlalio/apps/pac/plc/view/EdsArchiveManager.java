/*
 * Keeps every EDS file in one zipped archive in the user data folder and edits it by unpacking it
 * into a working directory, changing the files there, zipping that directory back over the archive
 * and then deleting the directory. The public operations all share the fixed working paths held in
 * the static fields, so they depend on running one at a time. Each step returns a boolean that
 * gates the next step, and failures are logged rather than thrown. Importing also rebuilds the
 * separate zipped EDS store from the merged files, and the preload and restore entry points both
 * work through that import path.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.view.ModuleListPane.ListEntry;
import com.renlalio.apps.pac.plc.view.EthernetIPModulePane.EthernetIPDeviceEntry;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMappingManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

import unnamed.ErrorLogger;
import unnamed.FileUtils2;
import unnamed.ZipUtils;
import unnamed.ZipUtils.FileSignature;

/**
 * Module for managing packed EDS file archives.</br>
 * 
 */
public class EdsArchiveManager {
	
	/**
	 * Both preload paths point into the system data folder, and syncPreloadData copies or imports
	 * from them.
	 */
	private static final String preloadArchivePath		= AdcSystem.getSystemDataPath() + File.separator + "PreloadArchive.edsa";
	private static final String preloadDataPath			= AdcSystem.getSystemDataPath() + File.separator + "PreloadData";
	
	/**
	 * The trailing separator lets the code build a working-file path by plain concatenation, as in
	 * archiveDirPath + "x.eds".
	 */
	private static final String archiveDirPath			= AdcSystem.getUserDataPath() + File.separator + "Archive" + File.separator;
	private static final String importArchiveDirPath	= AdcSystem.getUserDataPath() + File.separator + "ImportArchive" + File.separator;
	/**
	 * readArchivedFile uses this to rejoin the lines it reads, so the text it returns ends in the
	 * platform separator.
	 */
	private static final String lineSeparator			= System.getProperty("line.separator");
	
	/**
	 * Adds the EDS file of the given device to the EDS file archive.
	 * 
	 * @param deviceEntry The device list entry to be considered.
	 * @param replaceTargetFile A target Ethernet/IP connected device that will be replaced. Its EDS file is deleted from the archive.
	 * @return True if successful.
	 */
	public static boolean prepareEdsArchives(EthernetIPDeviceEntry deviceEntry, EthernetIPDeviceEntry replaceTargetFile) {
		// The archive is opened with mustExist false, so the first call, when there is no archive
		// yet, starts an empty one and still packs it.
		File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		
		String sourcePath = deviceEntry.getConnectionStore().getSourceFileName();
		String archiveFileName = deviceEntry.getConnectionStore().getEdsArchiveFileName();
		String targetFileName = null;
		
		if (replaceTargetFile != null && replaceTargetFile.getConnectionStore() != null) {
			targetFileName = replaceTargetFile.getConnectionStore().getEdsArchiveFileName();
		}
		
		boolean success = true;
		try {
			if (success) {
				success = unpackArchive(archiveFile, archiveDirPath, false);
			}
			
			// The replaced device's file is deleted before the new one is copied, so a new file
			// with the same name survives. A null target file name is a no-op that returns true.
			if (success) success = deleteArchivedFile(targetFileName);
			// The source file is stored under the device's archive file name rather than its own
			// name.
			if (success) success = copyFileToArchive(sourcePath, archiveFileName);
			if (success) success = packArchive();
			
		} 
		catch (Exception e) {
			ErrorLogger.log(e);
			success = false;
		}
		finally {
			// The working directory is always deleted, even after a failure, so the next operation
			// unpacks a fresh copy.
			deleteArchiveDir(archiveDirPath);
		}
		return success;
	}
	
	/**
	 * Removes this device's EDS file from the archive and repacks it. Because the archive must
	 * exist, this returns false when there is no archive file.
	 */
	public static boolean prepareEdsArchive(EthernetIPDeviceEntry deviceEntry) {
		File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		String archiveFileName = deviceEntry.getConnectionStore().getEdsArchiveFileName();
		
		boolean success = true;
		try {
			if (success) {
				success = unpackArchive(archiveFile, archiveDirPath, true);
			}
			
			if (success) success = deleteArchivedFile(archiveFileName);
			if (success) success = packArchive();
			
		} 
		catch (Exception e) {
			ErrorLogger.log(e);
			success = false;
		}
		finally {
			deleteArchiveDir(archiveDirPath);
		}
		return success;
	}
	
	/**
	 * Reads a file from the EDS archive.
	 * 
	 * @param path Path to file within the archive.
	 * @return File contents as string.
	 */
	public static String readArchivedFile(String path) {
		File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		// The result is an empty string when the archive or the requested file is missing or when
		// reading fails. Each line gets a separator appended, including the last one.
		StringBuffer buf = new StringBuffer();
		
		boolean success = true;
		try {
			if (success) {
				success = unpackArchive(archiveFile, archiveDirPath, true);
			}
		
			File file = new File(archiveDirPath + path);
			if (file.exists()) {
				
				String line = null;
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					while ((line = br.readLine()) != null) {
						buf.append(line);
						buf.append(lineSeparator);
					}
				}
				catch (IOException ioe) {
					throw ioe;
				}
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			success = false;
		}
		finally {
			deleteArchiveDir(archiveDirPath);
		}
		return buf.toString();
	}
	
	/**
	 * Imports an EDS archive, merging its files into the current archive.
	 * 
	 * @param importFile Path to archive.
	 * @param isReloader If true, duplicates are replaced without asking.
	 */
	public static void importEdsArchive(File importFile, boolean isReloader) throws IOException {
		// The result depends on whether an archive already exists. With no archive, the import
		// file is copied into place. With an archive, both archives are unpacked into separate
		// directories, files with the same name are found, and they are optionally confirmed and
		// then overwritten. Either way the store is rebuilt from the working directory and the
		// archive is repacked.
		File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		File importArchiveDir = new File(importArchiveDirPath);
		File archiveDir = new File(archiveDirPath);
		// The current store is loaded before any merging, so the confirmation dialog describes the
		// devices as they were before the import.
		EdsStore currentEdsStore = loadEdsStore("EipEdsStoreV2");
		
		boolean success = true;
		
		try {
		if (!archiveFile.exists()) {
			// The import file is also unpacked into the import directory, and its files are copied
			// into the working directory so that buildEdsStore and packArchive below see them.
			if (success) success = unpackArchive(importFile, importArchiveDirPath, true);
			if (!success) throw new IOException("Failed to unpack EDS archive");
			FileUtils.copyFile(importFile, archiveFile);
			
			String path;
			String fileName;
			
			// Copy all EDS files
			for (File file : importArchiveDir.listFiles()) {
				path = importArchiveDirPath + file.getName();
				fileName = file.getName();
				
				if (success) success = copyFileToArchive(path, fileName);
			}
		}
		else {
			if (success) success = unpackArchive(archiveFile, archiveDirPath, true);
			if (success) success = unpackArchive(importFile, importArchiveDirPath, true);
			if (!success) throw new IOException("Failed to unpack EDS archive");
			
			List<EdsFileEntry> importedFiles = new ArrayList<EdsFileEntry>();
			List<EdsFileEntry> replacedFiles = new ArrayList<EdsFileEntry>();
			EdsFileEntry fileEntry;
			
			// For comparison, gather all the new file names
			for (File file : importArchiveDir.listFiles()) {
				if (file.isFile()) {
					fileEntry = new EdsFileEntry(file.getName());
					importedFiles.add(fileEntry);
				}
			}
			
			// Flag replaced files
			for (File file : archiveDir.listFiles()) {
				if (file.isFile()) {
					fileEntry = new EdsFileEntry(file.getName());
					
					if (importedFiles.contains(fileEntry)) {
						replacedFiles.add(fileEntry);
					}
				}
			}
			
			// Confirm replacement of files
			if (!isReloader && replacedFiles.size() > 0) {
				if (!confirmReplacement(currentEdsStore, replacedFiles)) {
					deleteArchiveDir(importArchiveDirPath);
					deleteArchiveDir(archiveDirPath);
					return;
				}
			}
			
			String srcPath;
			String destPath;
			String fileName;
			
			// Add and Replace
			for (EdsFileEntry entry : importedFiles) {
				fileName = entry.fileName;
				srcPath = importArchiveDirPath + entry.fileName;
				destPath = entry.fileName;
			
				// A duplicate is deleted first and then copied from the import, while a new file
				// is only copied.
				if (replacedFiles.contains(entry)) {
					if (success) success = deleteArchivedFile(fileName);
				}
				if (success) success = copyFileToArchive(srcPath, destPath);
			}
		}
		
		// The store is rebuilt from every file now in the working directory, not only from the
		// imported ones.
		buildEdsStore(archiveDir.listFiles());
		
		packArchive();
		}
		finally {
			deleteArchiveDir(importArchiveDirPath);
			deleteArchiveDir(archiveDirPath);
		}
	}
	
	/**
	 * Lists the part number and revision of each replaced file that matches a device in the store,
	 * and returns true only when the user picks OK. A replaced file with no matching device is
	 * simply left out of the list. With no store at all, the method returns true without showing a
	 * dialog.
	 */
	private static boolean confirmReplacement(EdsStore edsStore, List<EdsFileEntry> replaceFiles) {
		StringBuffer buf = new StringBuffer();
		
		if (edsStore != null) {
			for (EdsFileEntry fileEntry : replaceFiles) {
				for (ConnectionStore connStore : edsStore.getConnectionStores()) {
					if (fileEntry.matchesDevice(connStore)) {
						buf.append(connStore.getPartNumber() + " [Ver" + connStore.getRevisionNumber() + "]\n");
						break;
					}
				}
			}
			
			JPanel dialog = new JPanel(new BorderLayout(0, 10));
			JLabel topLabel = new JLabel("The following devices already exist in your EDS library and will be overwritten with the imported version.");
			JLabel bottomLabel = new JLabel("Proceed with import and replace these file revisions?");
			
			JTextArea jta = new JTextArea();
			jta.setText(buf.toString());
			jta.setEditable(false);
			jta.setCaretPosition(0);
			jta.setFont(new Font("Monospaced", Font.PLAIN, 12));
			JScrollPane jsp = new JScrollPane(jta);
			jsp.setPreferredSize(new Dimension(200, 200));
			jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			jsp.revalidate();
			
			dialog.add(topLabel, BorderLayout.NORTH);
			dialog.add(bottomLabel, BorderLayout.CENTER);
			dialog.add(jsp, BorderLayout.SOUTH);
			
			int selection = JOptionPane.showConfirmDialog(AdcSwingUtil.activeWindow(), dialog, "Replace duplicate devices", JOptionPane.OK_CANCEL_OPTION);
			if (selection == JOptionPane.OK_OPTION) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Loads a zipped EDS Store into memory.
	 * 
	 * @param path Name of the EDS store file.
	 * @return An EDS store loaded into memory.
	 */
	private static EdsStore loadEdsStore(String path) {
		// Returns null when the store file is absent or unzipping returns nonzero. The unzipped
		// XML is expected inside the temporary directory under the same name as the zip file, and
		// that directory is always deleted afterwards.
		EdsStore edsStore = null;
		File edsFile = new File(AdcSystem.getUserDataPath(), path);
		if (edsFile.exists()) {
			boolean success = true;
			File tmpDir = FileUtils2.createTempDir();
			if (success) success = ZipUtils.unzipFile(edsFile.getPath(), FileSignature.EDS, tmpDir.getPath()) == 0;
			
			File edsStoreFile = null;
			if (success) edsStoreFile = new File(tmpDir, path);
			if (success) edsStore = (EdsStore)XmlMappingManager.getDefault().load(edsStoreFile.getPath());
			if (success) edsStore.initMissingData();
			
			FileUtils2.deleteRecursive(tmpDir);
		}
		return edsStore;
	}
	
	/**
	 * Exports an EDS archive.
	 * 
	 * @param exportFile Export file.
	 */
	public static void exportEdsArchive(File exportFile) throws IOException {
		// If there is no archive, nothing is written and no error is raised.
		File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		
		if (archiveFile.exists()) {
			FileUtils.copyFile(archiveFile, exportFile);
		}
	}
	
	/**
	 * This always creates the main working directory, even when the caller unpacks into the import
	 * directory.
	 */
	private static File ensureArchiveDir() {
		File archiveDir = new File(archiveDirPath);
		archiveDir.mkdirs();
		return archiveDir;
	}
	
	private static boolean deleteArchiveDir(String path) {
		return FileUtils2.deletePath(path) == 0 ? true : false;
	}
	
	/**
	 * Only the part after the last backslash is kept, so "dir\\dev_1.eds" becomes "dev_1.eds" in
	 * the working directory. A null or empty path returns true without touching the disk.
	 */
	private static boolean deleteArchivedFile(String path) throws IOException {
		if (path == null || path.equals("")) {
			return true;
		}
		
		String targetFile = path.substring(path.lastIndexOf("\\") + 1);
		File target = new File(archiveDirPath + targetFile);
		
		if (target.exists()) {
			FileUtils.forceDelete(target);
		}
		return true;
	}
	
	/**
	 * A missing source is skipped and true is still returned, so the caller's chain goes on.
	 */
	private static boolean copyFileToArchive(String sourcePath, String destPath) throws IOException {
		File source = new File(sourcePath);
		File target = new File(archiveDirPath + destPath);
		
		if (source.exists()) {
			FileUtils.copyFile(source, target);
		}
		return true;
	}
	
	/**
	 * The result starts at 1, which means failure. A missing archive counts as success only when
	 * mustExist is false. An exception is logged and leaves the result at 1. Only a result of
	 * exactly 1 makes this return false.
	 */
	private static boolean unpackArchive(File archiveFile, String dirPath, boolean mustExist) {
		int result = 1;
		try {
			ensureArchiveDir();
			
			if (archiveFile.exists()) {
				result = ZipUtils.unzipFile(archiveFile.getPath(), FileSignature.EDS_ARCHIVE, dirPath);
			}
			else {
				if (!mustExist) {
					result = 0;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		if (result == 1) {
			ErrorLogger.log(ErrorLogger.LEVEL_ERROR, "Failed to unpack EDS archive");
			return false;
		}
		return true;
	}
	
	/**
	 * Zips the whole working directory over the user archive file, so any file left in that
	 * directory becomes part of the archive.
	 */
	private static boolean packArchive() {
		int result = 1;
		try {
			ensureArchiveDir();
			File archiveFile = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
			
			result = ZipUtils.zipDirectoryToFile(archiveDirPath, archiveFile.getPath(), FileSignature.EDS_ARCHIVE);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		if (result == 1) {
			ErrorLogger.log(ErrorLogger.LEVEL_ERROR, "Failed to pack EDS archive");
			return false;
		}
		return true;
	}
	
	/**
	 * Builds one connection store per file from an EthernetIPDeviceTemplate, saves the store as
	 * XML in a temporary directory, and zips that directory to "EipEdsStoreV2" in the user data
	 * folder. If the XML save fails, the result stays 1 and the method returns false.
	 */
	private static boolean buildEdsStore(File[] edsFiles) {
		EdsStore store = new EdsStore();
		for (File file : edsFiles) {
			store.addConnectionStore(new EthernetIPDeviceTemplate(file.getPath()).getConnectionStore());
		}
		
		File edsDir = null;
		int result = 1;
		
		try {
			edsDir = FileUtils2.createTempDir();
			String path = new File(edsDir, "EipEdsStoreV2").getPath();

			if (XmlMappingManager.getDefault().save(store, path)) {
				File targetDir = new File(AdcSystem.getUserDataPath());
				targetDir.mkdirs();
				String targetPath = new File(targetDir, "EipEdsStoreV2").getPath();
				result = ZipUtils.zipDirectoryToFile(edsDir.getPath(), targetPath, FileSignature.EDS);
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		FileUtils2.deleteRecursive(edsDir);
		return result == 1 ? false : true;
	}
	
	/**
	 * Copies the preloaded EDS archive and EDS store into place if neither exists yet.
	 * Otherwise, if requested, imports the preloaded archive into the existing one.
	 * 
	 * @param isInit True to import the preloaded archive when an archive already exists.
	 */
	public static void syncPreloadData(boolean isInit) throws IOException {
		File defaultArchive = new File(preloadArchivePath);
		File defaultStoreFile = new File(preloadDataPath);
		
		File currentArchive = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		File currentEdsStore = new File(AdcSystem.getUserDataPath(), "EipEdsStoreV2");
		
		// On a first run both the archive and the store are copied from the preload data. If
		// either one already exists, the preload archive is merged in only when isInit is set, and
		// the user is asked before duplicates are replaced.
		if (!currentArchive.exists() && !currentEdsStore.exists()) {
			FileUtils.copyFile(defaultArchive, currentArchive);
			FileUtils.copyFile(defaultStoreFile, currentEdsStore);
		}
		else {
			if (isInit) {
				importEdsArchive(defaultArchive, false);
				
				// Notify the view that files were edited
				ViewEvents.FileEvent FE = new ViewEvents.FileEvent(null, ViewEvents.FileEvent.FileChange.EDITED);
				PlcViewManager.getInstance().viewChanged(FE);
			}
		}
	}
	
	/**
	 * Re-imports the current EDS archive into itself, rebuilding the EDS store.
	 */
	public static void restoreEdsArchive() throws IOException {
		File currentArchive = new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa");
		File currentEdsStore = new File(AdcSystem.getUserDataPath(), "EipEdsStoreV2");
		
		if (currentArchive.exists() && currentEdsStore.exists()) {
			// Passing true skips the duplicate prompt, so every file is re-copied over itself and
			// the store is rebuilt from the archive contents.
			importEdsArchive(currentArchive, true);
		}
	}
	
	/**
	 * Checks for missing features data in EthernetIP devices.
	 * 
	 * @param deviceEntries List of EthernetIP device list entries to check.
	 * @return True if any devices are missing features data.
	 */
	public static boolean hasMissingFeatures(List<ListEntry> deviceEntries) {
		// Only EthernetIP entries with an archive file name are checked. An entry counts as
		// missing features when its loaded list is null, has a different length from
		// defaultFeatures, or lacks any default. For example, with three defaults and two loaded,
		// the result is true.
		for (ListEntry deviceEntry : deviceEntries) {
			if (deviceEntry instanceof EthernetIPDeviceEntry) {
				ConnectionStore connStore = ((EthernetIPDeviceEntry)deviceEntry).getConnectionStore();
				if (connStore != null && connStore.getEdsArchiveFileName() != null) {	// Needs to be an EDS supported device
					String[] loadedFeatures = connStore.getFeaturesLoaded();
					
					if (loadedFeatures != null && loadedFeatures.length == ConnectionStore.defaultFeatures.length) {
						List<String> loadedFeatureList = Arrays.asList(loadedFeatures);
						
						for (String feat : ConnectionStore.defaultFeatures) {
							if (!loadedFeatureList.contains(feat)) {
								return true;
							}
						}
						continue;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Wraps an archive file name so that List.contains compares by name. The equals and hashCode
	 * methods both use only fileName.
	 */
	private static class EdsFileEntry {
		final String fileName;
		
		EdsFileEntry(String fileName) {
			this.fileName = fileName;
		}
		
		public boolean matchesDevice(ConnectionStore connStore) {
			// A device matches when the file name is its unique key, an underscore, its revision
			// and ".eds". For example, key "K" and revision 3 give "K_3.eds".
			String postFix = connStore.getUniqueDeviceKey() + "_" + connStore.getRevisionNumber() + ".eds";
			return fileName.equals(postFix);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj != null && obj instanceof EdsFileEntry) {
				return fileName.equals(((EdsFileEntry) obj).fileName);
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return fileName.hashCode();
		}
	}
}
