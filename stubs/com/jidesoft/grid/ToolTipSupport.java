/*
 * Stand-in for JIDE's commercial interface com.jidesoft.grid.ToolTipSupport, written from its
 * callers in this project (not from JIDE's code). A table model that gives each column a tooltip,
 * shown by a JideTable's header.
 */
package com.jidesoft.grid;

public interface ToolTipSupport {
    String getToolTipText(int column);
}
