/*
 * A toolbar button for an action, as the hardware configuration toolbar places them.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;

public class ToolbarControl extends ActionToggleButton {

    public ToolbarControl(Action action) {
        super(action);
    }
}
