/*
 * Stand-in for JIDE's commercial class com.jidesoft.status.StatusBar, written from its callers in
 * this project (not from JIDE's code). A row of status bar items. Each item is added with one of
 * the constraints "fix" (always its preferred width), "flexible" (its preferred width, given up
 * first when space runs short) or "vary" (shares the width left over).
 */
package com.jidesoft.status;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class StatusBar extends JPanel {
    private static final String FIX = "fix";
    private static final String FLEXIBLE = "flexible";
    private static final String VARY = "vary";

    private boolean autoAddSeparator = true;

    public StatusBar() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    /** When on, a separator goes between each item and the one added before it. */
    public void setAutoAddSeparator(boolean autoAddSeparator) {
        this.autoAddSeparator = autoAddSeparator;
    }

    /** Adds a vertical separator after the items added so far. */
    public void addSeparator() {
        super.addImpl(new JSeparator(SwingConstants.VERTICAL), fixedConstraints(FIX), -1);
    }

    private static GridBagConstraints fixedConstraints(String kind) {
        GridBagConstraints grid = new GridBagConstraints();
        grid.gridy = 0;
        grid.fill = GridBagConstraints.BOTH;
        grid.insets = new Insets(0, 1, 0, 1);
        grid.weightx = VARY.equals(kind) ? 1.0 : FLEXIBLE.equals(kind) ? 0.0001 : 0.0;
        return grid;
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (autoAddSeparator && getComponentCount() > 0 && !(component instanceof JSeparator)) {
            super.addImpl(new JSeparator(SwingConstants.VERTICAL), fixedConstraints(FIX), index < 0 ? -1 : index++);
        }
        if (constraints == null || constraints instanceof String) {
            constraints = fixedConstraints(constraints == null ? FIX : (String) constraints);
        }
        super.addImpl(component, constraints, index);
    }
}
