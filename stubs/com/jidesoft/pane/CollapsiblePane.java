/*
 * Stand-in for JIDE's commercial class com.jidesoft.pane.CollapsiblePane, written from its
 * callers in this project (not from JIDE's code). A titled pane whose content collapses and
 * expands when its title bar is clicked (with the left button); the pane's own mouse listeners
 * hear the title bar's presses, releases and clicks. Components and layouts given to the pane
 * itself go to its content pane. Listeners hear before and after each change; vetoable change listeners of
 * the "collapsed" property may refuse it.
 */
package com.jidesoft.pane;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {
    /** Title with an expand or collapse icon before it. */
    public static final int TREE_STYLE = 0;
    /** Filled title bar with the expand or collapse icon at its right end. */
    public static final int DROPDOWN_STYLE = 1;
    /** Title without a bar. */
    public static final int PLAIN_STYLE = 2;

    private final JLabel titleLabel = new JLabel();
    private final JLabel toggleLabel = new JLabel();
    private final JPanel titleBar = new JPanel(new BorderLayout(4, 0)) {
        @Override
        protected void paintComponent(Graphics g) {
            if (style == DROPDOWN_STYLE) {
                Color background = CollapsiblePane.this.getBackground();
                g.setColor(emphasized ? background.darker() : background);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        }
    };
    private Container contentPane;
    private boolean collapsed;
    private boolean emphasized;
    private boolean contentAreaFilled = true;
    private int style = TREE_STYLE;
    /** Set once the pane is built; from then on add and setLayout go to the content pane. */
    private boolean delegating;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleBar.setOpaque(false);
        titleBar.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                forward(event);
                if (!SwingUtilities.isLeftMouseButton(event)) {
                    return;
                }
                try {
                    setCollapsed(!collapsed);
                } catch (PropertyVetoException e) {
                    // A listener refused the change, so the pane stays as it is.
                }
            }

            @Override
            public void mousePressed(MouseEvent event) {
                forward(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                forward(event);
            }

            /** The title bar is part of the pane: the pane's own mouse listeners hear it too. */
            private void forward(MouseEvent event) {
                CollapsiblePane pane = CollapsiblePane.this;
                pane.dispatchEvent(SwingUtilities.convertMouseEvent(titleBar, event, pane));
            }
        });
        super.addImpl(titleBar, BorderLayout.NORTH, -1);
        setContentPane(new JPanel());
        setTitle(title);
        updateTitleBar();
        delegating = true;
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public Icon getIcon() {
        return titleLabel.getIcon();
    }

    public void setIcon(Icon icon) {
        titleLabel.setIcon(icon);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
        updateTitleBar();
    }

    /** Shows the title in bold on a darker bar. */
    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        updateTitleBar();
    }

    public void setContentAreaFilled(boolean filled) {
        contentAreaFilled = filled;
        if (contentPane instanceof JComponent) {
            ((JComponent) contentPane).setOpaque(filled);
        }
        setOpaque(filled);
        repaint();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setContentPane(Container content) {
        if (contentPane != null) {
            super.remove(contentPane);
        }
        contentPane = content;
        if (content instanceof JComponent) {
            ((JComponent) content).setOpaque(contentAreaFilled);
        }
        content.setVisible(!collapsed);
        super.addImpl(content, BorderLayout.CENTER, -1);
        revalidate();
        repaint();
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (delegating) {
            contentPane.add(component, constraints, index);
        } else {
            super.addImpl(component, constraints, index);
        }
    }

    @Override
    public void setLayout(LayoutManager layout) {
        if (delegating) {
            contentPane.setLayout(layout);
        } else {
            super.setLayout(layout);
        }
    }

    @Override
    public void remove(Component component) {
        if (delegating && component.getParent() == contentPane) {
            contentPane.remove(component);
        } else {
            super.remove(component);
        }
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (titleLabel != null) {
            titleLabel.setForeground(foreground);
        }
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Collapses or expands the pane, unless a vetoable change listener refuses. */
    public void setCollapsed(boolean collapse) throws PropertyVetoException {
        if (collapse == collapsed) {
            return;
        }
        fireVetoableChange("collapsed", collapsed, collapse);
        fireCollapsiblePaneEvent(collapse ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING
                : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING);
        collapsed = collapse;
        contentPane.setVisible(!collapse);
        updateTitleBar();
        revalidate();
        repaint();
        firePropertyChange("collapsed", !collapse, collapse);
        fireCollapsiblePaneEvent(collapse ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSED
                : CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED);
    }

    /** Collapses or expands the pane; a refused change leaves it as it is. */
    public void collapse(boolean collapse) {
        try {
            setCollapsed(collapse);
        } catch (PropertyVetoException e) {
            // A vetoable change listener keeps the pane as it is.
        }
    }

    public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
        listenerList.add(CollapsiblePaneListener.class, listener);
    }

    protected void fireCollapsiblePaneEvent(int id) {
        CollapsiblePaneEvent event = new CollapsiblePaneEvent(this, id);
        for (CollapsiblePaneListener listener : listenerList.getListeners(CollapsiblePaneListener.class)) {
            switch (id) {
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING:
                    listener.paneExpanding(event);
                    break;
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED:
                    listener.paneExpanded(event);
                    break;
                case CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING:
                    listener.paneCollapsing(event);
                    break;
                default:
                    listener.paneCollapsed(event);
                    break;
            }
        }
    }

    private void updateTitleBar() {
        Icon toggle = UIManager.getIcon(collapsed ? "Tree.collapsedIcon" : "Tree.expandedIcon");
        toggleLabel.setIcon(toggle);
        titleBar.remove(toggleLabel);
        if (style != PLAIN_STYLE) {
            titleBar.add(toggleLabel, style == DROPDOWN_STYLE ? BorderLayout.EAST : BorderLayout.WEST);
        }
        Font font = titleLabel.getFont();
        if (font != null) {
            titleLabel.setFont(font.deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
        }
        titleBar.revalidate();
        titleBar.repaint();
    }
}
