/*
 * A component that shows a base group through its first chassis only. It places an optional
 * chassis name label above a ChassisPanel bound to that chassis, and if the group has no first
 * chassis, it stays empty.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

class BaseGroupPanel extends JComponent {

    private JLabel chassisLabel;
    private ChassisPanel chassisPanel;

    BaseGroupPanel(PanelContext context, AdcBaseGroup baseGroup) {
        super();

        // Layout
        this.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.setLayout(new GridBagLayout());
        // Only chassis 0 is shown here; no other chassis of the group is shown.
        AdcBaseChassis firstChassis = baseGroup.getChassis(0);
        if (firstChassis != null) {
            // Chassis panel
            chassisPanel = new ChassisPanel();
            chassisPanel.bind(context, baseGroup, firstChassis);
            // Chassis name
            String chassisName = firstChassis.getLabelText( baseGroup );
            // The label is added in grid row 0 only when the chassis has a name; it is indented 45
            // pixels.
            if (chassisName != null) {
                chassisLabel = new JLabel();
                Insets insets = new Insets(5, 45, 5, 0);
                GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0);
                add(chassisLabel, gridBagConstraints);

                // The text is read again through the bound chassis panel, which gives the same
                // chassis and group that it was bound with.
                String chassisNamePc = chassisPanel.getChassis().getLabelText(chassisPanel.getBaseGroup());
                if (chassisNamePc!=null && chassisLabel != null) {
                    chassisLabel.setText(chassisNamePc);
                }
            }
            Insets insets = new Insets(0, 0, 0, 0);
            // The chassis panel always takes row 1, below any label, whether or not a label
            // exists.
            GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0);
            add(chassisPanel, gridBagConstraints);
        }
    }

    /**
     * Returns null when the group had no first chassis.
     */
    ChassisPanel getChassisPanel() {
        return chassisPanel;
    }

    void destroy() {
        // No chassis panel exists when the group has no first chassis
        if (chassisPanel != null) {
            chassisPanel.destroy();
        }
    }

}
