/*
 * One file of a transfer to or from a device: where its bytes come from (a local file or an
 * in-memory stream), the name and folder it gets on the device, and its size. A file built only for
 * the transfer is temporary and may be deleted afterwards; a skipped file is listed but not sent.
 * The built files of a project (DataFile) and the files a download brings back (ProjectEntry,
 * FileEntry, RemoteFile) are transfer files too.
 */
package com.renlalio.comm.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransferFile implements DataFile, ProjectEntry, FileEntry, RemoteFile {
  private final String fileName;
  private final String name;
  private final String targetDir;
  private final int size;
  private final InputStream stream;
  private boolean temporary;
  private boolean skipped;

  /**
   * A local file sent under its own name to the device's default folder.
   */
  public TransferFile(File file) {
    this(file, "");
  }

  /**
   * A local file sent under its own name to the given folder of the device.
   */
  public TransferFile(File file, String targetDir) {
    this.fileName = file.getPath();
    this.name = file.getName();
    this.targetDir = targetDir;
    this.size = (int) file.length();
    this.stream = null;
  }

  /**
   * Bytes from a stream, sent as the named file to the given folder of the device.
   */
  public TransferFile(InputStream stream, String name, String targetDir, int size) {
    this.fileName = name;
    this.name = name;
    this.targetDir = targetDir;
    this.size = size;
    this.stream = stream;
  }

  /**
   * Get the local path of the file; for a stream, its name.
   */
  @Override
  public String getFileName() {
    return fileName;
  }

  /**
   * Get the name of the file on the device.
   */
  public String getName() {
    return name;
  }

  public String getTargetDir() {
    return targetDir;
  }

  @Override
  public int getSize() {
    return size;
  }

  /**
   * Open the bytes of the file. A stream can be read only once.
   */
  public InputStream openStream() throws IOException {
    return (stream != null) ? stream : new FileInputStream(fileName);
  }

  /** True for a file that holds no bytes. */
  public boolean isEmpty() {
    return size == 0;
  }

  public boolean isTemporary() {
    return temporary;
  }

  public void setTemporary(boolean temporary) {
    this.temporary = temporary;
  }

  public boolean isSkipped() {
    return skipped;
  }

  public void setSkipped(boolean skipped) {
    this.skipped = skipped;
  }

  @Override
  public String toString() {
    return targetDir + "/" + name + " (" + size + " bytes)";
  }
}
