/*
 * The details of a firmware upgrade in progress, carried by its status events: the modules being
 * upgraded, in upgrade order.
 */
package com.renlalio.comm.data;

import java.util.List;

public class UpgradeTask {
  private final List<? extends ModuleInfo> modules;

  public UpgradeTask(List<? extends ModuleInfo> modules) {
    this.modules = modules;
  }

  public List<? extends ModuleInfo> getModules() {
    return modules;
  }
}
