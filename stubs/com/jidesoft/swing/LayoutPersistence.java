/*
 * Stand-in for JIDE's commercial interface com.jidesoft.swing.LayoutPersistence, written from its
 * callers in this project (not from JIDE's code). Saves a window layout to a file or a named
 * store and loads it back.
 */
package com.jidesoft.swing;

public interface LayoutPersistence {
    /** Holds back layout changes until the next load or reset. */
    void beginLoadLayoutData();

    /** Loads the layout saved under the name, if there is one. */
    void loadLayoutDataFrom(String layoutName);

    void loadLayoutDataFromFile(String fileName);

    void saveLayoutDataAs(String layoutName);

    void saveLayoutDataToFile(String fileName);

    boolean isLayoutAvailable(String layoutName);

    /** Puts the layout back into its initial arrangement. */
    void resetToDefault();

    /** Saves files as XML instead of property lines; loading reads either. */
    void setXmlFormat(boolean xmlFormat);
}
