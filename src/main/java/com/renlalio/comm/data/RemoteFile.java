/*
 * A file read from the controller, such as the project that DebugBundleTask copies into a system
 * report from its local path.
 */
package com.renlalio.comm.data;

public interface RemoteFile {
  String getFileName();
}
