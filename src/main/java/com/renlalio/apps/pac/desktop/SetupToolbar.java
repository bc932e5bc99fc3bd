/*
 * Builds the setup toolbar: a controller settings button, glue, a communication adapter drop-down,
 * then user accounts and CPU clock buttons, and finally the overflow menu. The drop-down is a
 * JideMenu driven by a StatefulAction that only supplies the label and icon. Its popup customizer
 * clears and refills the two service entries every time it runs.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.StatefulAction;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import unnamed.Resources;
import unnamed.CpuClockDesktop;
import unnamed.ControllerSettingsWindow;
import unnamed.EipAdapterPanel;
import unnamed.SntpFrame;
import unnamed.UserAccountsWindow;

/**
 * The setup toolbar
 */
public class SetupToolbar extends PersistentCommandBar {

    /**
     * Assigned once in init and used only there, so the drop-down's tooltip can be set before it
     * is added to the bar.
     */
    private JideMenu commAdapterMenu = null;

    /** 
     * Constructor 
     */
    public SetupToolbar() {
        super("Setup Toolbar");
        init();
    }

    /** 
     * Perform general initialization
     */
    private void init() {
        add(new ActionToggleButton(ControllerSettingsWindow.getAction()));

        // The glue sits between the settings button and the remaining items, so any spare width in
        // the bar goes there.
        add(Box.createGlue());

        // Communication Adapter menu
        commAdapterMenu = new CommAdapterMenu(new StatefulAction(
                Resources.getText("apps/uilabels/AdcActions", "COMM_ADAPTER_MI"), new ImageIcon(Resources.loadImageResource("apps/images/pac_access.png"))) {

            @Override
            public void performAction(ActionEvent e) {
                // Menu only; the items come from CommAdapterMenuCustomizer
            }
        });

        commAdapterMenu.setToolTipText(Resources.getText("apps/uilabels/AdcActions", "COMM_ADAPTER_MI"));

        add((Component) commAdapterMenu);

        add(new ActionToggleButton(UserAccountsWindow.getDefaultAction()));

        add(new ActionToggleButton(CpuClockDesktop.getMenuAction()));

        addOverflowMenu();
    }

    public class CommAdapterMenu extends JideMenu {

        public CommAdapterMenu(Action a) {
            super(a);

            // Nothing is added in the constructor, so the popup is empty until the customizer
            // first runs; each later run replaces whatever the previous run added.
            setPopupMenuCustomizer(new CommAdapterMenuCustomizer());
        }

        public class CommAdapterMenuCustomizer implements PopupMenuCustomizer {

            @Override
            public void customize(JPopupMenu p) {
                // Rebuild the menu items each time
                removeAll();

                add(EipAdapterPanel.getAction());
                add(SntpFrame.createMenuAction());
            }
        }
    }
}
