/*
 * The CPU tab's overview of a controller whose CPU sits in an admin slot (the P3, P2 and P1
 * families): the grid of local and remote base groups, with the list of bases and remote heads
 * that can be dragged onto it.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;

class AdminSlotPanel extends CpuOverviewPanel {

  private ModuleListPane catalog;

  @Override
  ModuleListPane createCatalog() {
    catalog = new ModuleListPane("Bases and Remote Heads");
    return catalog;
  }

  /** Lists the bases and remote heads the CPU supports. */
  @Override
  public void update(AdcPlc plc) {
    super.update(plc);
    AdcCpuModule cpu = plc == null ? null : plc.getCpuModule();
    if (catalog != null && cpu != null) {
      catalog.setModels(def -> {
        Class<?> type = def.getModelClass();
        return type != null && (AdcBaseChassis.class.isAssignableFrom(type)
            || (AdcHubModule.class.isAssignableFrom(type) && cpu.supportsRemote())) && supports(cpu, def);
      });
    }
  }

  private static boolean supports(AdcCpuModule cpu, ModelDef def) {
    try {
      return cpu.supportsModel(def);
    } catch (RuntimeException e) {
      return false;
    }
  }
}
