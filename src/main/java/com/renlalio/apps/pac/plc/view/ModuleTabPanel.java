/*
 * Base of the hardware configuration tabs that have buttons of their own. Besides the buttons
 * that the configuration view enables from the connection state, it offers a device list: the
 * tab names the devices of the PLC, how a new one is made, added and removed and which dialog
 * edits it, and gets a list with Add, Edit and Delete. Adding and deleting are undoable, through
 * the tab's own edits where it has them; a new device whose dialog is cancelled is taken back.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ComponentEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;

abstract class ModuleTabPanel extends JPanel implements HardwareTab, ViewListener {

  protected AdcPlc plc;
  private final List<AbstractButton> buttons = new ArrayList<>();
  private final JToolBar toolBar = new JToolBar();
  private AbstractButton readButton;
  private DefaultListModel<AdcModule> listModel;
  private JList<AdcModule> deviceList;

  ModuleTabPanel() {
    super(new BorderLayout());
    toolBar.setFloatable(false);
  }

  /** Adds a button for the action to the tab's tool bar. */
  protected AbstractButton addButton(Action action) {
    JButton button = new JButton(action) {
      @Override
      public void setHideActionText(boolean hide) {
        // A button without an icon keeps its text, whatever the configuration view's buttons show.
        super.setHideActionText(hide && getIcon() != null);
      }
    };
    button.setFocusable(false);
    if (buttons.isEmpty()) {
      add(toolBar, BorderLayout.NORTH);
    }
    toolBar.add(button);
    buttons.add(button);
    return button;
  }

  /** Marks one of the buttons as the tab's read-from-CPU button. */
  protected void setReadButton(AbstractButton button) {
    readButton = button;
  }

  public List<AbstractButton> getButtons() {
    return Collections.unmodifiableList(buttons);
  }

  /** The button that reads this tab's hardware from the CPU, or null. */
  public AbstractButton getReadButton() {
    return readButton;
  }

  /** Whether reading from the connected CPU suits the project's PLC. */
  public boolean supportsOnlineCpu(AdcPlc plc, AdcCpuModule onlineCpu) {
    return onlineCpu != null && isSupported(plc);
  }

  /** A warning to show before reading from the CPU behind the link, or null. */
  public String getVersionWarning(AdcProjectLink link) {
    return null;
  }

  @Override
  public boolean isSupported(AdcPlc plc) {
    return plc != null && plc.getCpuModule() != null;
  }

  @Override
  public void update(AdcPlc plc) {
    this.plc = plc;
    refreshDevices();
  }

  @Override
  public void destroy() {
    if (listModel != null) {
      ViewEventBus.unregisterFor(ComponentEvent.class, this);
    }
  }

  /** Device changes, also those of undo and redo, refresh the list. */
  @Override
  public void viewChanged(ViewEvent<?> event) {
    if (event instanceof ComponentEvent) {
      refreshDevices();
    }
  }

  @Override
  public boolean selectModule(AdcModule module) {
    if (listModel != null && listModel.contains(module)) {
      deviceList.setSelectedValue(module, true);
      return true;
    }
    return false;
  }

  /**
   * Shows the warnings that are not null and asks whether to go on.
   *
   * @return true when there is nothing to warn about or the user goes on
   */
  static boolean confirmWarnings(Component parent, String[] warnings) {
    String text = Stream.of(warnings).filter(Objects::nonNull).collect(Collectors.joining("\n"));
    return text.isEmpty() || JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), text + "\n\nContinue?",
        "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
  }

  // ---------------------------------------------------------------- device list

  /** The devices the tab lists. */
  protected List<? extends AdcModule> getDevices(AdcPlc plc) {
    return Collections.emptyList();
  }

  /**
   * A new device with a free id, or null when none is added, as when its chooser is cancelled. A tab
   * with no chooser says that none can be added.
   */
  protected AdcModule createDevice(AdcPlc plc) {
    JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "No more devices can be added.", "Error",
        JOptionPane.ERROR_MESSAGE);
    return null;
  }

  protected void addDevice(AdcPlc plc, AdcModule device) {
  }

  protected void removeDevice(AdcPlc plc, AdcModule device) {
  }

  /**
   * The edit that adds the device, for devices whose adding also concerns the instructions that
   * refer to them; null adds it through addDevice.
   */
  protected UndoableEdit createAddEdit(AdcPlc plc, AdcModule device) {
    return null;
  }

  /** The edit that deletes the device; null deletes it through removeDevice. */
  protected UndoableEdit createDeleteEdit(AdcPlc plc, AdcModule device) {
    return null;
  }

  /**
   * Opens the device's dialog, which records the changes the user accepts.
   *
   * @return whether the dialog was accepted
   */
  protected boolean editDevice(Window owner, AdcModule device) {
    return false;
  }

  /** The smallest id above those of the devices already listed. */
  protected int nextDeviceId(AdcPlc plc) {
    return getDevices(plc).stream().mapToInt(AdcModule::getIdNumber).max().orElse(0) + 1;
  }

  /** Builds the device list with Add, Edit and Delete buttons. */
  protected void installDeviceList(String deviceKind) {
    listModel = new DefaultListModel<>();
    deviceList = new JList<>(listModel);
    deviceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    deviceList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
          boolean focused) {
        return super.getListCellRendererComponent(list, nameOf((AdcModule) value), index, selected, focused);
      }
    });
    deviceList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && deviceList.getSelectedValue() != null) {
          editSelected();
        }
      }
    });
    add(new JScrollPane(deviceList), BorderLayout.CENTER);
    ViewEventBus.register(ComponentEvent.class, this);
    addButton(new AbstractAction("Add " + deviceKind) {
      @Override
      public void actionPerformed(ActionEvent e) {
        addNewDevice((String) getValue(NAME));
      }
    });
    addButton(new AbstractAction("Edit") {
      @Override
      public void actionPerformed(ActionEvent e) {
        editSelected();
      }
    });
    addButton(new AbstractAction("Delete") {
      @Override
      public void actionPerformed(ActionEvent e) {
        deleteSelected();
      }
    });
  }

  /** Lists the devices again, keeping the selection when the device is still there. */
  protected void refreshDevices() {
    if (listModel == null || plc == null) {
      return;
    }
    AdcModule selected = deviceList.getSelectedValue();
    listModel.clear();
    getDevices(plc).forEach(listModel::addElement);
    if (selected != null && listModel.contains(selected)) {
      deviceList.setSelectedValue(selected, true);
    }
  }

  private boolean checkEditable() {
    if (DeviceRegistry.getMode() == 2) {
      JOptionPane.showMessageDialog(SwingUtilities.getRoot(this), "Cannot configure hardware in debug mode.",
          "Error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return ProjectContext.allowsProjectChange();
  }

  private void addNewDevice(String addName) {
    if (plc == null || !checkEditable()) {
      return;
    }
    AdcModule device = createDevice(plc);
    if (device == null) {
      return;
    }
    AdcPlc target = plc;
    UndoableEdit addEdit = createAddEdit(target, device);
    UndoManager.beginGroup(addEdit != null ? addEdit.getPresentationName() : addName);
    if (addEdit != null) {
      UndoManager.addEdit(addEdit);
    } else {
      UndoManager.addStep(() -> changeDevice(target, device, true), () -> changeDevice(target, device, false));
    }
    refreshDevices();
    boolean accepted = false;
    try {
      accepted = editDevice(SwingUtilities.getWindowAncestor(this), device);
    } finally {
      // a dialog that fails to open takes the new device back, as Cancel does
      UndoManager.endGroup(accepted);
      refreshDevices();
    }
    if (accepted) {
      deviceList.setSelectedValue(device, true);
      postOverviewEvent(device);
    }
  }

  private void changeDevice(AdcPlc target, AdcModule device, boolean add) {
    if (add) {
      addDevice(target, device);
    } else {
      removeDevice(target, device);
    }
    ViewEventBus.post(new ComponentEvent(device, add ? ComponentEvent.ComponentChange.ADDED
        : ComponentEvent.ComponentChange.DELETED));
    postOverviewEvent(device);
  }

  /** The event on which the I/O overview lists the tab's devices again, or null. */
  protected ViewEvent<?> createOverviewEvent(AdcModule device) {
    return null;
  }

  private void postOverviewEvent(AdcModule device) {
    ViewEvent<?> event = createOverviewEvent(device);
    if (event != null) {
      ViewEventBus.post(event);
    }
  }

  /** A device or a GS drive shows by its name; other modules by their part number. */
  private static String nameOf(AdcModule device) {
    return device instanceof AdcExternalDeviceModule ? ((AdcExternalDeviceModule) device).getDeviceName()
        : device instanceof AdcGsDriveModule ? ((AdcGsDriveModule) device).getName() : device.getPartNumber();
  }

  private void editSelected() {
    AdcModule device = deviceList.getSelectedValue();
    if (device != null) {
      editDevice(SwingUtilities.getWindowAncestor(this), device);
      refreshDevices();
      postOverviewEvent(device);
    }
  }

  private void deleteSelected() {
    AdcModule device = deviceList.getSelectedValue();
    if (device == null || !checkEditable()) {
      return;
    }
    if (JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this), "Delete " + nameOf(device) + "?", "Delete",
        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      AdcPlc target = plc;
      UndoableEdit deleteEdit = createDeleteEdit(target, device);
      if (deleteEdit != null) {
        UndoManager.addEdit(deleteEdit);
      } else {
        UndoManager.addStep(() -> changeDevice(target, device, false), () -> changeDevice(target, device, true));
      }
      refreshDevices();
    }
  }
}
