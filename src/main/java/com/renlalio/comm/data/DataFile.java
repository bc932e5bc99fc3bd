/*
 * One generated file of a project build (ProjectFileBuilder): its local path and size.
 * ConfigFileExport appends the non-empty ones into a configuration export.
 */
package com.renlalio.comm.data;

public interface DataFile {
  String getFileName();

  int getSize();
}
