/*
 * A menu item built straight from an action, added to a menu as a component so that the menu does
 * not wrap the action again.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {

    public ActionMenuItem(Action action) {
        super(action);
    }
}
