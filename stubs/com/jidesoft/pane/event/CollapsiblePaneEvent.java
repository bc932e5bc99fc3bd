/*
 * Stand-in for JIDE's commercial class com.jidesoft.pane.event.CollapsiblePaneEvent, written from
 * its callers in this project (not from JIDE's code). Fired by a CollapsiblePane, its source,
 * around an expand or collapse.
 */
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {
    public static final int COLLAPSIBLE_PANE_EXPANDING = RESERVED_ID_MAX + 4401;
    public static final int COLLAPSIBLE_PANE_EXPANDED = RESERVED_ID_MAX + 4402;
    public static final int COLLAPSIBLE_PANE_COLLAPSING = RESERVED_ID_MAX + 4403;
    public static final int COLLAPSIBLE_PANE_COLLAPSED = RESERVED_ID_MAX + 4404;

    public CollapsiblePaneEvent(Object source, int id) {
        super(source, id);
    }
}
