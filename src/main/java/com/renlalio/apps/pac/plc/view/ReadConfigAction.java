/*
 * Reading the hardware configuration from the connected CPU. Built with the CPU's model it only
 * asks the user to confirm that the project's configuration is replaced; the plain action reads
 * the whole system of the connected CPU on its own thread, after the same question.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PlcIoConfigReader;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemCatalog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ReadConfigAction extends StatefulAction {

  private final AdcModuleDefine.PlcModelDef cpuModel;

  /** The plain action, for the tool bar. */
  ReadConfigAction() {
    this(null);
    putValue(Action.NAME, "Read Configuration");
    putValue(Action.SHORT_DESCRIPTION, "Read the whole system configuration from the CPU");
  }

  ReadConfigAction(AdcModuleDefine.PlcModelDef cpuModel) {
    super("Read Configuration");
    this.cpuModel = cpuModel;
  }

  /**
   * Asks whether the configuration read from the CPU may replace the project's.
   *
   * @return true to read
   */
  boolean confirm(Component parent) {
    String cpu = cpuModel != null ? " " + cpuModel.getPartNumber() : "";
    String message = "The hardware configuration of the project will be replaced by the configuration read from"
        + " the CPU" + cpu + ".\nDo you want to continue?";
    return JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), message, "Read Configuration",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
  }

  @Override
  public void performAction(ActionEvent e) {
    AdcProjectLink link = DeviceRegistry.getProjectLink();
    Component source = e.getSource() instanceof Component ? (Component) e.getSource() : null;
    if (link == null) {
      JOptionPane.showMessageDialog(source == null ? null : SwingUtilities.getRoot(source), "No CPU is connected.",
          "Read Configuration", JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (confirm(source)) {
      new Thread(new PlcIoConfigReader(AdcSwingUtil.windowOf(source), link, SystemCatalog.SystemKind.ALL),
          "DiscoverAllThread").start();
    }
  }
}
