/*
 * The File Systems tab: the removable and network file systems of the project (USB, microSD,
 * NFS), each edited in the file system settings dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.FileSystemSettingsPanel;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.plc.FileSystemNFS;
import com.renlalio.common.model.plc.FileSystemRemovable;
import com.renlalio.common.model.plc.FileSystemUSB;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class FileSystemTypeSpec extends ModuleTabPanel {

  private static final String[] kinds = {"USB", "microSD", "NFS"};

  FileSystemTypeSpec() {
    installDeviceList("File System");
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getFileSystems();
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    Object kind = JOptionPane.showInputDialog(SwingUtilities.getRoot(this), "File system:", "Add File System",
        JOptionPane.QUESTION_MESSAGE, null, kinds, kinds[0]);
    if (kind == null) {
      return null;
    }
    FileSystemRemovable device = kind == kinds[0] ? new FileSystemUSB()
        : kind == kinds[1] ? new FileSystemMicroSD() : new FileSystemNFS();
    device.setIdNumber(nextDeviceId(plc));
    device.setDeviceName(kind + "_" + device.getIdNumber());
    return device;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addFileDevice((FileSystemRemovable) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.removeFileDevice((FileSystemRemovable) device);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    FileSystemSettingsPanel dialog = new FileSystemSettingsPanel(owner, (AdcExternalDeviceModule) device,
        "File System Properties");
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
