/*
 * The Search button of the hardware configuration: asks for a part number or module name, finds
 * the first module of the project's PLC that matches it, ignoring case, and has the configuration
 * view show it in the tab that holds it.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class SearchResult extends StatefulAction {

  private static SearchResult instance;
  private String lastText = "";

  static synchronized SearchResult getInstance() {
    if (instance == null) {
      instance = new SearchResult();
    }
    return instance;
  }

  private SearchResult() {
    super("Search");
    putValue(Action.SHORT_DESCRIPTION, "Find a module by part number or name");
  }

  @Override
  public void performAction(ActionEvent e) {
    Component source = e.getSource() instanceof Component ? (Component) e.getSource() : null;
    PlcHardwareConfigPanel view = source == null ? null
        : (PlcHardwareConfigPanel) SwingUtilities.getAncestorOfClass(PlcHardwareConfigPanel.class, source);
    AdcPlc plc = DeviceRegistry.getPlc();
    if (view == null || plc == null) {
      return;
    }
    String text = (String) JOptionPane.showInputDialog(SwingUtilities.getRoot(view),
        "Part number or name:", "Search Hardware", JOptionPane.QUESTION_MESSAGE, null, null, lastText);
    if (text == null || text.trim().isEmpty()) {
      return;
    }
    lastText = text.trim();
    for (AdcModule module : findModules(plc, lastText)) {
      if (view.selectAcceptingTab(module)) {
        return;
      }
    }
    JOptionPane.showMessageDialog(SwingUtilities.getRoot(view), "No module matches \"" + lastText + "\".",
        "Search Hardware", JOptionPane.INFORMATION_MESSAGE);
  }

  /** The modules and devices whose part number or name contains the text. */
  static List<AdcModule> findModules(AdcPlc plc, String text) {
    String key = text.toLowerCase();
    List<AdcModule> found = new ArrayList<>();
    for (ControllerSystem system : plc.getControllerSystems()) {
      for (AdcBaseGroup group : system) {
        for (AdcBaseChassis chassis : group.getChassis()) {
          for (AdcModule module : chassis.getModules()) {
            if (matches(module, key)) {
              found.add(module);
            }
          }
        }
      }
    }
    List<AdcModule> devices = new ArrayList<>(plc.getEdrives());
    devices.addAll(plc.getEipDevices());
    devices.addAll(plc.getMQTTDevices());
    devices.addAll(plc.getCpeDevices());
    devices.addAll(plc.getMBusDevices());
    devices.addAll(plc.getPeerSyncDevices());
    devices.addAll(plc.getInternetServices());
    devices.addAll(plc.getFileSystems());
    devices.addAll(plc.getAmcModules());
    devices.stream().filter(m -> matches(m, key)).forEach(found::add);
    return found;
  }

  private static boolean matches(AdcModule module, String key) {
    if (module == null) {
      return false;
    }
    String part = module.getPartNumber();
    String name = module instanceof AdcExternalDeviceModule ? ((AdcExternalDeviceModule) module).getDeviceName() : null;
    return (part != null && part.toLowerCase().contains(key)) || (name != null && name.toLowerCase().contains(key));
  }
}
