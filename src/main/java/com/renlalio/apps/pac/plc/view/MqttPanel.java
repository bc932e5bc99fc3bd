/*
 * The MQTT tab: the MQTT clients of the project, each edited in the MQTT client dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.MqttClientDialog;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;

class MqttPanel extends ModuleTabPanel {

  MqttPanel() {
    installDeviceList("MQTT Client");
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getMQTTDevices();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    AdcMQTTClient client = new AdcMQTTClient();
    client.init();
    client.setIdNumber(nextDeviceId(plc));
    client.setDeviceName("MQTT_Client_" + client.getIdNumber());
    return client;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addMQTTDevice((AdcMQTTDevice) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeMQTTDevice((AdcMQTTDevice) device);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    MqttClientDialog dialog = new MqttClientDialog(owner, (AdcMQTTClient) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
