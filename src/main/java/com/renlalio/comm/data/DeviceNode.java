/*
 * A node on the link that holds files (ReadFileEntryTask); its address gives the route of the
 * file request.
 */
package com.renlalio.comm.data;

public interface DeviceNode {
  ModuleAddress getAddress();
}
