/*
 * A firmware package: a signed zip archive (see ZipUtils) that holds firmware files and an index.
 * Opening a package extracts it into a work folder (a fresh temporary folder unless one is given)
 * and reads the index, a UTF-8 text file named package.idx at the archive root:
 *
 *   1,Description of the package          format version, then a free description
 *   10D1,p3_550.fw,01020003               device type (hex), file, optional version (hex)
 *
 * Each entry line is split on commas and handed to parseEntry, which a subclass implements to add
 * the file under its device type with addFile or addVersionedFile. A package whose format is newer
 * than FORMAT_VERSION is not read (requiresNewerVersion). The blocks of a device are the files sent
 * to it, in index order, each with its optional header file before it and trailer file after it.
 * close deletes a temporary work folder.
 */
package com.renlalio.comm.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.renlalio.data.VersionId;

import unnamed.FileUtils2;
import unnamed.ZipUtils;

public abstract class PackageFile {
  public static final String INDEX_NAME = "package.idx";
  public static final int FORMAT_VERSION = 1;

  private final File packageFile;
  private final File workDir;
  private final boolean temporaryDir;
  private String description = "";
  private boolean newerVersion;
  private final Map<Integer, List<TransferFile>> blocks = new TreeMap<>();
  private final Map<Integer, VersionId> versions = new HashMap<>();

  /**
   * Open a package.
   * 
   * @param file The package file
   * @param signature The signature the archive must carry
   * @param workDir Folder to extract into, or null for a temporary folder
   */
  protected PackageFile(File file, ZipUtils.FileSignature signature, File workDir) {
    this.packageFile = file;
    this.temporaryDir = (workDir == null);
    this.workDir = temporaryDir ? FileUtils2.createTempDir() : workDir;
    if (ZipUtils.unzipFile(file.getPath(), signature, this.workDir.getPath()) == 0) {
      readIndex();
    }
  }

  private void readIndex() {
    List<String> lines;
    try {
      lines = Files.readAllLines(new File(workDir, INDEX_NAME).toPath(), StandardCharsets.UTF_8);
    } catch (IOException ex) {
      // No index: the package stays empty
      return;
    }
    if (lines.isEmpty()) {
      return;
    }
    String[] header = lines.get(0).split(",", 2);
    try {
      newerVersion = Integer.parseInt(header[0].trim()) > FORMAT_VERSION;
    } catch (NumberFormatException ex) {
      return;
    }
    description = (header.length > 1) ? header[1].trim() : "";
    if (newerVersion) {
      return;
    }
    for (String line : lines.subList(1, lines.size())) {
      String[] tokens = line.split(",");
      if (tokens.length < 2 || line.isBlank()) {
        continue;
      }
      try {
        int type = Integer.parseInt(tokens[0].trim(), 16);
        parseEntry(type, new File(workDir, tokens[1].trim()), tokens, tokens.length > 2);
      } catch (NumberFormatException ex) {
        // A line without a device type is skipped
      }
    }
  }

  /**
   * Add the file of one index line.
   * 
   * @param type The device type
   * @param file The extracted file
   * @param tokens The fields of the line
   * @param hasVersion True when the line has a version field
   */
  protected abstract void parseEntry(int type, File file, String[] tokens, boolean hasVersion);

  /**
   * Add a file for a device type.
   * 
   * @param type The device type
   * @param targetDir Folder of the device the file goes to
   * @param file The file
   * @param header File sent before it, or null
   * @param trailer File sent after it, or null
   */
  protected void addFile(int type, String targetDir, File file, File header, File trailer) {
    List<TransferFile> list = blocks.computeIfAbsent(type, t -> new ArrayList<>());
    for (File f : new File[] { header, file, trailer }) {
      if (f != null) {
        list.add(new TransferFile(f, targetDir));
      }
    }
  }

  /**
   * Add a file for a device type together with the firmware version it carries.
   */
  protected void addVersionedFile(int type, VersionId version, String targetDir, File file,
      File header, File trailer) {
    versions.put(type, version);
    addFile(type, targetDir, file, header, trailer);
  }

  public String getPackageName() {
    return packageFile.getName();
  }

  public String getDescription() {
    return description;
  }

  public boolean isEmpty() {
    return blocks.isEmpty();
  }

  public boolean requiresNewerVersion() {
    return newerVersion;
  }

  /**
   * Get the device types of the package, in ascending order.
   */
  public List<Integer> getDeviceIds() {
    return new ArrayList<>(blocks.keySet());
  }

  public boolean supportsDevice(int deviceId) {
    return blocks.containsKey(deviceId);
  }

  /**
   * Get the firmware version for a device type, or null when the package gives none.
   */
  public VersionId getVersion(int deviceId) {
    return versions.get(deviceId);
  }

  /**
   * Get the files to send to a device type, or an empty list for a type the package lacks.
   */
  public List<TransferFile> getBlocks(int deviceId) {
    return Collections.unmodifiableList(blocks.getOrDefault(deviceId, List.of()));
  }

  /**
   * Release the package: a temporary work folder is deleted with the extracted files.
   */
  public void close() {
    if (temporaryDir) {
      FileUtils2.deletePath(workDir.getPath());
    }
  }
}
