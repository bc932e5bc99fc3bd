/*
 * A device that commands are sent to; its location gives the route of the request (WriteTask,
 * GetTimeoutTask).
 */
package com.renlalio.comm.data;

public interface Device {
  ModuleLocation getLocation();
}
