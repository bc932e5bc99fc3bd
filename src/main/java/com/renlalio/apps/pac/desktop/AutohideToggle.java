/*
 * The toggle that moves every docked tool window into the autohide bars, giving the editors the
 * whole window, and brings them back. Its "selected" value is the state; the main window listens
 * to it and swaps the layouts, and the layout lock is disabled while the windows are hidden.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class AutohideToggle extends StatefulAction {

    private static AutohideToggle instance = null;

    public static synchronized AutohideToggle getInstance() {
        if (instance == null) {
            instance = new AutohideToggle();
        }
        return instance;
    }

    private AutohideToggle() {
        super("Autohide All Panels");
        putValue(Action.SHORT_DESCRIPTION, "Hide all docked panels along the window sides");
        // Shown on the layout toolbar, whose buttons hide their text.
        java.awt.Image icon = unnamed.ResourceLoader.loadImageResource("apps/images/layout_options.png");
        if (icon != null) {
            putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(icon));
        }
        putValue("selected", Boolean.FALSE);
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue("selected"));
    }

    public void setSelected(boolean selected) {
        putValue("selected", selected);
    }

    @Override
    public void performAction(ActionEvent e) {
        setSelected(e != null && e.getSource() instanceof AbstractButton
            ? ((AbstractButton) e.getSource()).isSelected() : !isSelected());
    }
}
