/*
 * A file that a transfer from the controller brought back, such as the retentive tag file that
 * CompareRetentiveTagsDialog reads from its local path.
 */
package com.renlalio.comm.data;

public interface FileEntry {
  String getFileName();
}
