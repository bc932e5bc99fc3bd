/*
 * The HMI Displays tab: the HMI display modules of the project, with a button that opens the
 * discovery dialog from which found displays are added, and one that removes the selected display.
 * Adding and removing are undoable.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.HmiDisplaysPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiModule;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class HmiModuleListView extends ModuleTabPanel {

  /** Adds an HMI module to the project's PLC; undo takes it out again. */
  public static class HmiUndoItem extends UndoAction {
    public HmiUndoItem(HmiModule module) {
      super(() -> change(module, true), () -> change(module, false));
    }

    private static void change(HmiModule module, boolean add) {
      AdcPlc plc = DeviceRegistry.getPlc();
      if (add) {
        plc.addHmiModule(module);
      } else {
        plc.getHmiModules().remove(module);
      }
      ViewEventBus.post(new ComponentEvent(module,
          add ? ComponentEvent.ComponentChange.ADDED : ComponentEvent.ComponentChange.DELETED));
    }
  }

  public HmiModuleListView() {
    installDeviceList("HMI Display");
    addButton(new AbstractAction("Discover Displays...") {
      @Override
      public void actionPerformed(ActionEvent e) {
        new HmiDisplaysPanel().setVisible(true);
        refreshDevices();
      }
    });
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getHmiModules();
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addHmiModule((HmiModule) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.getHmiModules().remove(device);
  }
}
