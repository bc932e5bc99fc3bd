/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.CommandBar, written from its callers
 * in this project (not from JIDE's code). A DockableBar of buttons and menus; each menu added to
 * it sits in a small menu bar of its own, so that it opens like a top-level menu.
 */
package com.jidesoft.action;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CommandBar extends DockableBar {
    public CommandBar(String key) {
        super(key);
    }

    public CommandBar(String key, String title) {
        super(key, title);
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
        super.addImpl(component, constraints, index);
    }
}
