/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.HierarchicalPanel, written from its
 * callers in this project (not from JIDE's code). The panel that holds a HierarchicalTable's
 * child component under an expanded row, inside the given border.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class HierarchicalPanel extends JPanel {
    public HierarchicalPanel() {
        super(new BorderLayout());
    }

    public HierarchicalPanel(Component component, Border border) {
        this();
        add(component, BorderLayout.CENTER);
        setBorder(border);
    }
}
