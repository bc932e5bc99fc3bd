/*
 * A communication adapter known to the client context: its id and the status monitor that polls
 * the controller behind it (ModeSwitchTask waits on it for a mode change).
 */
package com.renlalio.comm.data;

import unnamed.StatusMonitor;

public class AdapterInfo {
  private final int adapterId;
  private final StatusMonitor monitor;

  public AdapterInfo(int adapterId, StatusMonitor monitor) {
    this.adapterId = adapterId;
    this.monitor = monitor;
  }

  public int getAdapterId() {
    return adapterId;
  }

  public StatusMonitor getMonitor() {
    return monitor;
  }
}
