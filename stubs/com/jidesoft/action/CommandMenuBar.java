/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.CommandMenuBar, written from its
 * callers in this project (not from JIDE's code). The CommandBar that serves as the main
 * window's menu bar: its menus share one Swing menu bar, so the mouse and the keyboard move
 * between them as in any menu bar.
 */
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class CommandMenuBar extends CommandBar {
    private final JMenuBar menuBar = new JMenuBar();

    public CommandMenuBar(String key) {
        this(key, key);
    }

    public CommandMenuBar(String key, String title) {
        super(key, title);
        chevronUsed = false;
        menuBar.setOpaque(false);
        menuBar.setBorderPainted(false);
        menuBar.setBorder(BorderFactory.createEmptyBorder());
        add(menuBar);
    }

    @Override
    protected void addImpl(Component component, Object constraints, int index) {
        if (component instanceof JMenu) {
            menuBar.add(component);
            menuBar.revalidate();
        } else {
            super.addImpl(component, constraints, index);
        }
    }
}
