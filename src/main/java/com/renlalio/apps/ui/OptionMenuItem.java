/*
 * A check box menu item for a view option of the task tree, driven by its action.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;

public class OptionMenuItem extends ActionCheckBoxMenuItem {

    public OptionMenuItem(Action action) {
        super(action);
    }
}
