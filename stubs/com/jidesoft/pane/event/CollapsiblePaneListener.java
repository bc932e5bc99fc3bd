/*
 * Stand-in for JIDE's commercial interface com.jidesoft.pane.event.CollapsiblePaneListener,
 * written from its callers in this project (not from JIDE's code). Told before and after a
 * CollapsiblePane expands or collapses.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {
    void paneExpanding(CollapsiblePaneEvent event);

    void paneExpanded(CollapsiblePaneEvent event);

    void paneCollapsing(CollapsiblePaneEvent event);

    void paneCollapsed(CollapsiblePaneEvent event);
}
