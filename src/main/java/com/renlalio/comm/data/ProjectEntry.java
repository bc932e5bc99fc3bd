/*
 * A project file that a transfer from the controller brought back; its local path is opened as the
 * project (PlcProjectDownloadDialog).
 */
package com.renlalio.comm.data;

public interface ProjectEntry {
  String getFileName();
}
