/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TreeLikeHierarchicalPanel, written from
 * its callers in this project (not from JIDE's code). Holds a HierarchicalTable's child component
 * indented under its row, with a tree-like line joining it to the row above. The component is
 * the panel's only child.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

public class TreeLikeHierarchicalPanel extends JPanel {
    private static final int INDENT = 16;

    public TreeLikeHierarchicalPanel(Component component) {
        super(new BorderLayout());
        add(component, BorderLayout.CENTER);
        setBorder(new AbstractBorder() {
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                Color line = javax.swing.UIManager.getColor("Tree.hash");
                g.setColor(line == null ? Color.GRAY : line);
                int midX = x + INDENT / 2;
                int midY = y + Math.min(height, INDENT);
                g.drawLine(midX, y, midX, midY);
                g.drawLine(midX, midY, x + INDENT - 2, midY);
            }

            @Override
            public Insets getBorderInsets(Component c, Insets insets) {
                insets.set(0, INDENT, 2, 0);
                return insets;
            }
        });
    }
}
