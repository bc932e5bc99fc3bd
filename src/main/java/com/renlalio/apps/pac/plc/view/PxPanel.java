/*
 * The Protos X tab: the grid of the Protos X coupler groups of the PLC, with the couplers and
 * modules that can be dragged onto it. It is shown when the CPU supports Protos X I/O.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.Arrays;

class PxPanel extends CpuOverviewPanel {

  private ModuleListPane catalog;

  @Override
  ModuleListPane createCatalog() {
    catalog = new ModuleListPane("Protos X");
    return catalog;
  }

  @Override
  public boolean isSupported(AdcPlc plc) {
    return super.isSupported(plc) && plc.getCpuModule().supportsPx();
  }

  @Override
  public void update(AdcPlc plc) {
    super.update(plc);
    if (catalog != null) {
      catalog.setModels(def -> Arrays.asList(AdcModuleDefine.PxModelDef.values()).contains(def) && def.isAvailable());
    }
  }
}
