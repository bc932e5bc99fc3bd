/*
 * Reads the version stamped in the header of a controller library binary (scan_lib.bin and the
 * like). The header holds the version as four bytes, major, minor, revision and build, at offset
 * 24, just before the signature flags at offset 28 that ScanModule checks.
 */
package com.renlalio.comm.data;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import com.renlalio.data.VersionId;

public class VersionReader {
  private static final int VERSION_OFFSET = 24;

  private VersionReader() {
  }

  /**
   * Read the version of the given binary.
   * 
   * @param binFile The file
   * 
   * @return The version, or null when the file is too short or cannot be read
   */
  public static VersionId readVersion(File binFile) {
    try (RandomAccessFile in = new RandomAccessFile(binFile, "r")) {
      if (in.length() < VERSION_OFFSET + 4) {
        return null;
      }
      byte[] version = new byte[4];
      in.seek(VERSION_OFFSET);
      in.readFully(version);
      return new VersionId(version);
    } catch (IOException ex) {
      return null;
    }
  }
}
