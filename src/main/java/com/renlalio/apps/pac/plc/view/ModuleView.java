/*
 * One slot of a chassis view and the module in it. It draws the module in the slot's place and
 * holds the checks made after modules are added or moved into a group.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class ModuleView {

  /** Marks a module that the program may run without. */
  static final Color disconnectFill = new Color(255, 200, 120);

  private final ChassisView chassisView;
  private final int slot;

  ModuleView(ChassisView chassisView, int slot) {
    this.chassisView = chassisView;
    this.slot = slot;
  }

  int getSlot() {
    return slot;
  }

  AdcModule getModule() {
    return chassisView.getModuleAt(slot);
  }

  Rectangle getBounds() {
    return chassisView.getPortRect(slot + 1);
  }

  void paint(Graphics2D g) {
    Rectangle r = getBounds();
    if (!r.isEmpty()) {
      chassisView.paintPart(g, r, getModule(), slot == 0 ? "CPU" : null);
    }
  }

  /**
   * Checks that a group holds no more modules of each kind than its head allows; null groups
   * pass.
   */
  static boolean validateGroup(Component parent, AdcPlc plc, AdcBaseGroup group) {
    return group == null || PlcGroupView.GroupValidator.validate(parent, group);
  }
}
