/*
 * The controller a transfer goes to, as the transfer dialog shows it: a simulator or a named PLC.
 * ProjectLink is the link behind it.
 */
package com.renlalio.comm.data;

public interface PlcLink {
  boolean isSimulatorMode();

  String getPlcName();
}
