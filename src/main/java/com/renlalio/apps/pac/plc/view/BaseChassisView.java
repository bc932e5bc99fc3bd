/*
 * Chassis view of a slotted base: the power supply on the left, then the CPU or head slot and the
 * module slots, measured by the base's slotted graphic info (P3 sizes when it has none).
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.P3Chassis;
import com.renlalio.common.model.plc.SlottedBaseChassis.SlottedGraphicInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

class BaseChassisView extends ChassisView {

  private SlottedGraphicInfo info() {
    return getChassis().getGraphicInfo() instanceof SlottedGraphicInfo
        ? (SlottedGraphicInfo) getChassis().getGraphicInfo() : P3Chassis.GRAPHIC_INFO;
  }

  @Override
  int getPortCount() {
    return getChassis().getNumSlots() + 1;
  }

  @Override
  Rectangle getPortRect(int port) {
    SlottedGraphicInfo info = info();
    int y = info.getYModuleOffset();
    int h = info.getModuleIconHeight();
    int x = info.getBaseLeftPad();
    if (port == 0) {
      return getChassis().allowsPowerSupply() ? new Rectangle(x, y, info.getPsIconWidth(), h) : new Rectangle(x, y, 0, 0);
    }
    x += info.getPsIconWidth() + gap(info);
    if (port == 1) {
      return new Rectangle(x, y, info.getCpuIconWidth(), h);
    }
    return new Rectangle(x + info.getCpuIconWidth() + (port - 2) * info.getModuleIconWidth(), y,
        info.getModuleIconWidth(), h);
  }

  /** The gap between power supply and first slot, which getMaxBaseWidth counts in. */
  private static int gap(SlottedGraphicInfo info) {
    return Math.max(0, info.getMaxBaseWidth() - info.getBaseLeftPad() - info.getPsIconWidth()
        - info.getCpuIconWidth() - info.getModuleIconWidth() * 11);
  }

  @Override
  Dimension getFullSize() {
    SlottedGraphicInfo info = info();
    Rectangle last = getPortRect(getPortCount() - 1);
    return new Dimension(last.x + last.width + info.getBaseLeftPad(),
        info.getModuleIconHeight() + 2 * info.getYModuleOffset());
  }
}
