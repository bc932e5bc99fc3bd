/*
 * The EtherNet/IP tab: the EtherNet/IP client devices of the project and the EDS library. A new
 * device takes the connections of the library device selected, or is generic when none is, and
 * is edited in the EtherNet/IP client dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.EthernetIpClientDialog;
import com.renlalio.apps.pac.view.ViewEvents.FileEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

class EtherNetIpPanel extends ModuleTabPanel {

  private final EthernetIPModulePane library = new EthernetIPModulePane();

  static HardwareTab create() {
    return new EtherNetIpPanel();
  }

  private EtherNetIpPanel() {
    installDeviceList("EtherNet/IP Device");
    add(library, BorderLayout.EAST);
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getEipDevices();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    AdcEthernetIPClient client = new AdcEthernetIPClient();
    client.setIdNumber(nextDeviceId(plc));
    EthernetIPModulePane.EthernetIPDeviceEntry entry = library.getSelectedDevice();
    if (entry != null) {
      client.setConnectionStore(Copyable.deepCopy(entry.getConnectionStore()));
    }
    client.setDeviceName((entry != null ? "EIP_" + entry.getConnectionStore().getProductCode() : "EIP_Device") + "_"
        + client.getIdNumber());
    return client;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addEipDevice((AdcEthernetIPDevice) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeEipDevice((AdcEthernetIPDevice) device);
  }

  /** The I/O overview lists the EtherNet/IP devices again on a file event. */
  @Override
  protected ViewEvent<?> createOverviewEvent(AdcModule device) {
    return new FileEvent(device, FileEvent.FileChange.EDITED);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    EthernetIpClientDialog dialog = new EthernetIpClientDialog(owner, (AdcEthernetIPClient) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }

  @Override
  public void destroy() {
    super.destroy();
    library.destroy();
  }
}
