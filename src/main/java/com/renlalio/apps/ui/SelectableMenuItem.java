/*
 * A check box menu item for the instruction palette's options, driven by its action.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;

public class SelectableMenuItem extends ActionCheckBoxMenuItem {

    public SelectableMenuItem(Action action) {
        super(action);
    }
}
