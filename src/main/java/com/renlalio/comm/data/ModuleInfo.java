/*
 * Firmware information about modules, as the firmware upgrade dialog lists it: one module (id,
 * name, location and firmware version), or, for a firmware package, every module id it holds with
 * the version it carries for each. A single module lists only its own id. Result is the outcome of
 * a module's upgrade.
 */
package com.renlalio.comm.data;

import java.util.List;

import com.renlalio.data.VersionId;

public interface ModuleInfo {
  enum Result {
    NONE, SUCCEEDED, FAILED
  }

  int getModuleId();

  String getModuleName();

  ModuleLocation getLocation();

  VersionId getVersion();

  default List<Integer> getModuleIds() {
    return List.of(getModuleId());
  }

  /**
   * Get the firmware version for the given module id.
   * 
   * @return The version, or null for an id this information does not hold
   */
  default VersionId getVersion(int moduleId) {
    return (moduleId == getModuleId()) ? getVersion() : null;
  }
}
