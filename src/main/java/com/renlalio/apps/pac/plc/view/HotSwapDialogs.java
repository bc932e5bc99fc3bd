/*
 * Popup menus that set what happens when modules disconnect. The module menu sets every module of
 * a group (or of one base) after the head: stop the program, or keep running without the module.
 * The head menu sets the same option on the group's head module, that is whether the whole remote
 * group may disconnect. Enabling asks for confirmation first, and each choice is one undoable
 * edit that posts an EDITED module event for every changed module.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HotSwapDialogs extends JMenu {

  /** What a confirmation is about: one module, or a remote group's head. */
  public enum ModuleKind {
    module, remote
  }

  private final AdcBaseGroup group;
  private final AdcBaseChassis chassis;
  private final boolean modules;

  /**
   * @param modules true for the module menu of every base, false for the head menu
   */
  public HotSwapDialogs(AdcBaseGroup group, boolean modules) {
    this(null, group, modules);
  }

  /**
   * @param chassis the base whose modules the module menu sets, or null for every base
   */
  public HotSwapDialogs(AdcBaseChassis chassis, AdcBaseGroup group, boolean modules) {
    super(modules ? "Module Hot Swap" : "Remote Group Disconnection");
    this.group = group;
    this.chassis = chassis;
    this.modules = modules;
    boolean hasTargets = !findTargets().isEmpty();
    add(new SetOptionAction(modules ? "Stop Program When a Module Is Disconnected"
        : "Stop Program When the Group Is Disconnected", 0));
    add(new SetOptionAction(modules ? "Allow Program to Run With Modules Disconnected"
        : "Allow Program to Run With the Group Disconnected", 1));
    setEnabled(hasTargets);
  }

  /** The modules a choice sets, each with its location. */
  private Map<AdcModule, CommConnection> findTargets() {
    Map<AdcModule, CommConnection> targets = new LinkedHashMap<>();
    if (modules) {
      for (AdcBaseChassis base : group.getChassis()) {
        if (chassis != null && base != chassis) {
          continue;
        }
        for (int slot = 1; slot < base.getNumSlots(); slot++) {
          AdcModule module = base.getAdminModule(slot);
          if (module != null && module.isHotSwappable()) {
            targets.put(module, new CommConnection(group.getGroupNumber(), base.getBaseNumber(), slot));
          }
        }
      }
    } else {
      AdcModule head = group.getHeadModule();
      if (head != null && group.getGroupNumber() > 0) {
        targets.put(head, new CommConnection(group.getGroupNumber(), 1, 0));
      }
    }
    return targets;
  }

  /**
   * Asks before allowing the program to run without a module or group; choosing stop needs no
   * confirmation.
   *
   * @return true when the change may go ahead
   */
  public static boolean confirm(Component parent, String title, boolean enable, ModuleKind kind) {
    if (!enable) {
      return true;
    }
    String what = kind == ModuleKind.remote ? "the remote group" : "this module";
    String message = "The program will keep running while " + what + " is disconnected.\n"
        + "Outputs of disconnected modules are not updated. Continue?";
    return JOptionPane.showConfirmDialog(SwingUtilities.getRoot(parent), message, title,
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
  }

  private class SetOptionAction extends AbstractAction {
    private final int option;

    SetOptionAction(String name, int option) {
      super(name);
      this.option = option;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      Map<AdcModule, CommConnection> targets = findTargets();
      if (targets.isEmpty() || !confirm(HotSwapDialogs.this, (String) getValue(NAME), option == 1,
          modules ? ModuleKind.module : ModuleKind.remote)) {
        return;
      }
      List<AdcModule> changed = new ArrayList<>();
      Map<AdcModule, Integer> oldOptions = new LinkedHashMap<>();
      for (AdcModule module : targets.keySet()) {
        if (module.getAutoVerifyOption() != option) {
          changed.add(module);
          oldOptions.put(module, module.getAutoVerifyOption());
        }
      }
      if (changed.isEmpty()) {
        return;
      }
      UndoManager.addStep(() -> {
        changed.forEach(m -> m.setAutoVerifyOption(option));
        notifyChanged(targets, changed);
      }, () -> {
        changed.forEach(m -> m.setAutoVerifyOption(oldOptions.get(m)));
        notifyChanged(targets, changed);
      });
    }
  }

  private void notifyChanged(Map<AdcModule, CommConnection> targets, List<AdcModule> changed) {
    for (AdcModule module : changed) {
      ViewEventBus.post(new ViewEvents.ModuleEvent(group, targets.get(module), module,
          ViewEvents.ModuleEvent.ModuleChange.EDITED));
    }
  }
}
