/*
 * A check box menu item driven by an action: it is ticked while the action's "selected" value is
 * true and follows later changes of it. Choosing it performs the action, which toggles the value.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {

    public ActionCheckBoxMenuItem(Action action) {
        super(action);
    }

    @Override
    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        if (a != null) {
            setSelected(Boolean.TRUE.equals(a.getValue("selected")));
        }
    }

    @Override
    protected void actionPropertyChanged(Action action, String propertyName) {
        super.actionPropertyChanged(action, propertyName);
        if ("selected".equals(propertyName)) {
            setSelected(Boolean.TRUE.equals(action.getValue("selected")));
        }
    }
}
