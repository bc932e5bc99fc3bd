/*
 * The GS Drives tab: the GS drives of the project, added with a model and the next free node
 * number and edited in the GS drive dialog. Adding and deleting go through the GS drive edits,
 * which also relink the GS instructions that name the drive's node; their drive events refresh
 * the list.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.GsDriveDialog;
import com.renlalio.apps.pac.undoedits.AddGsDriveEdit;
import com.renlalio.apps.pac.undoedits.GsDriveDeleteEdit;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ItemEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

class GsDrivePanel extends ModuleTabPanel {

  GsDrivePanel() {
    installDeviceList("GS Drive");
    ViewEventBus.register(ItemEvent.class, this);
  }

  @Override
  public void destroy() {
    super.destroy();
    ViewEventBus.unregisterFor(ItemEvent.class, this);
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof ItemEvent) {
      refreshDevices();
    } else {
      super.viewChanged(event);
    }
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getEdrives();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    Object[] models = Stream.of(AdcModuleDefine.GSModelDef.values()).filter(AdcModuleDefine.ModelDef::isAvailable)
        .map(AdcModuleDefine.ModelDef::getPartNumber).toArray();
    if (models.length == 0) {
      return null;
    }
    Object choice = JOptionPane.showInputDialog(SwingUtilities.getRoot(this), "Drive model:", "Add GS Drive",
        JOptionPane.QUESTION_MESSAGE, null, models, models[0]);
    if (choice == null) {
      return null;
    }
    int node = plc.getEdrives().stream().mapToInt(AdcGsDriveModule::getNodeNumber).max().orElse(0) + 1;
    return AdcModuleDefine.createGsDrive(node, AdcModuleDefine.getModelDef((String) choice).getId(), 0);
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addEdrive((AdcGsDriveModule) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeEdrive((AdcGsDriveModule) device);
  }

  @Override
  protected UndoableEdit createAddEdit(AdcPlc plc, AdcModule device) {
    AdcGsDriveModule drive = (AdcGsDriveModule) device;
    return new AddGsDriveEdit(plc, plc.getCpuModule(), drive.getNodeNumber(), drive);
  }

  @Override
  protected UndoableEdit createDeleteEdit(AdcPlc plc, AdcModule device) {
    return new GsDriveDeleteEdit(plc, plc.getCpuModule(), ((AdcGsDriveModule) device).getNodeNumber());
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    GsDriveDialog dialog = new GsDriveDialog(owner, (AdcGsDriveModule) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
