/*
 * The Modbus tab: the Modbus TCP devices of the project, each edited in the Modbus device dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.ModbusDeviceDialog;
import com.renlalio.apps.pac.view.ViewEvents.PageEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;

class ModbusPanel extends ModuleTabPanel {

  ModbusPanel() {
    installDeviceList("Modbus Device");
  }

  /** Only a CPU that takes Modbus devices offers the tab (the compiler refuses them elsewhere). */
  @Override
  public boolean isSupported(AdcPlc plc) {
    return super.isSupported(plc) && plc.getCpuModule().supportsMBusDevices();
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getMBusDevices();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    AdcModbusDevice device = new AdcModbusDevice();
    device.setIdNumber(nextDeviceId(plc));
    device.setDeviceName("Modbus_Device_" + device.getIdNumber());
    return device;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addMBusDevice((AdcModbusDevice) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeMBusDevice((AdcModbusDevice) device);
  }

  /** The I/O overview lists the Modbus devices again on a page event. */
  @Override
  protected ViewEvent<?> createOverviewEvent(AdcModule device) {
    return new PageEvent(device, PageEvent.PageChange.EDITED);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    ModbusDeviceDialog dialog = new ModbusDeviceDialog(owner, (AdcModbusDevice) device);
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
