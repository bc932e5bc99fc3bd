/*
 * A firmware upgrade session with a device: the firmware package whose images are sent to its
 * modules, the package's version, and whether the device runs in service and system mode. An
 * inventory takes a copy for its run and releases it when done or replaced. The module flags give
 * the memory types (such as LBNAND, bit 0x1) an image supports; a package holds no flags of its
 * own, so an image it holds counts as supporting every type, and a module it holds no image for
 * supports none.
 */
package com.renlalio.comm.data;

import com.renlalio.data.VersionId;

public class DeviceSession {

  private final FirmwareFile firmware;
  private final VersionId version;
  private final boolean systemMode;
  private boolean active = true;

  public DeviceSession(FirmwareFile firmware) {
    this(firmware, null, false);
  }

  /**
   * A session for the same firmware with the given version and mode.
   */
  public DeviceSession(DeviceSession session, VersionId version, boolean systemMode) {
    this(session.firmware, version, systemMode);
  }

  private DeviceSession(FirmwareFile firmware, VersionId version, boolean systemMode) {
    this.firmware = firmware;
    this.version = version;
    this.systemMode = systemMode;
  }

  public FirmwareFile getFirmware() {
    return firmware;
  }

  public VersionId getVersion() {
    return version;
  }

  public boolean isSystemMode() {
    return systemMode;
  }

  /**
   * @return true until released, while the package holds firmware
   */
  public boolean isActive() {
    return active && !isEmpty();
  }

  public boolean isEmpty() {
    return firmware == null || firmware.isEmpty();
  }

  public int getModuleFlags(int moduleId) {
    return firmware != null && firmware.supportsDevice(moduleId) ? ~0 : 0;
  }

  /**
   * Ends the session; the package stays open for its owner.
   */
  public void release() {
    active = false;
  }
}
