/*
 * The ProNET tab: the PeerSync publishers and subscribers of the project, each edited in the
 * PeerSync dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.PeerSyncDialog;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncPublisher;
import com.renlalio.common.model.plc.PeerSyncSubscriber;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ProNetPanel extends ModuleTabPanel {

  private static final String[] kinds = {"Publisher", "Subscriber"};

  ProNetPanel() {
    installDeviceList("ProNET Device");
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getPeerSyncDevices();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    Object kind = JOptionPane.showInputDialog(SwingUtilities.getRoot(this), "Device kind:", "Add ProNET Device",
        JOptionPane.QUESTION_MESSAGE, null, kinds, kinds[0]);
    if (kind == null) {
      return null;
    }
    PeerSync device = kind == kinds[0] ? new PeerSyncPublisher() : new PeerSyncSubscriber();
    device.setIdNumber(nextDeviceId(plc));
    device.setDeviceName("ProNET_" + kind + "_" + device.getIdNumber());
    return device;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addPeerSyncDevice((PeerSync) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removePeerSyncDevice((PeerSync) device);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    PeerSyncDialog dialog = new PeerSyncDialog(owner, (PeerSync) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
