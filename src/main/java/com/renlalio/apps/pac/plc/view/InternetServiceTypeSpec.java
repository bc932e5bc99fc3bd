/*
 * The Mail Accounts tab: the SMTP mail accounts of the project (plain SMTP, AOL or Yahoo), each
 * edited in the Internet service dialog.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.InternetServiceDialog;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetService;
import com.renlalio.common.model.plc.InternetServiceAol;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.plc.InternetServiceYahoo;

import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class InternetServiceTypeSpec extends ModuleTabPanel {

  private static final String[] kinds = {"SMTP", "AOL", "Yahoo"};

  InternetServiceTypeSpec() {
    installDeviceList("Mail Account");
  }

  @Override
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return plc.getInternetServices().stream().filter(s -> s instanceof InternetServiceSMTP)
        .collect(Collectors.toList());
  }

  @Override
  protected int nextDeviceId(AdcPlc plc) {
    return plc.getInternetServices().stream().mapToInt(AdcModule::getIdNumber).max().orElse(0) + 1;
  }

  @Override
  protected AdcModule createDevice(AdcPlc plc) {
    Object kind = JOptionPane.showInputDialog(SwingUtilities.getRoot(this), "Mail service:", "Add Mail Account",
        JOptionPane.QUESTION_MESSAGE, null, kinds, kinds[0]);
    if (kind == null) {
      return null;
    }
    InternetService service = kind == kinds[1] ? new InternetServiceAol()
        : kind == kinds[2] ? new InternetServiceYahoo() : new InternetServiceSMTP();
    service.setIdNumber(nextDeviceId(plc));
    service.setDeviceName("Mail_" + service.getIdNumber());
    return service;
  }

  @Override
  protected void addDevice(AdcPlc plc, AdcModule device) {
    plc.addInternetService((InternetService) device);
  }

  @Override
  protected void removeDevice(AdcPlc plc, AdcModule device) {
    plc.getInternetServices().remove(device);
  }

  @Override
  protected boolean editDevice(Window owner, AdcModule device) {
    InternetServiceDialog dialog = new InternetServiceDialog(owner, (InternetService) device, "Mail Account Properties");
    dialog.setVisible(true);
    return dialog.isAccepted();
  }
}
