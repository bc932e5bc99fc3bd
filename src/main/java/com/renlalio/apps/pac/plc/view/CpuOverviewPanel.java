/*
 * A tab that shows a controller system as its grid of base groups. A base opened from the grid
 * is shown full size in the base card; a tab placed directly in the tab pane has no card panel
 * from the configuration view and keeps its own overview and base cards.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ControllerSystem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.util.function.Function;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

abstract class CpuOverviewPanel extends ModuleTabPanel {

  private PlcGroupsPanel groupsPanel;
  private BaseViewPanel baseView;
  private Function<AdcPlc, ControllerSystem> systemGetter;

  /**
   * @param cardContainer the panel whose cards are named Overview and BaseView
   * @param baseView the card that shows an opened base, or null to keep both cards here
   * @param systemGetter the system shown, or null for the PLC system
   */
  void configure(Container cardContainer, BaseViewPanel baseView, Function<AdcPlc, ControllerSystem> systemGetter) {
    this.systemGetter = systemGetter != null ? systemGetter : AdcPlc::getPlcSystem;
    JPanel overview = new JPanel(new BorderLayout());
    if (baseView == null) {
      JPanel cards = new JPanel(new CardLayout());
      baseView = new BaseViewPanel(cards);
      groupsPanel = new PlcGroupsPanel(cards, baseView);
      cards.add(overview, "Overview");
      cards.add(baseView, "BaseView");
      add(cards, BorderLayout.CENTER);
    } else {
      groupsPanel = new PlcGroupsPanel(cardContainer, baseView);
      add(overview, BorderLayout.CENTER);
    }
    this.baseView = baseView;
    groupsPanel.setSystemGetter(this.systemGetter);
    overview.add(new JScrollPane(groupsPanel), BorderLayout.CENTER);
    ModuleListPane catalog = createCatalog();
    if (catalog != null) {
      overview.add(catalog, BorderLayout.EAST);
    }
  }

  /** The list of bases and heads to drag into the grid, or null. */
  ModuleListPane createCatalog() {
    return null;
  }

  PlcGroupsPanel getGroupsPanel() {
    return groupsPanel;
  }

  @Override
  public void update(AdcPlc plc) {
    super.update(plc);
    if (groupsPanel != null && plc != null) {
      groupsPanel.setPlc(plc);
      groupsPanel.init();
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    if (groupsPanel != null) {
      groupsPanel.destroy();
    }
  }

  /** Focuses the group holding the module and opens the base it sits in. */
  @Override
  public boolean selectModule(AdcModule module) {
    if (plc == null || groupsPanel == null) {
      return false;
    }
    for (AdcBaseGroup group : systemGetter.apply(plc)) {
      for (int index = 0; index < group.getNumChassis(); index++) {
        int slot = group.getChassis(index).getModuleIndex(module);
        if (slot >= 0) {
          groupsPanel.focusGroup(group.getGroupNumber());
          PlcGroupView view = groupsPanel.getGroupView(group.getGroupNumber());
          return view instanceof AbstractGroupView && baseView.openModule((AbstractGroupView) view, index, slot);
        }
      }
    }
    return false;
  }
}
