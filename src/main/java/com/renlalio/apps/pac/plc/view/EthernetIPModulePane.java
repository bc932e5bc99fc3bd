/*
 * The EDS library of the EtherNet/IP tab: the devices described by the EDS files kept in the
 * user's EDS store. Import adds an EDS file to the archive and to the list; the list is read
 * again when the EDS files are edited elsewhere (the EDS library import).
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.FileEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMappingManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.ErrorLogger;
import unnamed.FileUtils2;
import unnamed.ZipUtils;
import unnamed.ZipUtils.FileSignature;

class EthernetIPModulePane extends ModuleListPane implements ViewListener {

  /** A device of the EDS library. */
  static class EthernetIPDeviceEntry extends ModuleListPane.ListEntry {
    private final ConnectionStore connectionStore;

    EthernetIPDeviceEntry(ConnectionStore connectionStore) {
      super(null);
      this.connectionStore = connectionStore;
    }

    ConnectionStore getConnectionStore() {
      return connectionStore;
    }

    @Override
    public String toString() {
      String name = connectionStore.getProductName() != null ? connectionStore.getProductName() : connectionStore.getName();
      return name + " (" + connectionStore.getVendorName() + ", rev " + connectionStore.getRevisionNumber() + ")";
    }
  }

  EthernetIPModulePane() {
    super("EDS Library");
    add(new JButton(new AbstractAction("Import EDS File...") {
      @Override
      public void actionPerformed(ActionEvent e) {
        importEdsFile();
      }
    }), BorderLayout.SOUTH);
    reload();
    ViewEventBus.register(FileEvent.class, this);
  }

  void destroy() {
    ViewEventBus.unregisterFor(FileEvent.class, this);
  }

  /** Reads the EDS store of the user data folder; no store lists nothing. */
  void reload() {
    List<EthernetIPDeviceEntry> entries = new ArrayList<>();
    File storeFile = new File(AdcSystem.getUserDataPath(), "EipEdsStoreV2");
    if (storeFile.exists()) {
      File dir = null;
      try {
        dir = FileUtils2.createTempDir();
        if (ZipUtils.unzipFile(storeFile.getPath(), FileSignature.EDS, dir.getPath()) == 0) {
          Object store = XmlMappingManager.getDefault().load(new File(dir, "EipEdsStoreV2").getPath());
          if (store instanceof EdsStore) {
            ((EdsStore) store).getConnectionStores().forEach(cs -> entries.add(new EthernetIPDeviceEntry(cs)));
          }
        }
      } catch (Exception ex) {
        ErrorLogger.log(ex);
      } finally {
        FileUtils2.deleteRecursive(dir);
      }
    }
    setEntries(entries);
  }

  EthernetIPDeviceEntry getSelectedDevice() {
    ListEntry entry = getSelectedEntry();
    return entry instanceof EthernetIPDeviceEntry ? (EthernetIPDeviceEntry) entry : null;
  }

  private void importEdsFile() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("EDS files", "eds"));
    if (chooser.showOpenDialog(SwingUtilities.getRoot(this)) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    EthernetIPDeviceTemplate template = new EthernetIPDeviceTemplate(chooser.getSelectedFile().getPath());
    if (!template.getErrors().isEmpty()) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), String.join("\n", template.getErrors()),
          "Invalid EDS File", JOptionPane.ERROR_MESSAGE);
      return;
    }
    EthernetIPDeviceEntry entry = new EthernetIPDeviceEntry(template.getConnectionStore());
    if (!EdsArchiveManager.prepareEdsArchives(entry, null)) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "The EDS file could not be stored.", "Error",
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      // the archive now holds the file: rebuild the store from it, also when there is no store yet
      EdsArchiveManager.importEdsArchive(new File(AdcSystem.getUserDataPath(), "EdsArchive.edsa"), true);
    } catch (Exception ex) {
      ErrorLogger.log(ex);
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "The EDS library could not be updated.", "Error",
          JOptionPane.ERROR_MESSAGE);
    }
    reload();
  }

  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof FileEvent) {
      reload();
    }
  }
}
