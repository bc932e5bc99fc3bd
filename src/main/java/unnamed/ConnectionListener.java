/*
 * Receives the outcome of connecting to or disconnecting from a controller. The connector reports
 * a connect through handlePlcConnect (code 0 or 2 is success, any other code the failure reason)
 * and the result of a disconnect through onConnectResult, which goes on to handlePlcDisconnect
 * unless the listener handles it itself. handlePlcStatus passes on status changes of the link.
 */
package unnamed;

import java.awt.Window;

@FunctionalInterface
public interface ConnectionListener {

    /**
     * @param owner the window the connect was started from
     * @param link the link connected to
     * @param code 0 on success, otherwise the failure reason
     */
    void handlePlcConnect(Window owner, Object link, int code);

    default void onConnectResult(Window owner, Object link, int code) {
        handlePlcDisconnect(owner, link, code);
    }

    default void handlePlcDisconnect(Window owner, Object link, int code) {
    }

    default void handlePlcStatus(Window owner, Object link, int code) {
    }
}
