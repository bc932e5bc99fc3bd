/*
 * Chassis view of a stackable base, whose modules sit side by side without fixed slots: each
 * module takes a width of its stacking units, and one empty place after the last module takes a
 * new one. The visual power supply, when the base has one, is port 0.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;

import java.awt.Dimension;
import java.awt.Rectangle;

class StackableChassisView extends ChassisView {

  private static final int padding = 10;
  private static final int unitWidth = 44;
  private static final int height = 220;

  private StackableChassis stack() {
    return (StackableChassis) getChassis();
  }

  private int viewHeight() {
    return getChassis().getGraphicInfo() instanceof StackableChassis.StackableGraphicInfo
        ? Math.max(height, ((StackableChassis.StackableGraphicInfo) getChassis().getGraphicInfo()).getViewHeight())
        : height;
  }

  /** Modules, plus the place for one more. */
  @Override
  int getPortCount() {
    return stack().getNumModules() + 2;
  }

  @Override
  public int getSlotCount() {
    return stack().getNumModules() + 1;
  }

  private int widthOf(int port) {
    if (port == 0) {
      return getChassis().getVisualPowerSupply() != null ? unitWidth : 0;
    }
    AdcModule module = getModuleAt(port - 1);
    return module == null ? unitWidth : Math.max(1, stack().getModuleWidth(module)) * unitWidth;
  }

  @Override
  Rectangle getPortRect(int port) {
    int x = padding;
    for (int p = 0; p < port; p++) {
      x += widthOf(p);
    }
    int w = widthOf(port);
    return new Rectangle(x, padding, w, w == 0 ? 0 : viewHeight() - 2 * padding);
  }

  @Override
  Dimension getFullSize() {
    Rectangle last = getPortRect(getPortCount() - 1);
    return new Dimension(last.x + last.width + padding, viewHeight());
  }

  @Override
  AdcModule getModuleAt(int slot) {
    return slot >= 0 && slot < stack().getNumModules() ? stack().getAdminModule(slot) : null;
  }
}
