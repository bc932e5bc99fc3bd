/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.CommandBar, written from its callers
 * in this project (not from JIDE's code). A DockableBar of buttons and menus; each menu added to
 * it sits in a small menu bar of its own, so that it opens like a top-level menu. A chevron at
 * the bar's end lists the buttons that do not fit when the bar is cut short; it shows only then,
 * unless it is set always visible.
 */
package com.jidesoft.action;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CommandBar extends DockableBar {
    private JButton chevron;
    private boolean chevronAlwaysVisible = true;
    /** False for a bar whose whole content is one component, such as a menu bar. */
    boolean chevronUsed = true;
    /** The buttons the last layout cut off, which the chevron offers. */
    private final List<AbstractButton> cutOff = new ArrayList<>();

    public CommandBar(String key) {
        super(key);
        addChevron();
    }

    public CommandBar(String key, String title) {
        super(key, title);
        addChevron();
    }

    private void addChevron() {
        chevron = new JButton("\u00bb");
        chevron.setFocusable(false);
        chevron.setMargin(new Insets(0, 2, 0, 2));
        chevron.addActionListener(e -> showCutOff());
        super.addImpl(chevron, null, -1);
    }

    public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) {
        this.chevronAlwaysVisible = chevronAlwaysVisible;
        revalidate();
    }

    public JMenu add(JMenu menu) {
        super.add(menu);
        return menu;
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (component instanceof JMenu) {
            JMenuBar menuHolder = new JMenuBar() {
                @Override
                public Dimension getMaximumSize() {
                    return getPreferredSize();
                }
            };
            menuHolder.setOpaque(false);
            menuHolder.setBorderPainted(false);
            menuHolder.setBorder(BorderFactory.createEmptyBorder());
            menuHolder.add(component);
            component = menuHolder;
        }
        // The chevron stays the last component.
        if (chevron != null && chevron.getParent() == this && (index < 0 || index > getComponentIndex(chevron))) {
            index = getComponentIndex(chevron);
        }
        super.addImpl(component, constraints, index);
    }

    @Override
    public void doLayout() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        Insets insets = getInsets();
        int needed = horizontal ? insets.left + insets.right : insets.top + insets.bottom;
        for (Component component : getComponents()) {
            if (component != chevron && component.isVisible()) {
                Dimension size = component.getPreferredSize();
                needed += horizontal ? size.width : size.height;
            }
        }
        int room = horizontal ? getWidth() : getHeight();
        boolean show = chevronUsed && (chevronAlwaysVisible || needed > room);
        if (chevron.isVisible() != show) {
            chevron.setVisible(show);
        }
        super.doLayout();
        cutOff.clear();
        if (!show) {
            return;
        }
        // The chevron goes to the far end; whatever reaches over it is cut off.
        Dimension size = chevron.getPreferredSize();
        int end = horizontal ? getWidth() - insets.right - size.width : getHeight() - insets.bottom - size.height;
        chevron.setBounds(horizontal ? end : insets.left, horizontal ? insets.top : end,
                horizontal ? size.width : getWidth() - insets.left - insets.right,
                horizontal ? getHeight() - insets.top - insets.bottom : size.height);
        for (Component component : getComponents()) {
            if (component != chevron && component.isVisible()
                    && (horizontal ? component.getX() + component.getWidth() : component.getY() + component.getHeight()) > end) {
                component.setBounds(0, 0, 0, 0);
                if (component instanceof AbstractButton) {
                    cutOff.add((AbstractButton) component);
                }
            }
        }
    }

    /** Pops up the cut-off buttons under the chevron; choosing one clicks that button. */
    private void showCutOff() {
        JPopupMenu popup = new JPopupMenu();
        for (AbstractButton button : cutOff) {
            Action action = button.getAction();
            String text = action != null && action.getValue(Action.NAME) != null
                    ? String.valueOf(action.getValue(Action.NAME)) : button.getText();
            JMenuItem item = new JMenuItem(text, button.getIcon());
            item.setEnabled(button.isEnabled());
            item.addActionListener(e -> button.doClick());
            popup.add(item);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(chevron, 0, chevron.getHeight());
        }
    }
}
