/*
 * Stand-in for JIDE's commercial class com.jidesoft.pane.CollapsiblePanes, written from its
 * callers in this project (not from JIDE's code). Stacks CollapsiblePanes from the top down, each
 * as wide as the container, with a gap between them. After addExpansion the last component added
 * takes the height left over, so the panes stay at the top. It scrolls inside a scroll pane.
 */
package com.jidesoft.pane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class CollapsiblePanes extends JPanel implements Scrollable {
    private int gap;
    private Component expansion;

    public CollapsiblePanes() {
        super.setLayout(new StackLayout());
    }

    public void setGap(int gap) {
        this.gap = gap;
        revalidate();
    }

    /** Adds the filler that takes the height below the panes. */
    public void addExpansion() {
        expansion = Box.createGlue();
        add(expansion);
    }

    /** Lays the visible children out top down at full width. */
    private final class StackLayout implements LayoutManager {
        @Override
        public void addLayoutComponent(String name, Component component) {
        }

        @Override
        public void removeLayoutComponent(Component component) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component component : parent.getComponents()) {
                if (component.isVisible() && component != expansion) {
                    Dimension size = component.getPreferredSize();
                    width = Math.max(width, size.width);
                    height += size.height;
                    count++;
                }
            }
            height += Math.max(0, count - 1) * gap;
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right;
            int y = insets.top;
            for (Component component : parent.getComponents()) {
                if (!component.isVisible()) {
                    continue;
                }
                if (component == expansion) {
                    component.setBounds(insets.left, y, width, Math.max(0, parent.getHeight() - insets.bottom - y));
                    continue;
                }
                int height = component.getPreferredSize().height;
                component.setBounds(insets.left, y, width, height);
                y += height + gap;
            }
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
