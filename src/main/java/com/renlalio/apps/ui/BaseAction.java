/*
 * The action base of the tool windows' menu entries: a StatefulAction with a label and an icon.
 */
package com.renlalio.apps.ui;

import javax.swing.Icon;

public abstract class BaseAction extends StatefulAction {

    protected BaseAction(String name, Icon icon) {
        super(name, icon);
    }
}
