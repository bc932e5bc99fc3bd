/*
 * Shows one chassis full size inside another panel, through the chassis view that fits the kind
 * of base.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.StackableChassis;

import java.awt.BorderLayout;

import javax.swing.JComponent;

class ChassisPanel extends JComponent {

  private ChassisView view;

  ChassisPanel() {
    setLayout(new BorderLayout());
  }

  void bind(PanelContext context, AdcBaseGroup baseGroup, AdcBaseChassis chassis) {
    destroy();
    view = chassis instanceof StackableChassis ? new StackableChassisView() : new BaseChassisView();
    view.bind(context, baseGroup, chassis);
    add(view, BorderLayout.CENTER);
    revalidate();
  }

  AdcBaseChassis getChassis() {
    return view == null ? null : view.getChassis();
  }

  AdcBaseGroup getBaseGroup() {
    return view == null ? null : view.getBaseGroup();
  }

  void destroy() {
    if (view != null) {
      view.destroy();
      remove(view);
      view = null;
    }
  }
}
