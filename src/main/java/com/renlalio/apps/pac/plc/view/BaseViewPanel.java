/*
 * The base card of the CPU tab: one base of a group shown full size, with buttons to go back to
 * the overview and to the previous or next base of the group, and the list of modules that the
 * base takes, to drag into its slots.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseChassis;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class BaseViewPanel extends JPanel implements SelectionListener {

  private final Container cardContainer;
  private final JLabel caption = new JLabel();
  private final JScrollPane scrollPane = new JScrollPane();
  private final ModuleListPane catalog = new ModuleListPane("Modules");
  private final Action previousAction;
  private final Action nextAction;
  private AbstractGroupView groupView;
  private ChassisView chassisView;

  BaseViewPanel(Container cardContainer) {
    super(new BorderLayout(5, 5));
    this.cardContainer = cardContainer;
    JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
    header.add(new JButton(new AbstractAction("Back to Overview") {
      @Override
      public void actionPerformed(ActionEvent e) {
        ((CardLayout) BaseViewPanel.this.cardContainer.getLayout()).show(BaseViewPanel.this.cardContainer, "Overview");
      }
    }));
    previousAction = new AbstractAction("Previous Base") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (groupView != null) {
          groupView.selectPreviousBase(BaseViewPanel.this);
        }
      }
    };
    nextAction = new AbstractAction("Next Base") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (groupView != null) {
          groupView.selectNextBase(BaseViewPanel.this);
        }
      }
    };
    header.add(new JButton(previousAction));
    header.add(new JButton(nextAction));
    header.add(caption);
    add(header, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    add(catalog, BorderLayout.EAST);
  }

  @Override
  public void activate(AbstractGroupView view) {
    groupView = view;
  }

  /** Shows the base, with the modules its slots take in the list beside it. */
  @Override
  public void showBase(ChassisView baseView, int groupNumber, int baseCount) {
    chassisView = baseView;
    AdcBaseChassis chassis = baseView.getChassis();
    int baseNumber = chassis.getBaseNumber();
    caption.setText((groupNumber == 0 ? "Local Base Group" : "Remote Base Group " + groupNumber) + " - Base "
        + baseNumber + " of " + baseCount + " (" + chassis.getPartNumber() + ")");
    previousAction.setEnabled(baseNumber > 1);
    nextAction.setEnabled(baseNumber < baseCount);
    scrollPane.setViewportView(baseView);
    catalog.setModels(def -> def.isAvailable() && com.renlalio.common.model.plc.AdcModule.class
        .isAssignableFrom(def.getModelClass()) && chassis.allowsModuleType(def));
    revalidate();
    repaint();
    baseView.requestFocusInWindow();
  }

  /** Opens a base of the group view and selects a slot in it. */
  boolean openModule(AbstractGroupView view, int baseIndex, int slot) {
    activate(view);
    ChassisView baseView = view.getBaseView(baseIndex);
    showBase(baseView, view.getBaseGroup().getGroupNumber(), view.getBaseGroup().getNumChassis());
    ((CardLayout) cardContainer.getLayout()).show(cardContainer, "BaseView");
    return baseView.selectPort(baseIndex, slot + 1);
  }

  /** Lets go of the shown base; the card stays for the next one. */
  @Override
  public void destroy() {
    scrollPane.setViewportView(null);
    chassisView = null;
    groupView = null;
  }
}
