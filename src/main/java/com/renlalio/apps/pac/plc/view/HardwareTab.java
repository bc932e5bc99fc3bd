/*
 * A tab of the hardware configuration view. The view hands each tab the project's PLC after
 * every rebuild, enables the tab by isSupported, asks the tabs in turn to show a module found by
 * a search, and destroys them with itself.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

interface HardwareTab {

  /** Shows the hardware of the PLC. */
  void update(AdcPlc plc);

  /** Whether the tab applies to the PLC's CPU. */
  boolean isSupported(AdcPlc plc);

  void destroy();

  /**
   * Shows and selects the module when the tab holds it.
   *
   * @return true when the tab holds the module
   */
  boolean selectModule(AdcModule module);
}
