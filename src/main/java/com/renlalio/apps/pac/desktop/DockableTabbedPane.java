/*
 * A tabbed pane for a dockable tool window whose tabs each belong to one item of type T; getTabs
 * lists the items in tab order.
 */
package com.renlalio.apps.pac.desktop;

import com.jidesoft.swing.JideTabbedPane;

import java.util.Vector;

public abstract class DockableTabbedPane<T> extends JideTabbedPane {

    public abstract Vector<T> getTabs();
}
