/*
 * Stand-in for JIDE's commercial interface com.jidesoft.filter.Filter, written from its callers
 * in this project (not from JIDE's code). Decides whether a value is filtered out; a disabled
 * filter is not consulted.
 */
package com.jidesoft.filter;

public interface Filter<T> {
    /** True when the value must be hidden. */
    boolean isValueFiltered(T value);

    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
