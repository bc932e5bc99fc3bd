/*
 * A menu item built straight from an action, added to a menu as a component so that the menu does
 * not wrap the action again.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

    public ActionMenuItem(Action action) {
        super(action);
    }

    /**
     * A toggle action (one with a "selected" value, such as the layout lock) reads the item's
     * selection as its new state, so choosing the item flips that value.
     */
    @Override
    protected void fireActionPerformed(ActionEvent event) {
        Object selected = getAction() == null ? null : getAction().getValue("selected");
        if (selected instanceof Boolean) {
            setSelected(!(Boolean) selected);
        }
        super.fireActionPerformed(event);
    }
}
