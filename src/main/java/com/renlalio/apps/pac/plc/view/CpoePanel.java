/*
 * The CPoE tab: the custom protocol over Ethernet clients of the project, each edited in the
 * custom protocol dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.CustomProtocolPropertiesDialog;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;

class CpoePanel extends ModuleTabPanel {

  CpoePanel() {
    installDeviceList("CPoE Device");
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getCpeDevices();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    AdcCustomProtocolClient client = new AdcCustomProtocolClient();
    client.setIdNumber(nextDeviceId(plc));
    client.setDeviceName("CPoE_Device_" + client.getIdNumber());
    return client;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addCpeDevice((AdcCustomProtocolClient) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeCpeDevice((AdcCustomProtocolClient) device);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    CustomProtocolPropertiesDialog dialog = new CustomProtocolPropertiesDialog(owner, (AdcCustomProtocolClient) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
