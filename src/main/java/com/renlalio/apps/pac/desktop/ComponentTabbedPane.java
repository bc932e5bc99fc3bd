/*
 * A tabbed pane whose tabs each hold one view component of type T; getViews lists them in tab
 * order, for callers that save or refresh every view.
 */
package com.renlalio.apps.pac.desktop;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

public abstract class ComponentTabbedPane<T extends Component> extends JideTabbedPane {

    public abstract Vector<T> getViews();

    /** Without a display no drag reaches the tabs, and no drop target can be made. */
    @Override
    public boolean isDragOverDisabled() {
        return GraphicsEnvironment.isHeadless() || super.isDragOverDisabled();
    }
}
