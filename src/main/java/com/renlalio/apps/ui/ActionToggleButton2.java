/*
 * A toolbar toggle button driven by an Action: it stays pressed while the action's "selected"
 * value is true, follows later changes of that value, and takes its component name from the
 * action's name. Clicking toggles it and performs the action.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;

import com.jidesoft.swing.JideToggleButton;

@SuppressWarnings("serial")
public class ActionToggleButton2 extends JideToggleButton {

    public ActionToggleButton2(Action a) {
        super(a);
        setName((String) a.getValue(Action.NAME));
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
