/*
 * Receives the status messages and errors of the remote access client's status web socket.
 */
package com.renlalio.comm.event.internal;

public interface WebSocketMessageListener
{
    void messageReceived(AdcIxonStatusContainer statusContainer);

    void errorReceived(Throwable t);
}
