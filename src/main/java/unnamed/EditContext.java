/*
 * Callback through which a configuration panel reports pending edits and the EtherNet/IP enable
 * state to its enclosing dialog, and from which it gets the dialog's top-level component to own
 * message boxes.
 */
package unnamed;

import java.awt.Component;

public interface EditContext {
    /**
     * Notifies the edit that a change has occurred.  Useful for marking edit as pending.
     */
    void notifyChanged();

    /**
     * Notifies the edit that there has been an ethernet IP-based change.  Useful for marking edit as pending.
     *
     * @param enable whether or not ethernet IP is enabled at this time
     */
    void setEipEnabled(boolean enable);

    /**
     * Gets the top-level swing container used in this dialog.
     *
     * @return the top-level swing component being used in this dialog
     */
    Component getOwnerComponent();
}
