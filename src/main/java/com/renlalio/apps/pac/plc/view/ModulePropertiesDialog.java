/*
 * The settings dialog of a module opened from a chassis view. While it is open the view keeps it,
 * so destroying the view closes it; the dialog records its changes as one undoable edit when the
 * user accepts them.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog;
import com.renlalio.common.model.plc.AdcModule;

class ModulePropertiesDialog extends ModuleConfigDialog {

  private final PlcGroupView view;

  ModulePropertiesDialog(ChassisView view, AdcModule module, int slot) {
    super(view, module, view.getPlc(), view.getControllerSystem(), view.getBaseGroup().getGroupNumber(),
        view.getChassis().getBaseNumber(), slot);
    this.view = view;
  }

  /** Shows the dialog modally; returns whether its changes were accepted. */
  boolean open() {
    view.addPropertiesDialog(this);
    try {
      setLocationRelativeTo(getOwner());
      setVisible(true);
    } finally {
      view.removePropertiesDialog(this);
    }
    return isAccepted();
  }
}
