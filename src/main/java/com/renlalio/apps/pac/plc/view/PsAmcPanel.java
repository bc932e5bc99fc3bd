/*
 * The PS-AMC tab: the AMC motion modules of the project drawn by the AMC module panel, with a
 * button that adds a module of a chosen model through the panel's own paste path (which asks for
 * the module number and opens its properties).
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.datatransfer.AdcDataFlavor.FlavorType;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class PsAmcPanel extends ModuleTabPanel {

  private final AmcModulePanel modulePanel = new AmcModulePanel();

  PsAmcPanel() {
    JPanel holder = new JPanel(new BorderLayout());
    holder.add(modulePanel, BorderLayout.WEST);
    add(new JScrollPane(holder), BorderLayout.CENTER);
    addButton(new AbstractAction("Add AMC Module") {
      @Override
      public void actionPerformed(ActionEvent e) {
        addModule();
      }
    });
  }

  @Override
  public boolean isSupported(AdcPlc plc) {
    AdcCpuModule cpu = plc == null ? null : plc.getCpuModule();
    return cpu != null && cpu.supportsRemote() && ((AdcCpuModule.RemoteInterface) cpu).getMaxAmcModules() > 0;
  }

  @Override
  public void update(AdcPlc plc) {
    super.update(plc);
    if (plc != null) {
      modulePanel.setPlc(plc);
      modulePanel.revalidate();
      modulePanel.repaint();
    }
  }

  @Override
  public boolean selectModule(AdcModule module) {
    int index = modulePanel.indexOfModule(module);
    return index >= 0 && modulePanel.select(index);
  }

  @Override
  public void destroy() {
    super.destroy();
    modulePanel.destroy();
  }

  private void addModule() {
    Object[] models = Stream.of(AdcModuleDefine.AmcModuleDef.values()).filter(AdcModuleDefine.ModelDef::isAvailable)
        .map(AdcModuleDefine.ModelDef::getPartNumber).toArray();
    if (plc == null || models.length == 0) {
      return;
    }
    Object choice = JOptionPane.showInputDialog(SwingUtilities.getRoot(this), "AMC module model:", "Add AMC Module",
        JOptionPane.QUESTION_MESSAGE, null, models, models[0]);
    if (choice != null) {
      Object module = AdcModuleDefine.getModelDef((String) choice).createModelObject();
      ((InstructionTransferHandler) modulePanel.getTransferHandler()).importNewData(modulePanel,
          new SerializedTransferable(module, FlavorType.AMC));
    }
  }
}
