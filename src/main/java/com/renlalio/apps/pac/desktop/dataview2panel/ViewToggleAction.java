/*
 * Base of the data view's toolbar and popup actions. Each is built with its label and icon and
 * starts enabled or disabled as given; the data view enables the graphing and send actions once
 * they apply. The toolbar shows the label as the tooltip.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.apps.ui.StatefulAction;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class ViewToggleAction extends StatefulAction {

    protected ViewToggleAction(String name, Icon icon, boolean enabled) {
        super(name, icon);
        putValue(Action.SHORT_DESCRIPTION, name);
        setEnabled(enabled);
    }
}
